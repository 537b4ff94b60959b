/*
 * Shows a list of UserActivity notices in a RecyclerView, one item layout per notice, and handles
 * the taps, follows and report-reason lookups started from those rows. Callers fill the backing
 * list through the append, prepend and replace methods, and each change redraws the whole list. On
 * bind, the holder first hides the optional preview parts, then shows the ones that fit the
 * notice's type, and stores the notice so its click handlers act on it. Follow and report requests
 * go through the profile service on an IO thread and return on the main thread. They refresh
 * shared state: a user's follow value, or the reportReasons list read by the one reused report
 * dialog.
 */
package com.veltetro.profilemail.ui.im.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.dlg.FcCommonDlg;
import com.veltetro.profilemail.base.view.EllipsizeTextView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.FeedTextBg;
import com.veltetro.profilemail.data.ReportReason;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.UserActivity;
import com.veltetro.profilemail.data.event.DisplayNameChange;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.veltetro.profilemail.ui.feed.FeedPubGuideDlg;
import com.veltetro.profilemail.ui.feed.FeedTextBgManager;
import com.veltetro.profilemail.ui.feed.adapter.ReportReasonAdapter;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;


import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserActivityAdapter extends BaseRecyclerAdapter {

    /**
     * Backing list for every row. It is created here and only changed in place, so the shown
     * methods never make it null.
     */
    private List<UserActivity> activities = new ArrayList<>();

    /**
     * Both come from the constructor's context. That context also opens screens and builds
     * dialogs, and in followUser it is cast to Activity.
     */
    LayoutInflater inflater;
    Context context;
    /**
     * Built on the first showReportDialog call and reused for every later report.
     */
    FcCommonDlg reportDialog;
    /**
     * Reasons for the report being shown. loadReportReasons replaces the contents, and the
     * dialog's onShow reads them for its title and list height.
     */
    List<ReportReason> reportReasons = new ArrayList<>();


    public UserActivityAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return activities == null ? 0 : activities.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder, so viewType is ignored.
        View view = inflater.inflate(R.layout.user_activity_item, parent, false);
        return new CountryCodeViewHolder(view);
    }

    /**
     * A null list is ignored, while an empty one still triggers a full redraw. New items go after
     * the existing ones in their given order.
     */
    public void appendActivities(List<UserActivity> activities) {
        if (activities == null) {
            return;
        }
        this.activities.addAll(activities);
        notifyDataSetChanged();
    }

    /**
     * Null and empty input both leave the adapter with no rows.
     */
    public void replaceActivities(List<UserActivity> activities) {
        if (activities == null || activities.isEmpty()) {
            this.activities.clear();
            notifyDataSetChanged();
            return;
        }
        this.activities.clear();
        this.activities.addAll(activities);
        notifyDataSetChanged();
    }

    /**
     * addAll at index 0 keeps the incoming order, so prepending [c, d] to [a, b] gives [c, d, a,
     * b].
     */
    public void prependActivities(List<UserActivity> activities) {
        if (activities == null) {
            return;
        }
        this.activities.addAll(0, activities);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base adapter runs its own binding first, then the holder fills itself from the
        // notice at this position.
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    /**
     * Picks a destination by the notice's type. Types not listed here, such as MEMBER, FOLLOW or
     * the role types, open nothing.
     */
    private void openActivity(UserActivity activity) {
        // Comment-level notices. A subject feed opens its subject tag; anything else opens the
        // feed detail with the target comment's id (0 when there is none) and -1 as the feed id
        // when the feed is missing.
        if (activity.getType() == UserActivity.Type.COMMENT_REPLY || activity.getType() == UserActivity.Type.COMMENT_LIKE || activity.getType() == UserActivity.Type.COMMENT_DEL || activity.getType() == UserActivity.Type.REPLY_DEL) {
            long feedId = activity.getFeed() != null ? activity.getFeed().getId() : -1;
            if (activity.getFeed() != null && activity.getFeed().isSubjectItem()) {
                Navigator.openSubjectTag(context, activity.getSpace_id(), activity.getFeed().getSubject().getId());
            } else {
                Navigator.openFeedDetailShown(context, feedId, true, activity.getTarget_comment() != null ? activity.getTarget_comment().getId() : 0, activity.getSpaceId());
            }
        } else if (activity.getType() == UserActivity.Type.FEED || activity.getType() == UserActivity.Type.COMMENT
                || activity.getType() == UserActivity.Type.LIKE
                || activity.getType() == UserActivity.Type.FEED_DELETE || activity.getType() == UserActivity.Type.FEED_VOTE
                || activity.getType() == UserActivity.Type.FEED_DELETE_FOR_REPORT || activity.getType() == UserActivity.Type.REPORT_FEED) {
            // Feed-level notices pass 0 for the comment and take the space id from the feed itself
            // rather than from the notice.
            long feedId = activity.getFeed() != null ? activity.getFeed().getId() : -1;
            if (activity.getFeed() != null && activity.getFeed().isSubjectItem()) {
                Navigator.openSubjectTag(context, activity.getSpace_id(), activity.getFeed().getSubject().getId());
            } else {
                Navigator.openFeedDetailShown(context, feedId, true, 0, activity.getFeed() != null ? activity.getFeed().getSpace_id() : 0);
            }
        } else if (activity.getType() == UserActivity.Type.SPACE_WELCOME) {
            Navigator.openWelcomeMsg(context, activity);
        } else if (activity.getType() == UserActivity.Type.REPORT_USER) {
            // Reporting a user opens that member's profile, and does nothing without a target
            // member.
            if (activity.getTarget_member() != null) {
                Navigator.openUserProfile(context, activity.getTarget_member().getUid());
            }
        }
    }

    /**
     * Used for taps on the member pile and on links in the title. A count of one or less, 0
     * included, opens the first user's profile. Larger counts open the feed detail only when a
     * feed is attached.
     */
    private void openAggregateActivity(UserActivity activity) {
        if (activity.getAggregate_count() <= 1) {
            Navigator.openUserProfileFromUser(context, activity.getFirstUser());
        } else {
            if (activity.getFeed() != null) {
                Navigator.openFeedDetailShown(context, activity.getFeed().getId(), true, activity.getTarget_comment() == null ? 0 : activity.getTarget_comment().getId(), activity.getSpaceId());
            }
        }
    }

    /**
     * Holder for one row. All its listeners read the activity field, so they act on whichever
     * notice was bound last.
     */
    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.title)
        EllipsizeTextView title;
        @BindView(R.id.activity_member_list)
        PileLayout activityMemberList;
        @BindView(android.support.v4.R.id.time)
        TextView time;
        @BindView(R.id.video_thumb)
        FCImageView videoThumb;
        @BindView(R.id.video_lay)
        FrameLayout videoLay;
        @BindView(R.id.feed_content)
        TextView feedContent;
        @BindView(R.id.follow_btn)
        IconTextBtn followBtn;
        @BindView(R.id.audio_length)
        TextView audioLength;
        @BindView(R.id.audio_vote_img)
        ImageView audioVoteImg;
        @BindView(R.id.link_image)
        ImageView linkImage;
        @BindView(R.id.audio_vote_lay)
        LinearLayout audioVoteLay;
        @BindView(R.id.video_flag)
        ImageView videoFlag;
        @BindView(R.id.img_count)
        IconTextBtn imgCounts;
        @BindView(R.id.text_bg)
        FCImageView textBg;
        @BindView(R.id.report_reason)
        View reportReason;

        @BindView(R.id.role_lay)
        View roleLay;

        @BindView(R.id.role_image)
        FCImageView roleImage;

        /**
         * Notice shown by this holder, replaced on every bind.
         */
        UserActivity activity;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            // Holders are recycled, so the steps below set or reset each part rather than assuming
            // a fresh layout.
            activity = activities.get(position);
            title.setKeepTail(activity.hasCommentImg());

            // The title is HTML rendered by RichText. The callbacks below adjust images and links
            // before the text is drawn into title.
            RichTextConfig.RichTextConfigBuild builder = RichText.fromHtml(activity.getRichActivityTitle());
            builder.fix(new com.zzhoujay.richtext.callback.ImageFixCallback() {
                @Override
                public void onInit(ImageHolder source) {
                    // Every inline image is forced to a 19dp square, whatever its own size.
                    source.setWidth(dpToPx(19));
                    source.setHeight(dpToPx(19));
                }

                @Override
                public void onImageReady(ImageHolder source, int width, int height) {
                    LogUtil.logDebug("dev","w="+width+",h="+height);
                }

                @Override
                public void onSizeReady(ImageHolder source, int width, int height, ImageHolder.SizeHolder holder) {

                }

                @Override
                public void onFailure(ImageHolder source, Exception e) {

                }

                @Override
                public void onLoading(ImageHolder source) {

                }
            });
            builder.scaleType(ImageHolder.ScaleType.center);

            builder.linkFix(styleFix -> {
                styleFix.setUnderLine(false);
                LogUtil.logDebugDefault("linkFix:"+styleFix.getUrl());

                // Links whose url starts with view_pic: get one colour and all other links
                // another. None are underlined.
                if(!TextUtils.isEmpty(styleFix.getUrl()) && styleFix.getUrl().startsWith("view_pic:")){
                    styleFix.setColor(BaseApplication.getColorRes(R.color.FF8282));
                }else{
                    styleFix.setColor(BaseApplication.getColorRes(R.color.b1));
                }
            });


            builder.clickable(true);
            // Any image tap opens the comment's image with its creator name as watermark,
            // regardless of which url was tapped.
            builder.imageClick((imageUrls, clicked) -> {
                LogUtil.logDebugDefault("imageUrls:"+imageUrls);
                CommonUtils.openImageWithWatermark(context,activity.getComment().getImg_url(),activity.getComment().getCreatorName());
            });

            builder.urlClick(link -> {
                LogUtil.logDebugDefault("url:"+link);

                // view_pic: links open the comment image just like an image tap, and every other
                // link goes to openAggregateActivity. The method always returns true, marking the
                // click as handled.
                if(!TextUtils.isEmpty(link) && link.startsWith("view_pic:")){
                    CommonUtils.openImageWithWatermark(context,activity.getComment().getImg_url(),activity.getComment().getCreatorName());
                }else{
                    openAggregateActivity(activity);
                }
                return true;
            });
            builder.into(title);
            title.setOnClickListener(this);

            activityMemberList.setUsers(activity.getMembers(), true);
            // The notice's time is shown relative to now, formatted with the application context.
            time.setText(CommonUtils.formatRelativeTime(activity.getTime(), BaseApplication.getApp()));

            // Default state for each row: the optional parts are hidden and the member pile is
            // visible. The type branches below turn on what they need.
            followBtn.setVisibility(View.GONE);
            videoLay.setVisibility(View.GONE);
            audioVoteLay.setVisibility(View.GONE);
            feedContent.setVisibility(View.GONE);
            reportReason.setVisibility(View.GONE);
            roleLay.setVisibility(View.GONE);
            textBg.setVisibility(View.GONE);

            activityMemberList.setVisibility(View.VISIBLE);
            activityMemberList.setOnClickListener(view -> openAggregateActivity(activity));

            // Default top gap for the time line. The two report types shrink it to 10dp.
            time.setPadding(0, dpToPx(17.5f), 0, 0);

            // Rounded corners are set again on each bind because a REPORT_USER row switches the
            // same thumbnail to a circle.
            com.facebook.drawee.generic.RoundingParams thumbParams = new com.facebook.drawee.generic.RoundingParams();
            thumbParams.setRoundAsCircle(false);
            thumbParams.setCornersRadius(dpToPx(6));
            videoThumb.getHierarchy().setRoundingParams(thumbParams);

            // Several types share showFeedPreview, which leaves the defaults untouched when the
            // notice has no feed.
            if (activity.getType() == UserActivity.Type.SPACE_WELCOME) {
                showWelcomeBadge();
            } else if (activity.getType() == UserActivity.Type.FEED) {
                showFeedPreview();
            } else if (activity.getType() == UserActivity.Type.MEMBER) {
                // member activities show no preview
            } else if (activity.getType() == UserActivity.Type.COMMENT || activity.getType() == UserActivity.Type.COMMENT_DEL) {
                showFeedPreview();
            } else if (activity.getType() == UserActivity.Type.LIKE) {
                showFeedPreview();
            } else if (activity.getType() == UserActivity.Type.FOLLOW) {
                // Follow notices show a follow toggle for the first user. Without a first user,
                // the button is hidden again.
                textBg.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.GONE);
                videoLay.setVisibility(View.GONE);
                roleLay.setVisibility(View.GONE);

                followBtn.setVisibility(View.VISIBLE);
                followBtn.setOnClickListener(view -> followFirstUser(activity));
                if (activity.getFirstUser() == null) {
                    followBtn.setVisibility(View.GONE);
                } else if (activity.getFirstUser().isBuddyOfMe()) {
                    // Already following gives the followed icon and label with one colour pair;
                    // otherwise the follow icon and label use another. Both use a 20dp corner
                    // radius.
                    followBtn.setIconRes(R.drawable.ic_profile_tool_followed);
                    followBtn.setLabel(context.getString(R.string.followed));
                    followBtn.setLabelColor(getColorRes(R.color.c7c7c7));
                    followBtn.setBackground(app.util.CommonUtils.createRoundedDrawable(R.color.color_f6f6f6, dpToPx(20)));
                } else {
                    followBtn.setIconRes(R.drawable.ic_profile_tool_follow);
                    followBtn.setLabel(context.getString(R.string.follow));
                    followBtn.setLabelColor(getColorRes(R.color.white));
                    followBtn.setBackground(app.util.CommonUtils.createRoundedDrawable(R.color.color_ff4e4e, dpToPx(20)));
                }
            } else if (activity.getType() == UserActivity.Type.COMMENT_REPLY || activity.getType() == UserActivity.Type.REPLY_DEL) {
                showFeedPreview();
            } else if (activity.getType() == UserActivity.Type.COMMENT_LIKE) {
                showFeedPreview();
            } else if (activity.getType() == UserActivity.Type.FEED_DELETE || activity.getType() == UserActivity.Type.FEED_DELETE_FOR_REPORT) {
                // Deleted-feed notices hide the member pile and drop its click listener.
                activityMemberList.setVisibility(View.GONE);
                activityMemberList.setOnClickListener(null);
                showFeedPreview();
            } else if (activity.getType() == UserActivity.Type.FEED_VOTE) {
                showFeedPreview();
            } else if (activity.getType() == UserActivity.Type.ROLE_ASSIGN || activity.getType() == UserActivity.Type.ROLE_RETRIEVED) {
                showRoleBadge();
            } else if (activity.getType() == UserActivity.Type.REPORT_FEED) {
                // Report notices use the smaller time padding and add the report-reason view,
                // which also hides the member pile.
                time.setPadding(0, dpToPx(10), 0, 0);
                showFeedPreview();
                showReportReason();
            } else if (activity.getType() == UserActivity.Type.REPORT_USER) {
                time.setPadding(0, dpToPx(10), 0, 0);
                textBg.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.GONE);
                // The thumbnail slot shows the reported member's avatar as a 70dp circle.
                // setImageResource(0) clears it when there is no member.
                videoLay.setVisibility(View.VISIBLE);
                videoThumb.getHierarchy().setRoundingParams(com.facebook.drawee.generic.RoundingParams.asCircle());
                if (activity.getTarget_member() != null) {
                    PictureService.loadResized(activity.getTarget_member().getAvatar_url(), videoThumb, dpToPx(70), dpToPx(70));
                } else {
                    videoThumb.setImageResource(0);
                }
                showReportReason();
            } else if (activity.getType() == UserActivity.Type.UNKNOWN) {
                // Fallback for unknown types: the feed preview first, then a role badge, then the
                // unsupported badge. Afterwards the member pile is hidden when there is no first
                // user or that user is the current one.
                if (activity.getFeed() != null) {
                    showFeedPreview();
                } else if (activity.getRole() != null) {
                    showRoleBadge();
                } else {
                    showUnsupportedBadge();
                }
                User firstUser = activity.getFirstUser();
                if (firstUser == null || firstUser.isSelf()) {
                    activityMemberList.setVisibility(View.GONE);
                } else {
                    activityMemberList.setVisibility(View.VISIBLE);
                }
            }

            setViewClickListener(this);
            // A long press hands the adapter position and the notice to longClickListener when one
            // is set. Returning false when no listener is set lets the event go on.
            itemView.setOnLongClickListener(view -> {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(getAdapterPosition(), activity);
                    return true;
                }
                return false;
            });
        }

        /**
         * Reads activity.getRole(), which the UNKNOWN branch checks for null before calling. Role
         * type 2 loads a fixed drawable; any other type loads its emoji icon at 45dp.
         */
        void showRoleBadge() {
            activityMemberList.setVisibility(View.GONE);
            textBg.setVisibility(View.GONE);
            imgCounts.setVisibility(View.GONE);
            videoFlag.setVisibility(View.GONE);
            videoLay.setVisibility(View.GONE);
            roleLay.setVisibility(View.VISIBLE);
            CommonUtils.setViewSize(roleImage, dpToPx(45), dpToPx(45));

            if (activity.getRole().getType() == 2) {
                PictureService.loadResource(R.drawable.ic_space_admin, roleImage);
            } else {
                PictureService.loadResized(RoleIconManager.getInstance(context).getBigIconPath(activity.getRole().getEmoji()), roleImage, dpToPx(45), dpToPx(45));
            }
        }

        /**
         * Badge for notices with no other preview: a fixed icon in the role slot, sized dpToPx(36)
         * by dpToPx(30).
         */
        void showUnsupportedBadge() {
            textBg.setVisibility(View.GONE);
            imgCounts.setVisibility(View.GONE);
            videoFlag.setVisibility(View.GONE);
            videoLay.setVisibility(View.GONE);
            roleLay.setVisibility(View.VISIBLE);
            CommonUtils.setViewSize(roleImage, dpToPx(36), dpToPx(30));
            PictureService.loadResource(R.drawable.ic_message_unsupportadble, roleImage);
        }

        /**
         * Welcome notices reuse the role slot for a fixed 36dp icon and keep the member pile
         * visible.
         */
        void showWelcomeBadge() {
            textBg.setVisibility(View.GONE);
            imgCounts.setVisibility(View.GONE);
            videoFlag.setVisibility(View.GONE);
            videoLay.setVisibility(View.GONE);
            roleLay.setVisibility(View.VISIBLE);
            CommonUtils.setViewSize(roleImage, dpToPx(36), dpToPx(36));
            PictureService.loadResource(R.drawable.ic_welcome_msg, roleImage);
        }

        @Override
        public void onClick(View v) {
            // Taps on the title itself route through openActivity by type, unlike links inside the
            // title, which use openAggregateActivity.
            UserActivityAdapter.this.openActivity(activity);
        }

        /**
         * The reason view takes the member pile's place, and tapping it opens the report dialog
         * for this notice.
         */
        void showReportReason() {
            activityMemberList.setVisibility(View.GONE);
            reportReason.setVisibility(View.VISIBLE);
            reportReason.setOnClickListener(v -> showReportDialog(activity));
        }

        /**
         * Checks the feed kinds in a fixed order, so a feed matching several kinds is shown as the
         * first match: video, audio, vote, link, images, subject, then plain text.
         */
        void showFeedPreview() {
            if (activity.getFeed() == null) {
                return;
            }
            textBg.setVisibility(View.GONE);
            imgCounts.setVisibility(View.GONE);
            // The type flag is shown by default and its icon set per kind. Image feeds hide it
            // again.
            videoFlag.setVisibility(View.VISIBLE);
            if (activity.getFeed().isVideoItem()) {
                videoLay.setVisibility(View.VISIBLE);
                PictureService.loadResized(activity.getFeed().getVideo().getCover_url(), videoThumb, dpToPx(70), dpToPx(70));
                videoFlag.setImageResource(R.drawable.ic_message_feed_video);
            } else if (activity.getFeed().isAudioItem()) {
                linkImage.setVisibility(View.GONE);
                audioVoteLay.setVisibility(View.VISIBLE);
                audioVoteImg.setVisibility(View.VISIBLE);
                audioLength.setVisibility(View.VISIBLE);
                audioVoteImg.setImageResource(R.drawable.ic_message_feed_audio);
                if (activity.getFeed().getVoice() != null) {
                    // The duration gets an s suffix, so 12 becomes 12s. Without voice data the
                    // label is left empty.
                    audioLength.setText(activity.getFeed().getVoice().getDuration() + "s");
                } else {
                    audioLength.setText("");
                }
            } else if(activity.getFeed().isVoteItem()) {
                videoLay.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(activity.getFeed().getVote().getVoteImg())) {
                    PictureService.loadResource(R.drawable.ic_message_feed_vote_default_bg, videoThumb);
                } else {
                    PictureService.loadResized(activity.getFeed().getVote().getVoteImg(), videoThumb, dpToPx(70), dpToPx(70));
                }
                videoFlag.setImageResource(R.drawable.ic_message_feed_vote);
            } else if (activity.getFeed().isLinkItem()) {
                linkImage.setVisibility(View.VISIBLE);
                audioVoteLay.setVisibility(View.VISIBLE);
                audioVoteImg.setVisibility(View.GONE);
                audioLength.setVisibility(View.GONE);
            } else if (activity.getFeed().isDisplayImageItem()) {
                videoLay.setVisibility(View.VISIBLE);
                PictureService.loadResized(activity.getFeed().getFirstDisplayImage(), videoThumb, dpToPx(70), dpToPx(70));
                // The count badge appears only for more than one image: 3 images show the label 3,
                // and a single image shows no badge.
                imgCounts.setVisibility(activity.getFeed().getDisplayImages().size() > 1 ? View.VISIBLE : View.GONE);
                videoFlag.setVisibility(View.GONE);
                imgCounts.setLabel("" + activity.getFeed().getDisplayImages().size());
            } else if (activity.getFeed().isSubjectItem()) {
                videoLay.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(activity.getFeed().getSubject().getBanner_url())) {
                    PictureService.loadResource(R.drawable.ic_message_feed_subject_default_bg, videoThumb);
                } else {
                    PictureService.loadResized(activity.getFeed().getSubject().getBanner_url(), videoThumb, dpToPx(70), dpToPx(70));
                }
                videoFlag.setImageResource(R.drawable.ic_message_feed_subject);
            } else {
                feedContent.setTextColor(getColorRes(R.color.b3));
                // Only a positive background id is looked up. An id the manager does not return
                // leaves plain text without the background image.
                if (activity.getFeed().getBackground_id() > 0) {
                    FeedTextBg bg = FeedTextBgManager.getInstance(context).getTextBg(activity.getFeed().getBackground_id());
                    if (bg != null) {
                        textBg.setVisibility(View.VISIBLE);
                        bg.loadTextStyle(feedContent);
                        PictureService.loadResized(bg.getBg(), textBg, dpToPx(70), dpToPx(70));
                    }
                }
                feedContent.setVisibility(View.VISIBLE);
                feedContent.setText(activity.getFeed().getText());
            }
        }
    }

    /**
     * Toggles the follow state of the notice's first user, and does nothing when there is none.
     */
    private void followFirstUser(UserActivity activity) {
        User user = activity.getFirstUser();
        if (user == null) {
            return;
        }
        if (user.isBuddyOfMe()) {
            unfollowUser(user);
        } else {
            followUser(user);
        }
    }

    /**
     * Needs either a REPORT_FEED notice or a target member, because loadReportReasons reads one of
     * them.
     */
    void showReportDialog(UserActivity activity) {
        if (activity.getType() != UserActivity.Type.REPORT_FEED && activity.getTarget_member() == null) {
            return;
        }
        // The dialog and its views are built once. Later calls only reload the reasons and show it
        // again.
        if (reportDialog == null) {
            reportDialog = new FcCommonDlg(context);

            reportDialog.setContentWithListener(R.layout.dlg_report_reason, new FcCommonDlg.DialogStateListener() {
                TextView reportTitle;
                RecyclerView reasonList;
                ReportReasonAdapter reasonAdapter;
                @Override
                public void onAttached(Dialog dlg) {
                    reportTitle = dlg.findViewById(R.id.report_title);
                    reasonList = dlg.findViewById(R.id.reason_list);
                    dlg.findViewById(R.id.ok_btn).setOnClickListener(v -> dlg.dismiss());
                    reasonAdapter = new ReportReasonAdapter(context);
                    reasonList.setLayoutManager(new LinearLayoutManager(context));
                    reasonList.setAdapter(reasonAdapter);
                }

                @Override
                public void onShow(Dialog dlg) {
                    // The title and list height come from the shared reportReasons, so they are
                    // recomputed on every show.
                    reportTitle.setText(BaseApplication.getInstance().getString(R.string.report_reason_title, reportReasons.size()));
                    reasonAdapter.setReasons(reportReasons);
                    int height = dpToPx(70);
                    // Height is 70dp per reason for up to four reasons and 280dp beyond that: 3
                    // reasons give 210dp and 6 give 280dp. An empty list would give 0, so the
                    // check below falls back to one row's 70dp.
                    if (reportReasons.size() > 4) {
                        height = dpToPx(280);
                    } else {
                        height = dpToPx(70 * reportReasons.size());
                    }
                    if (height == 0) {
                        height = dpToPx(70);
                    }
                    CommonUtils.setViewHeight(reasonList, height);
                }
            });
        }
        // The dialog opens at once with whatever reasons are already held, and loadReportReasons
        // shows it again once the fresh list arrives.
        loadReportReasons(activity);
        reportDialog.show();
    }

    private void unfollowUser(User user) {
        // The loading indicator is cleared in onEnd. The request runs on IO and reports back on
        // the main thread.
        showLoadingDialog(context);
        Observable<CommonRsp<Map<String, Integer>>> observable = CCApplication.getInstance().getProfileService()
                .unfollowUser(user.getUid())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io());

        HttpCallback<CommonRsp<Map<String, Integer>>> callback = new HttpCallback<CommonRsp<Map<String, Integer>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, Integer>> rsp) {
                if (hasError(rsp)) {
                    return;
                }

                // The server's follow value is written into the shared User object, and a full
                // redraw lets every row showing that user pick it up.
                int follow = rsp.getData().get("follow");

                user.setFollow(follow);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissProgress(context);
            }
        };

        observable.subscribeWith(callback);
        addDisposable(context, callback);
    }

    /**
     * Picks the feed or the user reason endpoint by type. The feed branch needs a feed, and the
     * other branch needs a target member.
     */
    private void loadReportReasons(UserActivity activity) {
        showLoadingDialog(context);
        Observable<CommonRsp<RspRecordsParams<ReportReason>>> observable = null;
        if (activity.getType() == UserActivity.Type.REPORT_FEED) {
            observable = CCApplication.getInstance().getProfileService()
                    .listFeedReportReasons(activity.getSpace_id(), activity.getFeed().getId());
        } else {
            observable = CCApplication.getInstance().getProfileService()
                    .listUserReportReasons(activity.getSpace_id(), activity.getTarget_member().getUid());
        }

        observable = observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<ReportReason>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<ReportReason>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<ReportReason>> rsp) {
                if (hasError(rsp)) {
                    return;
                }

                // Replaces the list rather than adding to it, so reasons from an earlier report do
                // not linger.
                reportReasons.clear();
                reportReasons.addAll(rsp.getData().records);
                // Showing the dialog again runs onShow, which updates the title and resizes the
                // list for the new reasons.
                if (reportDialog != null) {
                    reportDialog.show();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissProgress(context);
            }
        };
        observable.subscribeWith(callback);
        addDisposable(context, callback);
    }

    /**
     * This public entry also unfollows when the user is already followed, so it acts as a toggle
     * like followFirstUser.
     */
    public void followUser(User user) {
        if (user.isBuddyOfMe()) {
            unfollowUser(user);
        } else {
            showLoadingDialog(context);
            Observable<CommonRsp<Map<String, Integer>>> observable = CCApplication.getInstance().getProfileService()
                    .followUser(user.getUid())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io());

            HttpCallback<CommonRsp<Map<String, Integer>>> callback = new HttpCallback<CommonRsp<Map<String, Integer>>>() {
                @Override
                public void onSuccess(CommonRsp<Map<String, Integer>> rsp) {
                    if (hasError(rsp)) {
                        return;
                    }

                    // As in unfollowUser, the returned follow value updates the shared User and
                    // every row is redrawn.
                    int follow = rsp.getData().get("follow");
                    user.setFollow(follow);
                    notifyDataSetChanged();

                    // The context is cast to Activity here, so this adapter must be built with an
                    // Activity for this step to work.
                    FeedPubGuideDlg.showFollowGuide((Activity) context);
                }

                @Override
                public void onFailure(String msg) {

                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    dismissProgress(context);
                }
            };

            observable.subscribeWith(callback);
            addDisposable(context, callback);
        }
    }

    /**
     * Every notice is offered the change, not just the first match. The list is redrawn once, and
     * only when any notice reports a change.
     */
    public void updateDisplayName(DisplayNameChange nameChange) {
        boolean changed = false;
        for (UserActivity activity : activities) {
            if (activity.updateDisplayNameChange(nameChange)) {
                changed = true;
            }
        }
        if (changed) {
            this.notifyDataSetChanged();
        }
    }

}
