/*
 * Lists points of interest for choosing a location. When no search keyword is set, an extra first
 * row lets the user hide the address. Without a keyword, row 0 is that extra row and poi i sits at
 * row i + 1. With a keyword, rows map straight to pois and names are shown with the keyword marked
 * up as HTML. setPois replaces the list and appendPois adds a loaded page, each followed by a full
 * refresh. A tap passes the row's poi, or null for the extra row, to the base adapter's long-click
 * listener.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.recycler.LoadMoreAdapter;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.data.Poi;

import java.util.ArrayList;
import java.util.List;

public class PoiSelectAdapter extends LoadMoreAdapter {

    LayoutInflater inflater;

    private List<Poi> pois = new ArrayList<>();
    /**
     * Decides the row layout in getItemCount and bind.
     */
    private String keyword;

    public PoiSelectAdapter(Context context, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        super(context, recyclerView, onLoadMoreListener);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does not refresh the list, so a new keyword changes the layout only on the next notify, such
     * as the one in setPois or appendPois.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    @Override
    public int getItemCount() {
        // Starts with one slot for the extra row and takes it away when a keyword is set. For
        // example, four pois give 5 rows without a keyword and 4 rows with one.
        int count;
        if (pois == null) {
            count = 1;
        } else {
            count = 1 + pois.size();
        }

        // the "don't show address" row only appears without a keyword
        if (!TextUtils.isEmpty(keyword)) {
            count -= 1;
        }
        return count;
    }


    public void setPois(List<Poi> list) {
        // Null or empty input clears the list. Without a keyword, only the extra row remains.
        if (list == null || list.isEmpty()) {
            pois.clear();
            notifyDataSetChanged();
            return;
        }

        pois.clear();
        pois.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.list_item_poi, parent, false);
        return new CountryCodeViewHolder(view);
    }

    /**
     * Adds to the end of the current list, so it is meant for later pages after setPois has set
     * the first one.
     */
    public void appendPois(List<Poi> list) {
        pois.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }


    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.address)
        TextView address;

        @BindView(R.id.selected_img)
        ImageView selectedImg;

        Poi poi;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            // The "don't show address" row is marked as selected and clears the holder's poi, so a
            // click reports a null poi.
            if (position == 0 && TextUtils.isEmpty(keyword)) {
                poi = null;
                name.setText(R.string.not_show_address);
                address.setVisibility(View.GONE);
                selectedImg.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(keyword)) {
                    // Without a keyword, the extra row shifts every poi down by one, so row 3
                    // shows pois.get(2).
                    poi = pois.get(position - 1);
                } else {
                    poi = pois.get(position);
                }
                name.setText(poi.getName());

                if (TextUtils.isEmpty(keyword)) {
                    name.setText(CommonUtils.nullToEmpty(poi.getName()));
                } else {
                    // With a keyword, the name comes from getHtmlName(keyword) and is rendered
                    // through Html.fromHtml, so that markup shows as styling.
                    name.setText(Html.fromHtml(poi.getHtmlName(keyword)));
                }
                // Both branches set the address visibility, so a reused holder never keeps the
                // previous row's address.
                if (TextUtils.isEmpty(poi.getAddress())) {
                    address.setVisibility(View.GONE);
                } else {
                    address.setVisibility(View.VISIBLE);
                    address.setText(poi.getAddress());
                }
                selectedImg.setVisibility(View.GONE);
            }
            // Set on every bind so that the click reports the poi bound most recently.
            setViewClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), poi);
            }
        }
    }
}
