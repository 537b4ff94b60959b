/*
 * Lists sub-comments using two row kinds chosen per item: a comment flagged isLocalDisplayCount
 * gets a count row, and any other comment gets a full row with avatar, rich text, time, like state
 * and an optional image. setComments replaces the data and redraws. Row clicks and long clicks go
 * to the base adapter's listeners with the Comment. Tapping the like icon sends a like or unlike
 * request and, on success, updates that Comment and redraws every row. The expanded flag is only
 * stored and read back here.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;
import com.veltetro.profilemail.data.Comment;

import java.util.ArrayList;
import java.util.List;

public class SubCommentAdapter extends BaseRecyclerAdapter {

    /**
     * setComments copies the caller's items into this list instead of keeping the caller's list.
     */
    private List<Comment> comments = new ArrayList<>();

    private boolean expanded = false;

    LayoutInflater inflater;
    /**
     * The context is kept for the time formatting, image sizing, image viewer and profile
     * navigation done in the comment row.
     */
    Context context;

    public SubCommentAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 selects the count row and 1 the comment row; onCreateViewHolder maps any type
        // other than 0 to the comment row.
        Comment comment = comments.get(position);
        return comment.isLocalDisplayCount() ? 0 : 1;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.list_item_sub_comment_count, parent, false);
            return new CountryCodeViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.sub_comment_item, parent, false);
            return new SubCommentViewHodler(v);
        }
    }

    /**
     * Null or empty input clears the list; in either case the whole list is redrawn.
     */
    public void setComments(List<Comment> comments) {
        if (comments != null && !comments.isEmpty()) {
            this.comments.clear();
            this.comments.addAll(comments);
            notifyDataSetChanged();
        } else {
            this.comments.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    /**
     * This is the full comment row, and it keeps the Comment it last bound so that click, long
     * click and the like icon act on it.
     */
    class SubCommentViewHodler extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.user_icon)
        SpaceMemberHeadView userIcon;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(R.id.star_icon)
        ImageView starIcon;
        @BindView(R.id.star_count)
        TextView starCount;
        @BindView(R.id.comment_title_lay)
        ConstraintLayout commentTitleLay;
        @BindView(R.id.comment_text)
        TextView commentText;
        @BindView(R.id.sub_comment_img)
        FCImageView subCommentImg;

        Comment comment;

        public SubCommentViewHodler(View view) {
            super(view);
        }

        @Override
        public void bind(int position) {
            comment = comments.get(position);
            // The avatar call gets two size pairs, 30 by 30 and 12 by 12, each converted by the
            // base holder's dpToPx.
            userIcon.loadUserAvatar(comment.getSpaceMember(), dpToPx(30), dpToPx(30),
                    dpToPx(12), dpToPx(12));
            // The comment text is parsed as HTML, so markup in getRichComentsText is rendered
            // rather than shown as literal text.
            circleName.setText(Html.fromHtml(comment.getRichComentsText()));
            feedCreateTime.setText(CommonUtils.formatRelativeTime(comment.getCreate_time(), context));
            starIcon.setImageResource(comment.isLiked() ? R.drawable.ic_feed_like_comment_selected :
                    R.drawable.ic_feed_like_comment_normal);
            // The count is hidden for zero or negative likes; otherwise it shows whatever
            // CommonUtils.formatCountKilo returns.
            if (comment.getLike_count() > 0) {
                starCount.setVisibility(View.VISIBLE);
                starCount.setText(CommonUtils.formatCountKilo(comment.getLike_count()));
            } else {
                starCount.setVisibility(View.GONE);
            }
            // With no image URL the image is hidden and its listener removed, so a recycled row
            // cannot open the image of an earlier comment.
            if (TextUtils.isEmpty(comment.getImg_url())) {
                subCommentImg.setVisibility(View.GONE);
                subCommentImg.setOnClickListener(null);
            } else {
                subCommentImg.setVisibility(View.VISIBLE);
                // The image is requested square at the pixel value DensityUtil.dpToPx gives for
                // 150 with the adapter's context.
                PictureService.loadResized(comment.getImg_url(), subCommentImg,
                        DensityUtil.dpToPx(context, 150f), DensityUtil.dpToPx(context, 150f));
                // The lambda reads the holder's comment field at tap time, which is the comment
                // from the latest bind.
                subCommentImg.setOnClickListener(v -> CommonUtils.openImageWithWatermark(context, comment.getImg_url(), comment.getCreatorName()));
            }
            setViewClickListener(this);
            setViewLongClickListener(this);
            // The like listener also reads the comment field when tapped, so it acts on the
            // comment bound at that moment, not the one from when it was set.
            starIcon.setOnClickListener(v -> {
                toggleLike(comment);
            });

            userIcon.setOnClickListener(v -> Navigator.openUserProfileFromUser(context, comment.getSpaceMember()));
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition(), comment);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), comment);
            }
            // True is returned even with no listener set, so Android treats the long press as
            // consumed and fires no normal click after it.
            return true;
        }
    }

    /**
     * Only stores the flag; nothing in this class reads it except isExpanded.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * The blocking checks run first and end the call with a toast, first for being blocked by the
     * other member and then for blocking them. Otherwise the current liked state picks unlike or
     * like. The request runs on the io scheduler and its result is delivered on the main thread.
     */
    @SuppressLint("CheckResult")
    private void toggleLike(Comment comment) {
        if (comment.getSpaceMember().isBuddyBlockedMe()) {
            AppUtils.showToast(R.string.buddy_blocked_me);
        } else if (comment.getSpaceMember().isBuddyBlocked()) {
            AppUtils.showToast(R.string.me_blocked_bluddy);
        } else if (comment.isLiked()) {
            CCApplication.getInstance().getApiService()
                    .unlikeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpCallback<CommonRsp>() {
                        @Override
                        public void onSuccess(CommonRsp rsp) {
                            // Local state changes only after a response that is not failed: liked
                            // becomes 0 and the count drops by one, so 5 becomes 4, and then every
                            // row is redrawn.
                            if (!isFailed(rsp)) {
                                comment.setLiked(0);
                                comment.setLike_count(comment.getLike_count() - 1);
                                notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            CCApplication.getInstance().getApiService()
                    .likeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpCallback<CommonRsp>() {
                        @Override
                        public void onSuccess(CommonRsp rsp) {
                            // This mirrors the unlike path: liked becomes 1 and the count rises by
                            // one, so 4 becomes 5.
                            if (!isFailed(rsp)) {
                                comment.setLiked(1);
                                comment.setLike_count(comment.getLike_count() + 1);
                                notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * This count row is for comments flagged isLocalDisplayCount, and a row click reports that
     * Comment to the base clickListener.
     */
    class CountryCodeViewHolder extends BaseViewHolder implements View
            .OnClickListener {
        @BindView(android.support.v4.R.id.text)
        TextView textView;

        @BindView(R.id.loading_progress)
        ProgressBar progressBar;

        Comment comment;

        public CountryCodeViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position) {
            comment = comments.get(position);
            setViewClickListener(this);
            // Both branches set the visibility of both views, so a recycled row shows either the
            // progress bar or the count text and never keeps the other state.
            if (comment.isLoading()) {
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(comment.getLocalDisplayCountText());
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition(), comment);
            }
        }
    }
}
