/*
 * Shows a feed's comments in a RecyclerView from a single private list. Each mutator changes that
 * list and then calls notifyDataSetChanged() to redraw every row. A CountryCodeViewHolder fills
 * one row from its Comment: avatar, rich text, relative time, like state, optional image, and a
 * nested SubCommentAdapter for replies. In that nested list, a row flagged isLocalDisplayCount
 * acts as an expand/collapse control, and loadSubComments fetches more replies when the loaded
 * count differs from getComment_count. toggleLike calls the like or unlike endpoint and updates
 * the local Comment only on success. Network results are observed on the Android main thread,
 * where the list and views are changed.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.base.AppUtils;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;
import com.veltetro.profilemail.data.Comment;
import com.veltetro.profilemail.data.event.DisplayNameChange;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedCommentAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * Receives taps on ordinary reply rows. Only the two-argument constructor sets it; otherwise
     * it stays null and those taps are dropped.
     */
    BaseViewHolder.OnItemClickListener2<Comment> listener;

    /**
     * The list is never reassigned, only changed in place, so references returned by getComments()
     * stay current.
     */
    private List<Comment> comments = new ArrayList<>();

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show. A null or empty input just empties the adapter.
     */
    public void setComments(List<Comment> comment) {
        if (comment == null || comment.isEmpty()) {
            comments.clear();
            notifyDataSetChanged();
        } else {
            comments.clear();
            comments.addAll(comment);
            notifyDataSetChanged();
        }
    }

    public FeedCommentAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView attach the row itself while the parent
        // still supplies layout params.
        View v = inflater.inflate(R.layout.comment_item, parent, false);
        // viewType is ignored, so every row uses the same holder.
        return new CountryCodeViewHolder(v);
    }

    /**
     * A null list is ignored. An empty list still triggers a full refresh. Duplicates are not
     * checked.
     */
    public void appendComments(List<Comment> comments) {
        if (comments == null) {
            return;
        }
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void prependComments(List<Comment> comments) {
        if (comments == null) {
            return;
        }
        // Inserts the whole batch at the front and keeps its order. For example, [c,d] with [a,b]
        // prepended becomes [a,b,c,d].
        this.comments.addAll(0, comments);
        notifyDataSetChanged();
    }

    public void addComment(Comment comment) {
        if (comment == null) {
            return;
        }
        // A single new comment goes to the top, index 0.
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. Changes made by the caller alter the adapter's data without any
     * notify call.
     */
    public List<Comment> getComments() {
        return this.comments;
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base adapter's binding runs first, then the holder fills its views for this
        // position.
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    public FeedCommentAdapter(Context context, BaseViewHolder.OnItemClickListener2<Comment> listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * One reused row. subCommentAdapter is created on the first bind that has replies and kept
     * across recycling. The comment field holds the item last bound, which click lambdas and the
     * reply-loading callback read when they run, not when they were created.
     */
    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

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

        @BindView(R.id.sub_comments_text)
        RecyclerView subCommentsText;

        @BindView(R.id.sub_comment_img)
        FCImageView subCommentImg;

        /**
         * Stays null until a bound comment has comment_count > 0.
         */
        SubCommentAdapter subCommentAdapter;
        Comment comment;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            LogUtil.logDebug("dev","v.getpos="+ v.getY());
            if (itemClickListener != null) {
                // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while a removal is
                // still pending layout.
                itemClickListener.onItemClick(getAdapterPosition(), comment);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(getAdapterPosition(), comment);
            }
            // Returning true consumes the long press, so Android does not also deliver a click for
            // it.
            return true;
        }

        /**
         * Asks the profile service for replies using the comment's feed id, id and
         * getMinSubCommentsId(). The request runs on the io scheduler and results are delivered on
         * the main thread.
         */
        private void loadSubComments() {
            Context context = FeedCommentAdapter.this.context;
            // Captures the comment bound now, so replies are appended to it even if the holder is
            // rebound before the response arrives.
            final Comment target = comment;
            Observable<CommonRsp<Map<String, List<Comment>>>> observable = CCApplication.getInstance().getProfileService()
                    .listCommentReplies(comment.getFeed_id(), comment.getId(), 0L, comment.getMinSubCommentsId(), 3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            HttpCallback<CommonRsp<Map<String, List<Comment>>>> callback =
                    new HttpCallback<CommonRsp<Map<String, List<Comment>>>>() {
                        @Override
                        public void onSuccess(CommonRsp<Map<String, List<Comment>>> rsp) {
                            // 10035: the comment has been deleted
                            if (rsp.getCode() == 10035) {
                                CommonUtils.showToastRes(R.string.comment_deleted);
                                return;
                            } else if (handleError(rsp)) {
                                return;
                            }

                            List<Comment> cms = rsp.getData().get("comments");

                            if (cms != null) {
                                // Appends the received replies to target's list in the order the
                                // server returned them.
                                target.getSub_comments().addAll(cms);
                            }
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                            // Refreshes the nested list only if this holder still shows target;
                            // after recycling, the other comment's replies are left alone. The
                            // full list is used because loads start only from the show-all path.
                            if (subCommentAdapter != null && comment == target) {
                                subCommentAdapter.setComments(comment.getDisplayAllSubComents());
                            }
                        }
                    };
            observable.subscribeWith(callback);

            // Passes the callback to addDisposable together with the adapter's context.
            addDisposable(context , callback);
        }

        @Override
        public void bind(int position) {
            // position must lie in [0, comments.size()).
            comment = comments.get(position);

            // dpToPx turns the dp sizes into pixels for this device.
            userIcon.loadUserAvatar(comment.getSpaceMember(), dpToPx(40.0F), dpToPx(40.0F), dpToPx(16.0F), dpToPx(16.0F));

            // getRichTextOnly() is parsed as HTML, so its tags render as styled text.
            circleName.setText(Html.fromHtml(comment.getRichTextOnly()));
            feedCreateTime.setText(com.veltetro.profilemail.base.CommonUtils.formatRelativeTime(comment.getCreate_time(), FeedCommentAdapter.this.context));
            starIcon.setImageResource(comment.isLiked() ? R.drawable.ic_feed_like_comment_selected : R.drawable.ic_feed_like_comment_normal);

            // The count is hidden when it is zero or negative; otherwise it is formatted by
            // formatCountKilo.
            if (comment.getLike_count() > 0) {
                starCount.setVisibility(View.VISIBLE);
                starCount.setText(com.veltetro.profilemail.base.CommonUtils.formatCountKilo(comment.getLike_count()));
            } else {
                starCount.setVisibility(View.GONE);
            }

            if (comment.getComment_count() > 0) {
                subCommentsText.setVisibility(View.VISIBLE);
                // The first bind with replies wires the adapter, layout manager and listeners
                // once; later binds only swap data.
                if (subCommentAdapter == null) {
                    subCommentAdapter = new SubCommentAdapter(FeedCommentAdapter.this.context);
                    subCommentsText.setLayoutManager(new LinearLayoutManager(FeedCommentAdapter.this.context));
                    subCommentsText.setAdapter(subCommentAdapter);
                    // Long presses on replies go to the same listener as long presses on the row.
                    subCommentAdapter.setItemLongClickListener(itemLongClickListener);
                    subCommentAdapter.setItemClickListener(new BaseViewHolder.OnItemClickListener2<Comment>() {
                        @Override
                        public void onItemClick(int position, Comment comment) {

                            // Ordinary reply rows (isLocalDisplayCount false) are forwarded to the
                            // outer listener. Flagged rows instead toggle between the short and
                            // full reply lists below.
                            if(!comment.isLocalDisplayCount()){
                                if (FeedCommentAdapter.this.listener != null) {
                                    FeedCommentAdapter.this.listener.onItemClick(position, comment);
                                }
                            }

                            if (comment.isLocalDisplayCount()) {
                                // Resets the parent comment's manually added count before any
                                // toggle.
                                CountryCodeViewHolder.this.comment.resetMannualyAddCount();

                                // Already in show-all mode. If the counts differ (for example
                                // comment_count 10 with 3 loaded), more replies are fetched. If
                                // they match (10 of 10), the list collapses to the short form.
                                if (comment.isShowAll()) {
                                    if (CountryCodeViewHolder.this.comment.getComment_count() != CountryCodeViewHolder.this.comment.getSub_comments().size()) {
                                        comment.setLoading(true);
                                        // Marks the control row as loading and redraws it before
                                        // the request starts.
                                        subCommentAdapter.notifyDataSetChanged();
                                        loadSubComments();
                                    } else {
                                        comment.setShowAll(false);
                                        // The flag is cleared on the parent comment too, so a
                                        // later rebind also shows the short list.
                                        CountryCodeViewHolder.this.comment.setShowAll(false);
                                        subCommentAdapter.setExpanded(false);
                                        subCommentAdapter.setComments(CountryCodeViewHolder.this.comment.getDisplaySubComents());
                                    }
                                } else {
                                    comment.setShowAll(true);
                                    // The flag is set on the parent as well so a rebind keeps the
                                    // list expanded. Replies are then fetched only if the counts
                                    // differ; otherwise the full list is shown at once.
                                    CountryCodeViewHolder.this.comment.setShowAll(true);
                                    subCommentAdapter.setExpanded(true);
                                    if (CountryCodeViewHolder.this.comment.getComment_count() != CountryCodeViewHolder.this.comment.getSub_comments().size()) {
                                        comment.setLoading(true);
                                        subCommentAdapter.notifyDataSetChanged();
                                        loadSubComments();
                                    } else {
                                        subCommentAdapter.setComments(CountryCodeViewHolder.this.comment.getDisplayAllSubComents());
                                    }
                                }
                            }
                        }
                    });
                    // The first bind always starts from the short list.
                    subCommentAdapter.setComments(comment.getDisplaySubComents());
                } else {
                    // On a recycled holder, the comment's own show-all state decides
                    // between the full list and the short list.
                    subCommentAdapter.setExpanded(comment.isShowAll());
                    if (comment.isShowAll()) {
                        subCommentAdapter.setComments(comment.getDisplayAllSubComents());
                    } else {
                        subCommentAdapter.setComments(comment.getDisplaySubComents());
                    }
                }
            } else {
                // The nested adapter is kept so a later rebind with replies can reuse it.
                subCommentsText.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(comment.getImg_url())) {
                subCommentImg.setVisibility(View.GONE);
                // Clearing the listener stops a recycled row from opening the previous comment's
                // image.
                subCommentImg.setOnClickListener(null);
            } else {
                subCommentImg.setVisibility(View.VISIBLE);
                // Loads the image resized to a 150dp square, converted to pixels.
                PictureService.loadResized(comment.getImg_url(), subCommentImg,
                        DensityUtil.dpToPx(FeedCommentAdapter.this.context, 150.0F),
                        DensityUtil.dpToPx(FeedCommentAdapter.this.context, 150.0F));
                // The lambda reads the holder's comment field at tap time, so it opens the image
                // of the comment currently bound.
                subCommentImg.setOnClickListener(v -> com.veltetro.profilemail.base.CommonUtils.openImageWithWatermark(FeedCommentAdapter.this.context,
                        comment.getImg_url(), comment.getCreatorName()));
            }

            // Gives this holder to the base-class setters as the row's click and long-click
            // handler.
            setViewClickListener(this);
            setViewLongClickListener(this);

            // Listeners are set again on every bind; both lambdas read the comment bound at tap
            // time.
            starIcon.setOnClickListener(v -> toggleLike(comment));
            userIcon.setOnClickListener(v -> Navigator.openUserProfileFromUser(FeedCommentAdapter.this.context, comment.getSpaceMember()));
        }
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribeWith is not kept.
     */
    @SuppressLint("CheckResult")
    private void toggleLike(Comment comment) {
        // If either side has blocked the other, a toast is shown and no request is sent.
        if (comment.getSpaceMember().isBuddyBlockedMe()) {
            CommonUtils.showToastRes(R.string.buddy_blocked_me);
            return;
        }
        if (comment.getSpaceMember().isBuddyBlocked()) {
            CommonUtils.showToastRes(R.string.me_blocked_bluddy);
            return;
        }

        // Chooses unlike or like from the local liked state at tap time.
        if (comment.isLiked()) {
            CCApplication.getInstance().getApiService()
                    .unlikeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpCallback<CommonRsp>() {
                        @Override
                        public void onSuccess(CommonRsp rsp) {
                            if (handleError(rsp)) {
                                return;
                            }
                            comment.setLiked(0);
                            // The count is adjusted locally, for example from 5 to 4, and not read
                            // back from the server.
                            comment.setLike_count(comment.getLike_count() - 1);
                            notifyDataSetChanged();
                        }
                    });
        } else {
            CCApplication.getInstance().getApiService()
                    .likeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpCallback<CommonRsp>() {
                        @Override
                        public void onSuccess(CommonRsp rsp) {
                            if (handleError(rsp)) {
                                return;
                            }
                            // Liked state is stored as an int: 1 after like, 0 after unlike.
                            comment.setLiked(1);
                            comment.setLike_count(comment.getLike_count() + 1);
                            notifyDataSetChanged();
                        }
                    });
        }

    }

    public void updateComment(Comment comment) {
        // Runs through subscribeMain so the list change and notify happen together on the main
        // thread.
        com.veltetro.profilemail.base.CommonUtils.subscribeMain(() -> {
            // indexOf uses Comment.equals, so an equal but new object replaces the old entry in
            // place. If nothing matches, nothing changes.
            int index = comments.indexOf(comment);
            if (index >= 0) {
                comments.set(index, comment);
                notifyDataSetChanged();
            }
        });
    }

    public void updateDisplayName(DisplayNameChange displayNameChange) {
        boolean needChange = false;
        // The loop does not stop at the first match, so every comment gets the change. A single
        // refresh follows only if at least one comment reported a change.
        for (Comment comment : comments) {
            boolean result = comment.updateDisplayNameChange(displayNameChange);
            if (result) {
                needChange = true;
            }
        }
        if (needChange) {
            notifyDataSetChanged();
        }
    }
}
