/*
 * Shows a list of Area items in a RecyclerView, one row per area with its name and an arrow.
 * setAreas replaces the adapter's own list and refreshes, and onCreateViewHolder inflates
 * list_item_area for each holder. onBindViewHolder hands the position to the holder, which reads
 * the area from the shared areas list. A click on a row reports its adapter position and Area to
 * longClickListener.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.AppUtils;
import com.veltetro.http.model.Area;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseRecyclerAdapter {

    /**
     * The adapter keeps its own list: setAreas copies the entries in, so adding to or removing
     * from the caller's list later has no effect here.
     */
    private List<Area> areas = new ArrayList<>();

    LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return areas == null ? 0 : areas.size();
    }

    public AreaAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty argument clears the list, and anything else replaces the old entries. Both
     * paths call notifyDataSetChanged, so every visible row is bound again.
     */
    public void setAreas(List<Area> areas) {
        if (areas != null && !areas.isEmpty()) {
            this.areas.clear();
            this.areas.addAll(areas);
            notifyDataSetChanged();
        } else {
            this.areas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_area, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {


        @BindView(android.support.v4.R.id.text)
        TextView textView;
        @BindView(R.id.arrow)
        ImageView arrow;

        Area area;

        public CountryCodeViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int pos) {
            // The area is kept in the holder so that onClick reports the entry last bound to this
            // row.
            area = areas.get(pos);
            textView.setText(AppUtils.nullToEmpty(area.getName()));
            // The arrow shows when the area has children to open.
            arrow.setVisibility(CommonUtils.isNotEmptyCollection(area.getChildren()) ? View.VISIBLE : View.GONE);
            setViewClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener a click does nothing.
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), area);
            }
        }
    }
}
