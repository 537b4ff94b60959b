/*
 * Renders the activity's mixed row list: CountryCode items become header rows showing their name,
 * and Space items become circle rows with cover, title, member and feed counts and a join button.
 * setItems copies the given rows into the adapter's own list, and each holder reads its row from
 * that list by position when bound. Clicks on a circle row's join area go to the adapter's
 * listener with the row position and item.
 */
package com.veltetro.profilemail.ui.profile;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.CountryCode;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.User;

import java.util.ArrayList;
import java.util.List;

public class TaInfoAdapter extends FunRecylerAdapter {

    /**
     * Adapter-owned copy of the rows; never null, so getItemCount is always safe.
     */
    private List<Parcelable> items ;

    /**
     * 创建
     */
    public TaInfoAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checks run in the order CountryCode, Space, User, giving 100, 101 and 102; anything else
     * gets the base type.
     */
    @Override
    public int getItemViewType(int position) {
        Parcelable item = items.get(position);
        if (item instanceof CountryCode) {
            return 100;
        }else if (item instanceof Space) {
            return 101;
        }else if (item instanceof User){
            return 102;
        }
            return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    /**
     * Only types 100 and 101 inflate a layout here; any other type leaves holder null.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case 100:
                itemView = inflater.inflate(R.layout.list_item_blocked_header, parent, false);
                holder = new HeaderViewHolder(itemView);
                break;
            case 101:
                itemView = inflater.inflate(R.layout.recommend_item_layout, parent, false);
                holder = new FunCircleViewHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * Because the rows are copied, changes to the caller's list appear only after another setItems
     * call. A null or empty list is ignored and the old rows stay on screen.
     */
    public void setItems(List<Parcelable> items) {
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    protected class FunCircleViewHolder extends BaseViewHolder implements View.OnClickListener {

        private int position;
        private Parcelable item;
        private Space space;

        @BindView(R.id.recommend_item_head)
        FCHeadImageView recommendItemHead;
        @BindView(R.id.recommend_item_title)
        TextView recommendItemTitle;
        @BindView(R.id.classify_item_count_img)
        ImageView classifyItemCountImg;
        @BindView(R.id.classify_item_count)
        TextView classifyItemCount;
        @BindView(R.id.classify_item_div_line)
        View classifyItemDivLine;
        @BindView(R.id.classify_item_comment_img)
        ImageView classifyItemCommentImg;
        @BindView(R.id.classify_item_comment)
        TextView classifyItemComment;
        @BindView(R.id.recommend_item_join)
        RelativeLayout recommendItemJoin;
        @BindView(R.id.recommend_item_join_button)
        ImageView recommendItemJoinButton;

        public FunCircleViewHolder(View itemView) {
            super(itemView);
            setItemClickListener(this);
        }

        /**
         * Position and item are kept so onClick can report them to the listener.
         */
        @Override
        public void bind(int position) {
            this.position = position;
            item = items.get(position);
            if (item instanceof Space) {
                this.space = (Space) item;
                PictureService.loadImage(space.getCover_url(), recommendItemHead);
                recommendItemTitle.setText(space.getName());
                classifyItemCount.setText(space.getMember_count()+"");
                classifyItemComment.setText(space.getFeed_count()+"");
                // The not-joined background and add icon are set on every bind because holders are
                // reused; a joined space then overrides them, so a recycled row never keeps
                // another space's look.
                recommendItemJoin.setBackgroundResource(R.drawable.app_corners25dp_39dfdf);
                recommendItemJoinButton.setImageResource(R.drawable.recomend_add_icon);
                if (space.isJoined()) {
                    recommendItemJoin.setBackgroundResource(R.drawable.app_corners25dp_f5f5f5);
                    recommendItemJoinButton.setImageResource(R.drawable.recomend_joined_icon);
                }else {
                    // Only rows that are not joined register this holder as the join area's click
                    // listener.
                    recommendItemJoin.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onAction(position,item);
            }
        }
    }

    class HeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.header_name)
        TextView userHead;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            Parcelable item = items.get(position);
            // Items that are not CountryCode leave the header text unchanged.
            if (item instanceof CountryCode) {
                CountryCode countryCode = (CountryCode) item;
                userHead.setText(countryCode.getName());
            }
        }
    }
}
