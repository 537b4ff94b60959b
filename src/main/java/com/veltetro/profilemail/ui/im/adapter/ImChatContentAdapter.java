/*
 * Shows one chat conversation as a RecyclerView list of six kinds of rows: text, image, video,
 * shared feed, voice and centered notices. setSnaps copies the message list and builds the gallery
 * used for image and video previews. getItemViewType turns each message's type and owner into a
 * view type, onCreateViewHolder picks the matching holder and layout, and onBindViewHolder passes
 * the position to the holder's getColorCompat, which reads the message from snaps. Image, video
 * and text rows also set their send-status icon through updateSendStatus. Voice rows share one
 * AudioPlayer, the playing URL and icon, and a set of in-flight download URLs, all held on the
 * adapter.
 */
package com.veltetro.profilemail.ui.im.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.media.AudioFileUtils;
import com.veltetro.profilemail.media.AudioPlayer;
import com.veltetro.profilemail.ui.im.ImMessageRoomActivity;
import com.veltetro.profilemail.ui.im.data.ImFeedMessage;
import com.chinalwb.are.render.AreTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.nereo.multi_image_selector.bean.MISImageBean;

public class ImChatContentAdapter extends FunRecylerAdapter {

    /**
     * Copy of the messages shown, in display order. It stays null until the first setSnaps, and
     * getItemCount and getItemViewType treat null as empty. Holders read both their own row and
     * the previous row from it by position.
     */
    private List<Snap> snaps;

    /**
     * Voice icon of the row whose clip is playing. It is shared by all voice holders, so a click
     * on any row can reset the previous row's animation through ivVoiceAnimation. Its tag holds a
     * Boolean telling whether that clip is the current user's own.
     */
    ImageView playingVoiceView;

    /**
     * Voice URLs that have a download running. When add returns false, no second download starts
     * while the same row is bound again. onEnd removes the URL.
     */
    private Set<String> downloadingUrls = new HashSet<>();

    /**
     * The click handler that updateSendStatus attaches to a failed message's icon calls this
     * listener. While it is null, that click does nothing.
     */
    private SendFailListener sendFailListener;

    /**
     * Gallery list for the image browser, rebuilt by setSnaps from image and video messages in
     * list order. openPreview looks up its starting index here by path.
     */
    private ArrayList<MISImageBean> previewImages = new ArrayList<>();


    /**
     * One player shared by every voice row, so starting a clip on any row first stops the clip
     * that is playing.
     */
    public AudioPlayer voicePlayer = new AudioPlayer();


    /**
     * URL of the clip that is playing; it is an empty string or null when no clip plays. It is
     * compared with the clicked row's URL to tell a repeated click, which stops playback, from a
     * new clip.
     */
    private String playingUrl;

    public ImChatContentAdapter(Context context) {
        super(context);
    }

    /**
     * Maps each view type to a holder class and layout: 4 is a notice, 12/13 text, 14/15 image,
     * 16/17 feed, 19/20 video and 21/22 voice. In each pair, getItemViewType gives the current
     * user's own messages the value that uses the layout named "to". Any other type, including the
     * -1 that getItemViewType returns, leaves viewHolder null and returns it.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        if (viewType == 4) {
            viewHolder = new ChatRoomWeakMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_weakmsg_item, parent, false));
        } else {
            switch (viewType) {
                case 13:
                    viewHolder = new ChatRoomTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_textto_item, parent, false));
                    break;
                case 12:
                    viewHolder = new ChatRoomTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_textfrom_item, parent, false));
                    break;
                case 15:
                    viewHolder = new ChatRoomImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_imageto_item, parent, false));
                    break;
                case 14:
                    viewHolder = new ChatRoomImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_imagefrom_item, parent, false));
                    break;
                case 16:
                    viewHolder = new ChatRoomFeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_feedto_item, parent, false));
                    break;
                case 17:
                    viewHolder = new ChatRoomFeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_feedfrom_item, parent, false));
                    break;
                case 19:
                    viewHolder = new ChatRoomVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_videoto_item, parent, false));
                    break;
                case 20:
                    viewHolder = new ChatRoomVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_videofrom_item, parent, false));
                    break;
                case 21:
                    viewHolder = new ChatRoomVoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_voiceto_item, parent, false));
                    break;
                case 22:
                    viewHolder = new ChatRoomVoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_voicefrom_item, parent, false));
                    break;
            }
        }

        return viewHolder;
    }


    /**
     * Replaces the rows with a copy of the given list and redraws all of them. A null argument
     * fails at addAll. The adapter keeps its own list object, so adding to or removing from the
     * caller's list has no effect until setSnaps runs again.
     */
    public void setSnaps(List<Snap> snaps) {
        if (this.snaps == null) {
            this.snaps = new ArrayList<>();
        }
        this.snaps.clear();
        this.snaps.addAll(snaps);

        this.notifyDataSetChanged();

        // The gallery is rebuilt in list order from image and video messages only. Example: for
        // types 1, 2, 0, 2, gallery index 0 is the image at list position 1, index 1 the video at
        // 2, and index 2 the image at 3.
        previewImages.clear();
        for (Snap snap : snaps) {
            // 2: image, 0: video
            if (snap.getType() == 2) {
                MISImageBean mis = new MISImageBean();
                mis.path = snap.getImg_original_url();
                previewImages.add(mis);
            } else if (snap.getType() == 0) {
                MISImageBean mis = new MISImageBean();
                mis.path = snap.getPlay_url();
                // For a video entry, path holds the play URL, tag the cover URL, and selected is
                // set to true. openPreview matches on path, so a video row must pass its play URL
                // to land on its own entry.
                mis.tag = snap.getCover_url();
                mis.selected = true;
                previewImages.add(mis);
            }
        }
    }


    /**
     * Chooses a view type from the message type and from whether the owner id equals the current
     * user's uid. Notices (type 4) get 4 whoever sent them. Unknown types, a null row or an empty
     * list give -1. Example: an image (type 2) from another user gives 14, which
     * onCreateViewHolder inflates with the imagefrom layout.
     */
    @Override
    public int getItemViewType(int position) {
        int result = -1;
        if (snaps == null || snaps.isEmpty()) {
            return result;
        }
        Snap snap = snaps.get(position);
        if (snap == null) {
            return result;
        }
        // Needs a current user on CCApplication, because getUid is called on it directly.
        boolean isFromMySelf = (snap.getOwnerId() == CCApplication.getInstance().getCurrentUser().getUid()) ? true : false;
        switch (snap.getType()) {
            case 1: // text
                result = isFromMySelf ? 13 : 12;
                break;
            case 2: // image
                result = isFromMySelf ? 15 : 14;
                break;
            case 6: // feed
                result = isFromMySelf ? 16 : 17;
                break;
            case 0: // video
                result = isFromMySelf ? 19 : 20;
                break;
            case 5: // voice
                result = isFromMySelf ? 21 : 22;
                break;
            case 4: // weak message
                result = 4;
                break;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Before the first setSnaps the list is null and counts as zero rows.
        if (snaps == null || snaps.isEmpty()) {
            return 0;
        }
        return snaps.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

        super.onBindViewHolder(holder, position, payloads);

    }

    /**
     * Each row is bound through its holder's getColorCompat, which reads snaps at the given
     * position itself. Every holder class below implements it.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.getColorCompat(position);
    }

    /**
     * Notice row: shows the message text, plus a time label under the same rule as the other rows.
     */
    class ChatRoomWeakMsgViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        protected TextView mTimeView;

        @BindView(R.id.chatroom_item_weakmsg)
        protected TextView mWeakMsg;

        public ChatRoomWeakMsgViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void getColorCompat(int pos) {
            // The row is read from snaps by position, so the list must match what the adapter last
            // notified.
            Snap snap = snaps.get(pos);
            if (snap == null) {
                return;
            }


            //消息时间
            if (pos > 0) {
                // Row 0 always shows its time; any later row compares itself with the previous
                // one. The label appears when getMinuteDifference of the two create times exceeds
                // 5. Messages 6 minutes apart show it, while 5 or fewer hide it.
                Snap lastSnap = snaps.get(pos - 1);
                if (CommonUtils.getMinuteDifference(snap.getCreate_time(), lastSnap.getCreate_time()) > 5) {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
                } else {
                    mTimeView.setVisibility(View.GONE);
                }
            } else {
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
            }
            // The time text is set again whether or not the label is visible, so a hidden label
            // still carries this row's time.
            mTimeView.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
            mWeakMsg.setText(snap.getText_content());
        }
    }


    /**
     * Row for video messages (type 0). It shows the cover image, opens the image browser at this
     * video's entry on tap, and shows the send status.
     */
    class ChatRoomVideoViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        protected TextView mTimeView;

        @BindView(R.id.chatroom_item_head)
        protected FCHeadImageView mHeadView;

        @BindView(R.id.chatroom_item_fail)
        protected ImageView mFailSendView;

        @BindView(R.id.chatroom_item_content)
        protected FCImageView mContentView;

        public ChatRoomVideoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void getColorCompat(int pos) {

            Snap snap = snaps.get(pos);
            if (snap == null) {
                return;
            }

            //头像处理
            String headUrl = snap.getOwner_head();
            // The tag is set to headUrl just before, so getTag().equals(headUrl) holds and the
            // load branch runs. The app logo is used when the head URL is empty. Clearing the
            // drawable first removes the image a recycled row was showing.
            if (!TextUtils.isEmpty(headUrl)) {
                mHeadView.setTag(headUrl);
                mHeadView.setImageDrawable(null);
                if (mHeadView.getTag().equals(headUrl)) {
                    PictureService.loadImage(snap.getOwner_head(), mHeadView);
                } else {
                    mHeadView.setImageResource(R.drawable.ic_app_logo);
                }
            } else {
                mHeadView.setImageResource(R.drawable.ic_app_logo);
            }


            //消息时间
            if (pos > 0) {
                Snap lastSnap = snaps.get(pos - 1);
                if (CommonUtils.getMinuteDifference(snap.getCreate_time(), lastSnap.getCreate_time()) > 5) {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
                } else {
                    mTimeView.setVisibility(View.GONE);
                }
            } else {
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
            }


            //消息内容处理
            String imageUrl = snap.getCover_url();
            mContentView.setTag(imageUrl);
            mContentView.setImageDrawable(null);
            if (!TextUtils.isEmpty(imageUrl) && mContentView.getTag().equals(imageUrl)) {
                if (imageUrl.startsWith("http://")) {
                    PictureService.loadImage(imageUrl, mContentView);
                } else {
                    PictureService.loadPath(imageUrl,mContentView);
                }
            } else {
                mContentView.setImageResource(R.drawable.ic_app_logo);
            }
            // A tap opens the browser at the entry whose path equals the play URL, which is how
            // setSnaps stored video entries.
            mContentView.setOnClickListener(v -> {
                openPreview(snap.getPlay_url());
            });

            // Sets the status icon for this message before the click handler below is attached.
            updateSendStatus(snap, mFailSendView);
            mHeadView.setOnClickListener(v -> {
                Navigator.openUserProfile(context, snap.getOwnerId());
            });

            // A resend is tried only when the context is ImMessageRoomActivity and the status is
            // still 2 (failed) at click time. The same Snap object is passed to sendSnap.
            mFailSendView.setOnClickListener(v -> {
                if (context instanceof ImMessageRoomActivity) {
                    if (snap.getSnap_send_status() == 2) {
                        ((ImMessageRoomActivity) context).sendSnap(snap);
                    }
                }
            });

        }
    }


    /**
     * Opens the image browser over every image and video entry, starting at the first entry whose
     * path equals url. With no match the browser starts at index 0, and with duplicate paths at
     * the first one.
     */
    private void openPreview(String url) {
        int index = 0;
        for (int i = 0; i < previewImages.size(); i++) {
            if (url.equals(previewImages.get(i).path)) {
                index = i;
                break;
            }
        }
        com.veltetro.profilemail.base.CommonUtils.openImageBrowserList(context, previewImages, index);
    }

    /**
     * Row for image messages (type 2). It sizes the content view from the message's image
     * dimensions and opens the browser at this image on tap.
     */
    class ChatRoomImageViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        protected TextView mTimeView;

        @BindView(R.id.chatroom_item_head)
        protected FCHeadImageView mHeadView;

        @BindView(R.id.chatroom_item_fail)
        protected ImageView mFailSendView;

        @BindView(R.id.chatroom_item_content)
        protected FCImageView mContentView;
        /**
         * Scratch values recomputed on every bind for remote images and read only inside
         * getColorCompat.
         */
        private int imageHeight;
        private int imageWidth;

        public ChatRoomImageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void getColorCompat(int pos) {

            Snap snap = snaps.get(pos);
            if (snap == null) {
                return;
            }

            //头像处理
            String headUrl = snap.getOwner_head();
            if (!TextUtils.isEmpty(headUrl)) {
                mHeadView.setTag(headUrl);
                mHeadView.setImageDrawable(null);
                if (mHeadView.getTag().equals(headUrl)) {
                    PictureService.loadImage(snap.getOwner_head(), mHeadView);
                } else {
                    mHeadView.setImageResource(R.drawable.ic_app_logo);
                }
            } else {
                mHeadView.setImageResource(R.drawable.ic_app_logo);
            }


            //消息时间
            if (pos > 0) {
                Snap lastSnap = snaps.get(pos - 1);
                if (CommonUtils.getMinuteDifference(snap.getCreate_time(), lastSnap.getCreate_time()) > 5) {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
                } else {
                    mTimeView.setVisibility(View.GONE);
                }
            } else {
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
            }


            //消息内容处理
            final String imageUrl = snap.getImg_original_url();
            mContentView.setTag(imageUrl);
            mContentView.setImageDrawable(null);
            if (!TextUtils.isEmpty(imageUrl) && mContentView.getTag().equals(imageUrl)) {
                if (imageUrl.startsWith("http://")) {
                    // Remote images get a sized box. Width starts at 77dp and height at 50dp. When
                    // the width is known, the width becomes the smaller of 77dp and the image's
                    // own width, and the height keeps the aspect ratio. Example: if 77dp is 231
                    // px, a 1000x500 image gives 231 by 115 (115.5 truncated), while a 200x800
                    // image gives 200 by 800, since the height has no cap.
                    ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
                    imageWidth = DensityUtil.dpToPx(context, 77);
                    imageHeight = DensityUtil.dpToPx(context, 50);
                    // A width of 0 or less keeps the 77dp by 50dp default and avoids dividing by
                    // zero below.
                    if (snap.getImg_width() > 0) {
                        imageWidth = Math.min(imageWidth, snap.getImg_width());
                        imageHeight = (int) ((imageWidth * 1.0d * snap.getImg_height()) / snap.getImg_width());
                    }
                    layoutParams.width = imageWidth;
                    layoutParams.height = imageHeight;
                    mContentView.setLayoutParams(layoutParams);
                    // The same width and height are passed to loadResized and set on the layout
                    // params.
                    PictureService.loadResized(imageUrl, mContentView, imageWidth, imageHeight);
                } else {
                    // Local paths go through loadPath without touching the layout params, so the
                    // view keeps whatever size it last had.
                    PictureService.loadPath(imageUrl, mContentView);
                }
            } else {
                mContentView.setImageResource(R.drawable.ic_app_logo);
            }
            // imageUrl is final, so the listener captures this bind's URL, which equals the path
            // setSnaps stored for this image.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(imageUrl);
                }
            });

            updateSendStatus(snap, mFailSendView);
            mHeadView.setOnClickListener(v -> {
                Navigator.openUserProfile(context, snap.getOwnerId());
            });

            mFailSendView.setOnClickListener(v -> {
                if (context instanceof ImMessageRoomActivity) {
                    if (snap.getSnap_send_status() == 2) {
                        ((ImMessageRoomActivity) context).sendSnap(snap);
                    }
                }
            });

        }

    }

    /**
     * Row for text messages (type 1). It renders the text content as HTML into an AreTextView and
     * shows the send status.
     */
    class ChatRoomTextViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        protected TextView mTimeView;

        @BindView(R.id.chatroom_item_head)
        protected FCHeadImageView mHeadView;

        @BindView(R.id.chatroom_item_fail)
        protected ImageView mFailSendView;

        @BindView(R.id.chatroom_item_content)
        protected AreTextView mContentView;


        public ChatRoomTextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void getColorCompat(int pos) {

            Snap snap = snaps.get(pos);
            if (snap == null) {
                return;
            }

            //头像处理
            String headUrl = snap.getOwner_head();
            if (!TextUtils.isEmpty(headUrl)) {
                mHeadView.setTag(headUrl);
                mHeadView.setImageDrawable(null);
                if (mHeadView.getTag().equals(headUrl)) {
                    PictureService.loadImage(snap.getOwner_head(), mHeadView);
                } else {
                    // Here the logo fallback goes through PictureService.loadResource rather than
                    // setImageResource, and is reached only if the tag check fails.
                    PictureService.loadResource(R.drawable.ic_app_logo, mHeadView);
                }
            } else {
                mHeadView.setImageResource(R.drawable.ic_app_logo);
            }


            //消息时间
            if (pos > 0) {
                Snap lastSnap = snaps.get(pos - 1);
                if (CommonUtils.getMinuteDifference(snap.getCreate_time(), lastSnap.getCreate_time()) > 5) {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
                } else {
                    mTimeView.setVisibility(View.GONE);
                }
            } else {
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
            }


            //消息内容处理
            mContentView.fromHtml(snap.getText_content());

            // Status icon first; then the head opens the owner's profile, and the failed icon
            // retries through ImMessageRoomActivity when the status is 2.
            updateSendStatus(snap, mFailSendView);
            mHeadView.setOnClickListener(v -> {
                Navigator.openUserProfile(context, snap.getOwnerId());
            });

            mFailSendView.setOnClickListener(v -> {
                if (context instanceof ImMessageRoomActivity) {
                    if (snap.getSnap_send_status() == 2) {
                        ((ImMessageRoomActivity) context).sendSnap(snap);
                    }
                }
            });


        }

    }

    /**
     * Row for shared feed messages (type 6). It parses the message's JSON into an ImFeedMessage,
     * shows its content as the title and a cover or background chosen by subtype, and opens the
     * feed on tap. Unlike the image, video and text rows, it does not call updateSendStatus.
     */
    class ChatRoomFeedViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        protected TextView chatroomItemTime;
        @BindView(R.id.chatroom_item_head)
        protected FCHeadImageView chatroomItemHead;
        @BindView(R.id.chatroom_item_fail)
        protected ImageView chatroomItemFail;
        @BindView(R.id.chatroom_item_content)
        protected FCImageView chatroomItemContent;
        @BindView(R.id.chatroom_item_content_play)
        protected ImageView chatroomItemContentPlay;
        @BindView(R.id.chatroom_item_title)
        protected TextView chatroomItemTitle;
        @BindView(R.id.chatroom_item_content_layout)
        protected RelativeLayout chatroomItemContentLayout;

        public ChatRoomFeedViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void getColorCompat(int pos) {

            Snap snap = snaps.get(pos);

            //头像处理
            String headUrl = snap.getOwner_head();
            if (!TextUtils.isEmpty(headUrl)) {
                chatroomItemHead.setTag(headUrl);
                chatroomItemHead.setImageDrawable(null);
                if (chatroomItemHead.getTag().equals(headUrl)) {
                    PictureService.loadImage(snap.getOwner_head(), chatroomItemHead);
                } else {
                    chatroomItemHead.setImageResource(R.drawable.ic_app_logo);
                }
            } else {
                chatroomItemHead.setImageResource(R.drawable.ic_app_logo);
            }


            //消息时间
            if (pos > 0) {
                Snap lastSnap = snaps.get(pos - 1);
                if (CommonUtils.getMinuteDifference(snap.getCreate_time(), lastSnap.getCreate_time()) > 5) {
                    chatroomItemTime.setVisibility(View.VISIBLE);
                    chatroomItemTime.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
                } else {
                    chatroomItemTime.setVisibility(View.GONE);
                }
            } else {
                chatroomItemTime.setVisibility(View.VISIBLE);
                chatroomItemTime.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
            }

            // The play badge is hidden first, so a recycled row shows it only when the subtype
            // below is 3.
            chatroomItemContentPlay.setVisibility(View.GONE);
            // Parsed again on every bind from the JSON string. Content, subtype, cover and id
            // below all come from this object.
            ImFeedMessage feedMessage = GsonUtils.fromJson2(snap.getJson_content(), ImFeedMessage.class);
            chatroomItemTitle.setText(feedMessage.getContent());

            //消息内容处理
            switch (feedMessage.getSubtype()) {
                // Subtypes 2 and 3 load the cover URL, and 3 also shows the play badge. Subtypes
                // 1, 4, 5 and 7 use fixed background drawables. Any other subtype loads nothing
                // into the content image.
                case 1:
                    PictureService.loadResource(R.drawable.im_feed_text_background, chatroomItemContent);
                    break;
                case 2:
                    PictureService.loadImage(feedMessage.getCover(), chatroomItemContent);
                    break;
                case 3:
                    PictureService.loadImage(feedMessage.getCover(), chatroomItemContent);
                    this.chatroomItemContentPlay.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    PictureService.loadResource(R.drawable.im_feed_voice_background, chatroomItemContent);
                    break;
                case 5:
                    PictureService.loadResource(R.drawable.im_feed_vote_background, chatroomItemContent);
                    break;
                case 7:
                    PictureService.loadResource(R.drawable.im_feed_link_background, chatroomItemContent);
                    // Link feeds with empty content get a fixed fallback title in place of the
                    // blank title set above.
                    if (TextUtils.isEmpty(feedMessage.getContent())) {
                        chatroomItemTitle.setText("我发这个给你，就是想引起你的注意～");
                    }
                    break;
            }


            // Tapping anywhere in the content block opens the feed by the id parsed from the JSON.
            chatroomItemContentLayout.setOnClickListener(v -> {
                Navigator.openFeedById(context, feedMessage.getId());
            });
            chatroomItemHead.setOnClickListener(v -> {
                Navigator.openUserProfile(context, snap.getOwnerId());
            });
            chatroomItemFail.setOnClickListener(v -> {
                if (context instanceof ImMessageRoomActivity) {
                    if (snap.getSnap_send_status() == 2) {
                        ((ImMessageRoomActivity) context).sendSnap(snap);
                    }
                }
            });
        }

    }

    // 0: sent, 1: sending, 2: send failed
    private void updateSendStatus(Snap snap, ImageView chatroomItemFail) {
        // Sets the status icon from the send status. Status 0 stops any spin and makes the icon
        // invisible, so it keeps its layout space. Status 1 shows the loading drawable spinning
        // endlessly at a linear rate. Status 2 shows the fail drawable and attaches a click
        // handler that forwards to sendFailListener. Any other value leaves the icon as it was.
        if (snap == null || chatroomItemFail == null) {
            return;
        }
        switch (snap.getSnap_send_status()) {
            case 0:
                chatroomItemFail.clearAnimation();
                chatroomItemFail.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // A new animation is loaded on every bind while a message is sending, and
                // startAnimation replaces any animation already running on the view.
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                anim.setInterpolator(lin);
                anim.setRepeatCount(Animation.INFINITE);
                chatroomItemFail.setImageResource(R.drawable.chatroom_msg_send_loading);
                chatroomItemFail.startAnimation(anim);
                anim.startNow();
                chatroomItemFail.setVisibility(View.VISIBLE);
                break;
            case 2:
                chatroomItemFail.clearAnimation();
                chatroomItemFail.setImageResource(R.drawable.chatroom_msg_send_fail);
                chatroomItemFail.setVisibility(View.VISIBLE);
                chatroomItemFail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendFailListener != null) {
                            sendFailListener.onSendFailClick(snap);
                        }
                    }
                });
                break;
        }

    }

    /**
     * Row for voice messages (type 5). It sizes the bubble by duration, marks unread incoming
     * clips, downloads missing audio into a cache file, and plays or stops the clip on tap through
     * the adapter's shared player.
     */
    class ChatRoomVoiceViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        protected TextView chatroomItemTime;
        @BindView(R.id.chatroom_item_head)
        protected FCHeadImageView chatroomItemHead;
        @BindView(R.id.im_voice_time_length)
        protected TextView imVoiceTimeLength;
        @BindView(R.id.im_voice_time_view)
        protected ImageView imVoiceTimeView;
        @BindView(R.id.chatroom_item_content_layout)
        protected RelativeLayout chatroomItemContentLayout;
        @BindView(R.id.chatroom_item_fail)
        protected ImageView chatroomItemFail;
        @BindView(R.id.im_voice_tips)
        protected ImageView chatroomItemUnReadTips;

        public ChatRoomVoiceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void getColorCompat(int pos) {

            Snap snap = snaps.get(pos);

            //头像处理
            String headUrl = snap.getOwner_head();
            if (!TextUtils.isEmpty(headUrl)) {
                chatroomItemHead.setTag(headUrl);
                chatroomItemHead.setImageDrawable(null);
                if (chatroomItemHead.getTag().equals(headUrl)) {
                    PictureService.loadImage(snap.getOwner_head(), chatroomItemHead);
                } else {
                    chatroomItemHead.setImageResource(R.drawable.ic_app_logo);
                }
            } else {
                chatroomItemHead.setImageResource(R.drawable.ic_app_logo);
            }


            //消息时间
            if (pos > 0) {
                Snap lastSnap = snaps.get(pos - 1);
                if (CommonUtils.getMinuteDifference(snap.getCreate_time(), lastSnap.getCreate_time()) > 5) {
                    chatroomItemTime.setVisibility(View.VISIBLE);
                    chatroomItemTime.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
                } else {
                    chatroomItemTime.setVisibility(View.GONE);
                }
            } else {
                chatroomItemTime.setVisibility(View.VISIBLE);
                chatroomItemTime.setText(CommonUtils.formatRelativeTime(snap.getCreate_time()));
            }

            //消息内容处理
            int duration = snap.getVoice_duration();
            // The width grows 4dp per second over a 60dp base, so a 10-second clip gets
            // dpToPx(100). A duration of 0 or less leaves the width unchanged.
            if (duration > 0) {
                ViewGroup.LayoutParams layoutParams = chatroomItemContentLayout.getLayoutParams();
                layoutParams.width = DensityUtil.dpToPx(context, 60 + duration * 4);
                chatroomItemContentLayout.setLayoutParams(layoutParams);
            }

            // The duration text is filled from the voice_second string even when the duration is
            // 0.
            imVoiceTimeLength.setText(context.getString(R.string.voice_second, duration));


            // The marker is hidden first, then shown only for another user's message whose unread
            // flag is 1.
            chatroomItemUnReadTips.setVisibility(View.GONE);

            boolean isSelf = (snap.getOwnerId() == CCApplication.getInstance().getCurrentUser().getUid()) ? true : false;
            boolean isUnRead = (snap.getUnread() == 1) ? true : false;
            if (!isSelf && isUnRead) {
                chatroomItemUnReadTips.setVisibility(View.VISIBLE);
            }

            final String voiceUrl = snap.getVoice_url();
            LogUtil.logError("tester at sign >>> voice_url() url = " + voiceUrl);
            // The duration and icon appear only when the message is sent (status 0) and its audio
            // is cached locally. Otherwise the bubble blinks and both are hidden, for example
            // while a received clip is still downloading.
            if (snap.getSnap_send_status() == 0 && AudioFileUtils.isLocalAvailable(voiceUrl)) {
                chatroomItemContentLayout.clearAnimation();
                imVoiceTimeLength.setVisibility(View.VISIBLE);
                imVoiceTimeView.setVisibility(View.VISIBLE);
            }else {
                startBlink(chatroomItemContentLayout);
                imVoiceTimeLength.setVisibility(View.GONE);
                imVoiceTimeView.setVisibility(View.GONE);
            }



            // A clip that is not cached yet is downloaded to the path that getCachePath gives for
            // its URL. downloadingUrls lets only the first bind for a URL start a transfer until
            // onEnd removes it.
            boolean isVoiceAvailable = AudioFileUtils.isLocalAvailable(voiceUrl);
            if (!isVoiceAvailable) {
                String filePath = AudioFileUtils.getCachePath(voiceUrl);
                final File destFile = new File(filePath);
                boolean isUrlAdded = downloadingUrls.add(voiceUrl);
                if (isUrlAdded) {
                    // Callbacks are delivered on the Android main thread, so they can read snaps
                    // and notify the adapter directly.
                    CCApplication.getInstance().getRetrofitClient()
                            .download(voiceUrl, destFile)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new TransferObserver() {
                                @Override
                                public void onSuccess2(TransferEvent e) {
                                    // A refresh happens only while the hosting
                                    // ImMessageRoomActivity is not finishing.
                                    if (context instanceof ImMessageRoomActivity) {
                                        LogUtil.logError("tester at sign >>> ImChatContentAdapter download success ImMessage Room onSuccess()");
                                        ImMessageRoomActivity roomActivity = (ImMessageRoomActivity) context;
                                        if (roomActivity != null && !roomActivity.isFinishing()) {
                                            // The list is scanned as it is when the download
                                            // completes, not at the position bound earlier. Every
                                            // row with the same voice URL is rebound and re-checks
                                            // the cache.
                                            for (int i = 0; i < snaps.size(); i++) {
                                                Snap item = snaps.get(i);
                                                if (item != null && voiceUrl.equals(item.getVoice_url())) {
                                                    notifyItemChanged(i);
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    super.onFailure(msg);
                                    // The destination file is deleted on failure, so no partly
                                    // written file stays at the cache path.
                                    if (destFile.exists()) {
                                        destFile.delete();
                                    }
                                }

                                @Override
                                public void onEnd() {
                                    super.onEnd();
                                    LogUtil.logError("tester at sign >>> onEnd()");
                                    // Removing the URL lets a later bind start a new download if
                                    // the file is still missing.
                                    downloadingUrls.remove(voiceUrl);
                                }
                            });
                }
            }

            // A click first marks the message read, both in the database and on the Snap, and then
            // stops if the clip is not cached yet.
            chatroomItemContentLayout.setOnClickListener((v) -> {
                chatroomItemUnReadTips.setVisibility(View.GONE);
                ChatDbManager.getInstance().markSnapRead(snap.getId());
                snap.setUnread(0);

                boolean isAvailable = AudioFileUtils.isLocalAvailable(snap.getVoice_url());
                if (!isAvailable) return;


                // While any clip plays, the previous row's icon is reset and playback is stopped.
                // Clicking the same clip again only stops it and clears playingUrl, so the next
                // click plays it from the start.
                if (voicePlayer.isPlaying()) {
                    if (playingVoiceView != null) {
                        ivVoiceAnimation();
                    }
                    voicePlayer.stop();

                    //连续点击语音，如果正在播放停止当前语音
                    if (playingUrl.equals(voiceUrl)) {
                        playingUrl = "";
                        return;
                    }
                }

                // 播放语音
                if (TextUtils.isEmpty(playingUrl) || !playingUrl.equals(voiceUrl)) {
                    // 开始播放动画
                    boolean isSelf1 = snap.getOwnerId() == CCApplication.getInstance().getCurrentUser().getUid() ? true : false;
                    // The icon animation follows ownership: own clips use play_voice_to_animation,
                    // and others use play_voice_from_animation. The Boolean tag stored below lets
                    // ivVoiceAnimation restore the matching still icon.
                    if (isSelf1) {
                        imVoiceTimeView.setBackgroundResource(R.drawable.play_voice_to_animation);
                    } else {
                        imVoiceTimeView.setBackgroundResource(R.drawable.play_voice_from_animation);
                    }
                    // The cast relies on the background just set being an AnimationDrawable
                    // resource.
                    AnimationDrawable animDrawable = (AnimationDrawable) imVoiceTimeView.getBackground();
                    animDrawable.start();
                    playingVoiceView = imVoiceTimeView;
                    playingVoiceView.setTag(isSelf1);

                    voicePlayer.load(voiceUrl).play();
                    // When playback completes, the player and the animation are stopped, this
                    // row's still icon is restored, and playingUrl becomes null. The emptiness
                    // check above treats null like no clip.
                    voicePlayer.setOnCompletionListener(player -> {
                        voicePlayer.stop();
                        if (animDrawable.isRunning()) {
                            animDrawable.stop();
                        }

                        imVoiceTimeView.clearAnimation();
                        imVoiceTimeView.setBackgroundResource(isSelf1 ? R.drawable.im_voice_send_icon : R.drawable.play_voice_from3);
                        playingUrl = null;
                    });
                    // Recorded after playback starts, so a second click on this row matches it and
                    // stops the clip.
                    playingUrl = voiceUrl;
                }
            });

            // The head opens the owner's profile, and the failed icon retries through
            // ImMessageRoomActivity while the status is 2.
            chatroomItemHead.setOnClickListener(v -> {
                Navigator.openUserProfile(context, snap.getOwnerId());
            });
            chatroomItemFail.setOnClickListener(v -> {
                if (context instanceof ImMessageRoomActivity) {
                    if (snap.getSnap_send_status() == 2) {
                        ((ImMessageRoomActivity) context).sendSnap(snap);
                    }
                }
            });
        }

    }

    /**
     * Stops the animation on the icon of the row that last played and puts back its still icon,
     * chosen by the Boolean tag stored when playback began. It does nothing if no clip has played
     * yet.
     */
    private void ivVoiceAnimation() {
        if (null == playingVoiceView) {
            return;
        }

        AnimationDrawable animDrawable = (AnimationDrawable) playingVoiceView.getBackground();
        if (animDrawable != null && animDrawable.isRunning()) {
            animDrawable.stop();
        }

        playingVoiceView.clearAnimation();
        // Unboxing needs the Boolean tag set when playback started, since any other tag would fail
        // here.
        boolean isSelf = (boolean) playingVoiceView.getTag();
        playingVoiceView.setBackgroundResource(isSelf ? R.drawable.im_voice_send_icon : R.drawable.play_voice_from3);
    }


    /**
     * Callback for a click on a failed message's status icon; it receives that message.
     */
    public interface SendFailListener {
        void onSendFailClick(Snap snap);
    }

    /**
     * Fades the view between full and 40% opacity, one second each way, and repeats until
     * clearAnimation is called, as the voice row does once its clip is ready.
     */
    private void startBlink(View blinkView) {
        AlphaAnimation blinkAlpha = new AlphaAnimation(1.0f, 0.4f);
        blinkAlpha.setDuration(1000);
        blinkAlpha.setFillAfter(true);
        blinkAlpha.setFillBefore(true);
        blinkAlpha.setRepeatMode(AlphaAnimation.REVERSE);
        blinkAlpha.setRepeatCount(AlphaAnimation.INFINITE);
        blinkView.startAnimation(blinkAlpha);
    }
}
