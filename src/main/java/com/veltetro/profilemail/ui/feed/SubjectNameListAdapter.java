/*
 * Shows a ranked list of SubjectBonusRank entries in a RecyclerView, one row per entry inflated
 * from list_item_subject_name_list. The adapter owns a single list. replaceItems and appendItems
 * change that list and then redraw every row with notifyDataSetChanged. The inner holder reads the
 * entry for its position straight from the list when bound. Row position decides the styling: the
 * first three rows get their own colour, a background and a 50 dp avatar, and later rows get a
 * neutral colour, no background and a 45 dp avatar. Tapping a row's head area opens that member's
 * profile.
 */
package com.veltetro.profilemail.ui.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.SubjectBonusRank;
import com.veltetro.profilemail.Navigator;

import java.util.ArrayList;
import java.util.List;

public class SubjectNameListAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;
    Context context;

    /**
     * Set here and never reassigned, so getItemCount's null check never actually sees null.
     */
    private List<SubjectBonusRank> items = new ArrayList<>();

    public SubjectNameListAdapter(Context context) {
        inflater =
                (LayoutInflater)
                        LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_subject_name_list, parent, false);
        return new CountryCodeViewHolder(v);
    }

    /**
     * A null or empty list clears the rows instead of keeping old ones, so a first page with no
     * records empties the display. Both paths end in a full redraw.
     */
    public void replaceItems(List<SubjectBonusRank> userList) {

        if (userList == null || userList.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
            return;
        }
        items.clear();
        items.addAll(userList);
        notifyDataSetChanged();

    }

    /**
     * Unlike replaceItems, this has no null check. A null list makes addAll throw
     * NullPointerException, so callers must pass a list, even an empty one.
     */
    public void appendItems(List<SubjectBonusRank> userList) {
        items.addAll(userList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // bind receives only the position and reads items itself, so the row shows whatever the
        // list holds at the moment it is bound.
        holder.bind(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        /**
         * Entry from the most recent bind. The head click lambda and onClick read it at tap time,
         * so a recycled holder acts on its current row and not an earlier one.
         */
        SubjectBonusRank rankItem;
        @BindView(R.id.rank)
        TextView rank;
        @BindView(R.id.user_head)
        FCHeadImageView userHead;
        @BindView(R.id.head_lay)
        FrameLayout headLay;
        @BindView(R.id.h1)
        Guideline h1;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.star_count)
        TextView starCount;
        @BindView(R.id.money)
        TextView money;

        public CountryCodeViewHolder(View v) {
            super(v);
            setViewClickListener(this);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bind(int i) {
            // The rank text comes from the entry's own rank value, while the styling below goes by
            // the list index i. If the server ranks do not start at 1 in list order, the two can
            // disagree.
            rankItem = items.get(i);
            userName.setText(rankItem.getMember().getDispalyNameInSapce());
            rank.setText(String.format("%d", rankItem.getRank()));
            money.setText(context.getString(R.string.yuan_money, rankItem.getBonus()));
            starCount.setText(String.format("%d", rankItem.getLike_count()));
            // The listener is replaced on every bind. It reads rankItem when tapped, and that
            // field always holds the entry of the latest bind.
            headLay.setOnClickListener(
                v -> {
                    Navigator.openUserProfile(context, rankItem.getMember().getUid());
                });
            // the first three ranks get their own colour, frame and a larger avatar
            if (i == 0) {
                rank.setTextColor(getColorRes(R.color.rank1));
                headLay.setBackgroundResource(R.drawable.bg_name_list_rank_1);
                // The avatar view is resized first and the image is then requested at the same
                // pixel size, so the loaded bitmap matches the view.
                CommonUtils.setViewSize(userHead, dpToPx(50), dpToPx(50));
                PictureService.loadResized(
                        rankItem.getMember().getAvatar_url(), userHead, dpToPx(50), dpToPx(50));
            } else if (i == 1) {
                rank.setTextColor(getColorRes(R.color.rank2));
                headLay.setBackgroundResource(R.drawable.bg_name_list_rank2);
                CommonUtils.setViewSize(userHead, dpToPx(50), dpToPx(50));
                PictureService.loadResized(
                        rankItem.getMember().getAvatar_url(), userHead, dpToPx(50), dpToPx(50));
            } else if (i == 2) {
                rank.setTextColor(getColorRes(R.color.rank3));
                headLay.setBackgroundResource(R.drawable.bg_name_list_rank3);
                CommonUtils.setViewSize(userHead, dpToPx(50), dpToPx(50));
                PictureService.loadResized(
                        rankItem.getMember().getAvatar_url(), userHead, dpToPx(50), dpToPx(50));
            } else {
                // Every branch sets colour, background and size because recycled holders keep
                // their previous styling. For example, a holder first bound at position 0 and
                // reused at position 5 shrinks to 45 dp, and background resource 0 removes its
                // rank 1 frame.
                rank.setTextColor(getColorRes(R.color.b3));
                headLay.setBackgroundResource(0);
                CommonUtils.setViewSize(userHead, dpToPx(45), dpToPx(45));
                PictureService.loadResized(
                        rankItem.getMember().getAvatar_url(), userHead, dpToPx(45), dpToPx(45));
            }
        }

        @Override
        public void onClick(View view) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), rankItem);
            }
        }
    }
}
