/*
 * Shows hot search keys as a RecyclerView list, with one inflated item view per HotSearchKey in
 * the adapter's own list. When a holder is bound, it looks up its key by position and puts the
 * key's text and optional icon on a FrecsoIconTextBtn. A tap on the row passes the adapter
 * position and that key to the adapter's longClickListener.
 */
package com.veltetro.profilemail.ui.search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;
import com.veltetro.profilemail.data.HotSearchKey;

import java.util.ArrayList;
import java.util.List;

public class HotKeysAdapter extends BaseRecyclerAdapter {

    /**
     * The size of this list is the item count, and holders read it by position, so it must not
     * change between a count and the bind that follows it.
     */
    private final List<HotSearchKey> items = new ArrayList<>();

    public void setHotKeys(List<HotSearchKey> hotKeys) {
        items.clear();
        items.addAll(hotKeys);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_hot_key_item, viewGroup, false);
        return new PartySubjectHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, so every holder is a PartySubjectHolder.
        return 1;
    }

    class PartySubjectHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.hot_point)
        public FrecsoIconTextBtn hotPoint;

        private HotSearchKey searchKey;

        public PartySubjectHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            // The key is kept so that onClick reports the item bound most recently, because a
            // holder is reused for other positions.
            searchKey = items.get(position);
            hotPoint.setText(searchKey.getText());
            // A null or empty icon url clears the icon with resource 0. Otherwise the icon loads
            // at 13 by 13 dp, converted to pixels.
            if (TextUtils.isEmpty(searchKey.getIconUrl())) {
                hotPoint.setIcon(0);
            } else {
                hotPoint.setIconUrl(searchKey.getIconUrl(), HotKeysAdapter.this.dpToPx(13.0F), HotKeysAdapter.this.dpToPx(13.0F));
            }
            setViewClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // A click is forwarded only when a listener is set, together with the current adapter
            // position and the bound key.
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), searchKey);
            }
        }
    }
}
