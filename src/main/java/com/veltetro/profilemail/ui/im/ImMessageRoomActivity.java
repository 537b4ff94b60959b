/*
 * Shows one chat box. It loads the box's messages page by page from ImMessageThread into a list,
 * and it sends text, emoji, image, video and hold-to-record voice messages. It also hosts a live
 * voice and video panel with a grid of member cells. onCreate binds the views, builds the live
 * grid, then reads the chat box id, clears its unread count, registers for loaded pages and
 * requests page 1, which comes back through onSnapsLoaded. The toolbar and layout follow the
 * stored ChatBox and are rebuilt on ChatBoxSyncDone, while SnapSyncDone reloads page 1. On the way
 * out, finish clears the unread count again, cancels the box in the thread and posts an
 * unread-change event.
 */
package com.veltetro.profilemail.ui.im;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.EmojiconEditText;
import com.ralnovo.fun.emojilibs.EmojiconGridFragment;
import com.ralnovo.fun.emojilibs.EmojiconsFragment;
import com.ralnovo.fun.emojilibs.emoji.Emojicon;
import com.veltetro.agoralib.AgoraEngineManager;
import com.veltetro.agoralib.EngineCallback;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.AppUtils;
import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.base.dlg.FunCenterDialog;
import com.veltetro.profilemail.base.dlg.FunVoiceDialog;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.socketcmd.proto.ProtoConverter;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.PartyExitEvent;
import com.veltetro.profilemail.data.event.SnapUnReadCountChange;
import com.veltetro.profilemail.media.AudioFileUtils;
import com.veltetro.profilemail.media.AudioRecorder;
import com.veltetro.profilemail.media.MedaiCaptureActivity;
import com.veltetro.profilemail.socket.model.ChatBoxSyncDone;
import com.veltetro.profilemail.socket.model.SnapSyncDone;
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.profilemail.ui.circle.DetailPartyActivity;
import com.veltetro.profilemail.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.profilemail.ui.im.adapter.IMLiveGroupAdapter;
import com.veltetro.profilemail.ui.im.adapter.ImChatContentAdapter;
import com.veltetro.profilemail.ui.im.data.ImImageMessage;
import com.veltetro.profilemail.ui.im.data.ImVideoMessage;
import com.veltetro.profilemail.ui.im.data.VideoStatusData;
import com.veltetro.proto.im.AuvChatbox;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the message thread's page listener, the touch listener of the hold-to-talk button, and
 * the emoji fragment's click and send listener, so those callbacks all arrive here.
 */
public class ImMessageRoomActivity extends CCActivity implements EngineCallback, ImMessageThread.SnapsLoadListener, View.OnTouchListener, EmojiconsFragment.OnEmojiconSendClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {

    @BindView(R.id.common_toolbar) Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_title) TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_menu) ImageView commonToolbarMenu;
    @BindView(R.id.common_toolbar_div_line) View commonToolbarDivLine;

    @BindView(R.id.im_toolbar_head) FCHeadImageView imToolbarHead;

    @BindView(R.id.im_message_top_layout) LinearLayout imMessageTopLayout;
    @BindView(R.id.im_message_top_layout_voice_view) ImageView imMessageTopLayoutVoiceView;
    @BindView(R.id.im_message_top_layout_video_view) ImageView imMessageTopLayoutVideoView;

    @BindView(R.id.im_message_tips_layout) RelativeLayout imMessageTipsLayout;
    @BindView(R.id.im_message_tips_layout_head) ImageView imMessageTipsLayoutHead;
    @BindView(R.id.im_message_tips_layout_title) TextView imMessageTipsLayoutTitle;
    @BindView(R.id.im_message_tips_layout_arrow) ImageView imMessageTipsLayoutArrow;

    @BindView(R.id.im_message_refreshLayout) SmartRefreshLayout imMessageRefreshLayout;
    @BindView(R.id.im_message_recycler_view) RecyclerView imMessageRecyclerView;

    @BindView(R.id.im_message_func_layout) LinearLayout imMessageFuncLayout;
    @BindView(R.id.im_message_func_join_layout) View imMessageFuncJoinLayout;

    @BindView(R.id.im_message_func_layout_type_view) ImageView imMessageFuncLayoutTypeView;
    @BindView(R.id.im_message_func_layout_voice_view) RelativeLayout imMessageFuncLayoutVoiceView;
    @BindView(R.id.im_message_func_layout_voice_view_title) TextView imMessageFuncLayoutVoiceViewTitle;
    @BindView(R.id.im_message_func_layout_edittext_view) EmojiconEditText imMessageFuncLayoutEdittextView;

    @BindView(R.id.im_message_func_layout_emoji_view) ImageView imMessageFuncLayoutEmojiView;
    @BindView(R.id.im_message_func_layout_more_view) ImageView imMessageFuncLayoutMoreView;
    @BindView(R.id.im_message_func_layout_more_layout) LinearLayout imMessageFuncLayoutMoreLayout;

    @BindView(R.id.msg_viewstub_head_layout) RelativeLayout msgViewstubHeadLayout;
    @BindView(R.id.msg_viewstub_change_view) ImageView mLiveGroupChangedView;
    @BindView(R.id.msg_viewstub_closed_view) ImageView mLiveGroupClosedView;

    @BindView(R.id.msg_viewstub_recyclerview) RecyclerView mLiveGroupRecyclerView;
    @BindView(R.id.msg_viewstub_bootom_layout) RelativeLayout msgViewstubBootomLayout;
    @BindView(R.id.msg_viewstub_camera_view) ImageView mLiveGroupVideoView;
    @BindView(R.id.msg_viewstub_video_layout) LinearLayout mLiveGroupVideoLayout;
    @BindView(R.id.msg_viewstub_mute_view) ImageView mLiveGroupAudioView;
    @BindView(R.id.msg_viewstub_mute_layout) LinearLayout mLiveGroupMuteLayout;
    @BindView(R.id.msg_viewstub_center_layout) LinearLayout mLiveGroupCenterLayout;
    @BindView(R.id.msg_viewstub_join_view) ImageView mLiveGroupJoinView;
    @BindView(R.id.msg_viewstub_join_text) TextView mLiveGroupJoinText;


    @BindView(R.id.im_msg_live_root_layout) LinearLayout IMLiveLayout;
    @BindView(R.id.im_msg_live_main_layout) View IMMainLiveLayout;

    /**
     * Created lazily by showVoiceDialog. finishVoiceRecord and the timer use it directly, which
     * relies on startVoiceRecord having shown it first.
     */
    private FunVoiceDialog voiceDialog;

    private IMLiveGroupAdapter liveGroupAdapter;
    private GridLayoutManager liveLayoutManager;

    /**
     * Cells of users currently on the microphone, in join order. Cells compare equal by ucode, so
     * a fresh ownLiveStatus() finds the signed-in user's cell with contains, indexOf and remove.
     */
    private List<VideoStatusData> liveVideoDatas;
    private FunCenterDialog centerDialog;

    /**
     * Stays -1 when the intent has no chat box id extra. refreshChatBox then finds no row and
     * leaves the toolbar untouched.
     */
    private Long chatBoxId;
    private ChatBox chatBox;

    private ImChatContentAdapter chatContentAdapter;

    /**
     * Vertical distance in pixels between the press point and the finger. On ACTION_CANCEL it is
     * set to Integer.MAX_VALUE so the recording counts as slid away and gets deleted.
     */
    private int moveDistance;
    private float touchStartY;
    private int volumeResId;

    /**
     * At most one of the two panel flags ends up true, because the end of each panel animation
     * sets its own flag and clears the other.
     */
    private boolean moreLayoutOpen;
    private boolean emojiLayoutOpen;
    /**
     * Cleared when a join succeeds. While it is true, finish removes the stored chat box rows.
     */
    private boolean pendingLeave;
    private boolean liveMuted = false;
    private boolean liveVideoEnabled = false;

    /**
     * The running one-second recording timer. It is disposed when a recording ends, at the
     * 60-second cap and in onDestroy.
     */
    private DisposableSubscriber<Long> timerDisposable;
    /**
     * True while the next tap on the type button switches from the text field to the hold-to-talk
     * button. msgTypeEvent flips it after each switch.
     */
    private boolean voiceMode = true;
    /**
     * Whole seconds elapsed in the current recording, set by each timer tick. A value under 1 at
     * release means the clip is discarded as too short.
     */
    private long countdownSeconds = 0;
    /**
     * Page last requested from the thread. It starts at 1, and each pull-down adds one to load
     * older messages.
     */
    private int pageIndex;
    /**
     * File path of the current recording, from AudioFileUtils.newRecordPath. The same path goes to
     * both the recorder and the voice snap.
     */
    private String voiceSessionId;
    private AudioRecorder voiceRecorder = new AudioRecorder();
    /**
     * Snap created when recording starts. finishVoiceRecord either sends it or deletes it, and
     * onDestroy deletes it if recording is still running.
     */
    private Snap pendingSubscription;


    private void joinChatBox() {
        // The socket request runs on the io scheduler, and its result is handled on the main
        // thread so the handler can touch views.
        Observable<SocketRsp> observable = SocketRequests.joinChatbox(chatBoxId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        SocketCommonObserver socketObser = new SocketCommonObserver<SocketRsp>() {
            @Override public void onSuccess(SocketRsp rsp) {
                AuvChatbox.JoinChatboxRsp data = rsp.getRsp(AuvChatbox.JoinChatboxRsp.class);
                // Code 0 is success. It hides the join bar, shows the input bar and menu, and
                // replaces the local chatBox with the server's copy when that copy converts to
                // non-null.
                if (data.getCode() == 0) {
                    pendingLeave = false;
                    setJoinState(false);
                    ChatBox fetchedChatBox = ProtoConverter.toChatBox(data.getChatbox());
                    if (fetchedChatBox != null) {
                        chatBox = fetchedChatBox;
                        if (!chatBox.isSingle()) {
                            // Group boxes get a title from the server's member count. Single chats
                            // keep the other user's name set by refreshChatBox.
                            commonToolbarTitle.setText(getString(R.string.im_message_room_title, chatBox.getName(), chatBox.getMember_count()));
                        }
                    }
                } else {
                    AppUtils.showToast("加入失败");
                }
            }

            @Override public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override protected void onStart() {
                super.onStart();
            }
        };
        observable.subscribeWith(socketObser);
        subscribe(socketObser);
    }

    private void clearPending() {
    }

    private void clearState() {
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before the init methods run, because every one of them
        // uses the bound views.
        setContentView(R.layout.activity_im_message_room);
        ButterKnife.bind(this);
        initLiveGroup();
        initViews();
        initData();
        // refreshChatBox runs after initData because it loads the row by the chatBoxId that
        // initData reads from the intent.
        refreshChatBox();
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        imMessageRecyclerView.setLayoutManager(linearLayoutManager);
        // Puts a 10dp divider between message rows.
        imMessageRecyclerView.addItemDecoration(new DividerItemDecoration2(this, com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, dpToPx(10f)));
        chatContentAdapter = new ImChatContentAdapter(this);
        imMessageRecyclerView.setAdapter(chatContentAdapter);

        imMessageFuncLayoutVoiceView.setOnTouchListener(this);

        // A pull-down asks for the next older page. Setting refreshing lets onSnapsLoaded stop the
        // refresh animation once that page arrives.
        imMessageRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshing = true;
            ++pageIndex;
            ImMessageThread.getInstance().loadChatboxPage(chatBoxId, pageIndex);
        });

        // Only pull-down paging is used, so pulling up at the bottom loads nothing.
        imMessageRefreshLayout.setEnableLoadMore(false);

        imMessageFuncLayoutEdittextView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendTextMessage();
            }
            // Returns false even after sending, so the keyboard's own handling of the action still
            // runs.
            return false;
        });

    }

    private void initData() {
        chatBoxId = getIntent().getLongExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", -1L);
        // Opening the room marks it read, and finish does the same again on the way out.
        ChatDbManager.getInstance().updateUnreadCount(chatBoxId, 0);
        // The listener is registered before the first load so that page 1's result has a receiver.
        ImMessageThread.getInstance().setListener(this);
        pageIndex = 1;
        ImMessageThread.getInstance().loadChatboxPage(chatBoxId, 1);
    }

    private void initLiveGroup() {
        // Four columns with vertical scrolling turned off, so the eight cells from resetVideoDatas
        // sit as two fixed rows.
        liveLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLiveGroupRecyclerView.setLayoutManager(liveLayoutManager);
        ((SimpleItemAnimator) mLiveGroupRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mLiveGroupRecyclerView.addItemDecoration(new GridSpacingItemDecoration(0, 0, 0, dpToPx(10f)));
        liveGroupAdapter = new IMLiveGroupAdapter(this);
        mLiveGroupRecyclerView.setAdapter(liveGroupAdapter);
        liveVideoDatas = new ArrayList<>();
        // Runs with an empty list at first, so the grid starts as eight placeholders.
        resetVideoDatas();
    }

    // Fills the live grid up to 8 cells with empty placeholders
    private void resetVideoDatas() {
        // For example, three users on the microphone give five placeholders. A full list of eight
        // gives none.
        int emptyCount = 8 - liveVideoDatas.size();
        List<VideoStatusData> list = new ArrayList<>();
        list.addAll(liveVideoDatas);
        for (int i = 0; i < emptyCount; i++) {
            list.add(new VideoStatusData());
        }
        liveGroupAdapter.setVideoStatuses(list);
        // Walks the real cells against the views now shown at the same index. A view that already
        // belongs to the same ucode is refreshed in place through refreshViewHolder, and any other
        // is rebound with notifyItemChanged.
        for (int i = 0; i < liveVideoDatas.size(); i++) {
            VideoStatusData data = liveVideoDatas.get(i);
            IMLiveGroupAdapter.FunGroupLiveViewHolder holder = (IMLiveGroupAdapter.FunGroupLiveViewHolder) mLiveGroupRecyclerView.getChildViewHolder(liveLayoutManager.getChildAt(i));
            if (holder.videoStatus.getUcode() == data.getUcode()) {
                LogUtil.logError("imdev at sign >>> resetVideoDatas()  \u4e0d\u53bb\u5237\u65b0holder" + holder.videoStatus.isEnable() + ">>>>>>>=" + data.isEnable());
                liveGroupAdapter.refreshViewHolder(data, holder);
            } else {
                liveGroupAdapter.notifyItemChanged(i);
            }
        }
        // Rebinds the placeholder range. With three users this covers positions 3 to 7.
        liveGroupAdapter.notifyItemRangeChanged(liveVideoDatas.size(), emptyCount);
    }

    @OnClick({R.id.im_message_top_layout_voice_view, R.id.im_message_tips_layout_arrow}) void initViewStub() {
        clearPending();
        // Opens the live panel, with the voice engine's worker thread.
        AgoraEngineManager.getInstance().initWorkerThread();
        IMLiveLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.common_toolbar_menu) void initBoxMenu() {
        Intent intent = new Intent(this, DetailPartyActivity.class);
        // Opens the party detail screen for this box, passing the loaded chatBox's id.
        intent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", chatBox.getId());
        startActivity(intent);
    }

    private void showEmojiLayout() {
        // Returns quietly when the panel view is absent. Otherwise it is called only after the
        // open animation has reached full height.
        if (imMessageFuncLayoutMoreLayout == null) return;
        getLayoutInflater().inflate(R.layout.im_emoji_layout, imMessageFuncLayoutMoreLayout);
        EmojiconsFragment emojiFragment = EmojiconsFragment.newInstance(false);
        // Puts the emoji picker into the container that im_emoji_layout has just added to the
        // panel.
        getSupportFragmentManager().beginTransaction().replace(R.id.chatbox_room_emoji_group, emojiFragment).commit();
    }

    private void showFunctionLayout() {
        if (imMessageFuncLayoutMoreLayout == null) return;
        // Shows the close icon while the panel is open. The end of every panel animation restores
        // the plain more icon.
        imMessageFuncLayoutMoreView.setImageResource(R.drawable.im_message_func_closed_more_icon);
        View view = getLayoutInflater().inflate(R.layout.im_function_layout, imMessageFuncLayoutMoreLayout);
        view.findViewById(R.id.im_function_img).setOnClickListener(v -> {
            // With storage access it opens the picker for up to nine items under request 3013.
            // Without it, it asks for the permission under code 1, and onRequestPermissionsResult
            // reopens the picker once it is granted.
            if (PermissionUtils.hasStoragePermission(this)) {
                ImagePicker.pickImages(ImMessageRoomActivity.this, 3013, 9, false);
            } else {
                PermissionUtils.requestStoragePermission(this, 1);
            }
            showOrHideFuctionLayoutEvent();
        });
        view.findViewById(R.id.im_function_camera).setOnClickListener(v -> {
            // The panel starts closing before the camera opens or the camera permission (code 2)
            // is requested.
            showOrHideFuctionLayoutEvent();
            if (PermissionUtils.canUseCamera(this)) {
                openCamera();
            } else {
                PermissionUtils.requestCameraPermission(this, 2);
            }
        });
    }

    @OnClick(R.id.im_message_func_layout_emoji_view) void startEmojiEvent() {
        // Opens to 200dp when closed and closes to 0 when open, over 200ms.
        int startHeight = emojiLayoutOpen ? dpToPx(200) : 0;
        int endHeight = emojiLayoutOpen ? 0 : dpToPx(200);
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (imMessageFuncLayoutMoreLayout != null) {
                // Drives the panel height frame by frame and calls requestLayout so each new
                // height is laid out.
                imMessageFuncLayoutMoreLayout.getLayoutParams().height = value;
                imMessageFuncLayoutMoreLayout.requestLayout();
            }
            // Runs once, on the frame that carries the end value. The panel is emptied and the
            // flags are reset. Emoji content is added only when the panel has just opened, so a
            // close leaves it empty.
            if (endHeight == value) {
                emojiLayoutOpen = value == dpToPx(200);
                moreLayoutOpen = false;
                if (imMessageFuncLayoutMoreLayout != null) {
                    imMessageFuncLayoutMoreLayout.removeAllViews();
                }
                if (value == dpToPx(200)) {
                    showEmojiLayout();
                }
            }
        });
        animator.start();

    }

    @OnClick(R.id.im_message_func_layout_more_view) void showOrHideFuctionLayoutEvent() {
        LogUtil.logError("imdev at sign >>> startLayoutEvnet()" + "  " + "startLayoutEvnet");
        // Same 0 to 200dp animation as the emoji panel. If the emoji panel is open, moreLayoutOpen
        // is false, so the height drops to 0 and grows back, and the end frame swaps the emoji
        // views for the function views.
        int startHeight = moreLayoutOpen ? dpToPx(200) : 0;
        int endHeight = moreLayoutOpen ? 0 : dpToPx(200);
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (imMessageFuncLayoutMoreLayout != null) {
                imMessageFuncLayoutMoreLayout.getLayoutParams().height = value;
                imMessageFuncLayoutMoreLayout.requestLayout();
            }
            if (endHeight == value) {
                // At the end of the animation it records whether the panel is now open and marks
                // the emoji panel closed, since the panel's contents are cleared either way.
                moreLayoutOpen = value == dpToPx(200);
                emojiLayoutOpen = false;
                if (imMessageFuncLayoutMoreLayout != null) {
                    imMessageFuncLayoutMoreLayout.removeAllViews();
                    imMessageFuncLayoutMoreView.setImageResource(R.drawable.im_message_func_more_icon);
                }
                if (value == dpToPx(200)) {
                    showFunctionLayout();
                }
            }
        });
        animator.start();

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 3012 is the capture screen. Type 1 sends the returned path as a one-image
            // message, type 2 sends it as a video, and any other type sends nothing.
            if (requestCode == 3012) {
                if (resultCode == Activity.RESULT_OK) {
                    int type = data.getIntExtra("SELECTED_TYPE_PARAM", 0);
                    String key = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                    if (type == 1) {
                        List<String> list = new ArrayList<>();
                        list.add(key);
                        ImMessageThread.getInstance().sendImages(new ImImageMessage(chatBoxId, list));
                    } else if (type == 2) {
                        ImMessageThread.getInstance().sendVideo(new ImVideoMessage(chatBoxId, key));
                    }
                }
            } else if (requestCode == 3013) {
                // Request 3013 is the picker. When a video is flagged, only the first path is sent
                // as a video. Otherwise every path goes into one image message.
                if (data != null) {
                    boolean isVideoSelected = data.getBooleanExtra("select_result_video_selected", false);
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    if (isVideoSelected) {
                        if (images != null && !images.isEmpty()) {
                            ImMessageThread.getInstance().sendVideo(new ImVideoMessage(chatBoxId, images.get(0)));
                        }
                    } else {
                        ImMessageThread.getInstance().sendImages(new ImImageMessage(chatBoxId, images));
                    }
                }
            }
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the picker (code 1) or the camera (code 2) once that permission is granted.
        // There is no branch for the audio code 4, so recording starts only on the next press.
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
            ImagePicker.pickImages(ImMessageRoomActivity.this, 3013, 9, false);
        } else if (requestCode == 2 && PermissionUtils.canUseCamera(this)) {
            openCamera();
        }
    }

    void openCamera() {
        Intent captureIntent = new Intent(this, MedaiCaptureActivity.class);
        // The capture result comes back to onActivityResult under request 3012.
        startActivityForResult(captureIntent, 3012);
    }

    @Override protected void onResume() {
        super.onResume();

    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // Handles only the hold-to-talk button. Without audio permission it requests it under code
        // 4 and does not consume the event.
        if (v.getId() != R.id.im_message_func_layout_voice_view) return false;
        if (!PermissionUtils.canRecordAudio(this)) {
            PermissionUtils.requestAudioPermission(this, 4);
            return false;
        }
        int what = event.getAction();
        switch (what) {
            case MotionEvent.ACTION_DOWN:
                // Stores the press point that later MOVE and UP offsets are measured from, then
                // starts recording at once.
                touchStartY = event.getY();
                moveDistance = 0;
                startVoiceRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once recording has stopped, for example after the 60-second cap, moves are not
                // consumed and the dialog is left alone.
                if (!voiceRecorder.isRecording()) return false;
                // The offset is measured from the point where the press began. Sliding more than
                // 100px away switches the dialog to the cancel
                // state (0). Within that distance it shows the recording state (1).
                moveDistance = (int) Math.abs(event.getY() - touchStartY);// 手指移动的偏移量
                LogUtil.logError("imdev at sign >>> onTouch()" + "  " + "MotionEvent.ACTION_MOVE" + moveDistance);
                if (moveDistance > 100) {
                    showVoiceDialog(0);
                } else {
                    showVoiceDialog(1);
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.logError("imdev at sign >>> onTouch()" + "  " + "MotionEvent.ACTION_UP");
                // The release distance decides the outcome: finishVoiceRecord sends the clip at
                // 100px or less and deletes it beyond that.
                moveDistance = (int) Math.abs((event.getY() - touchStartY));
                finishVoiceRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
                moveDistance = Integer.MAX_VALUE;
                finishVoiceRecord();
                break;
        }
        // Consuming ACTION_DOWN is what keeps the MOVE, UP and CANCEL events coming to this
        // listener.
        return true;
    }

    private void startVoiceRecord() {
        // The count is reset before the new timer starts, so a stale value from the last clip
        // cannot make this one look long enough.
        countdownSeconds = 0;
        voiceSessionId = AudioFileUtils.newRecordPath();
        voiceRecorder.startRecording(voiceSessionId);
        showVoiceDialog(1);
        // The voice snap is created when recording starts and kept pending. finishVoiceRecord
        // later sends it or deletes it.
        pendingSubscription = ImMessageThread.getInstance().sendVoiceMessage(new VoiceMessage(chatBoxId, voiceSessionId));

        // First tick comes one second in, then once a second, delivered on the main thread so the
        // dialog can be updated.
        Flowable<Long> countDownFlowable = Flowable.interval(1L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
        DisposableSubscriber<Long> disposableSubscriber = new DisposableSubscriber<Long>() {

            @Override public void onNext(Long aLong) {
                // Tick numbers start at 0, so after the first second countdownSeconds is 1.
                countdownSeconds = aLong + 1;
                LogUtil.logError("imdev at sign >>> CountDownObserver onNext()" + countdownSeconds);
                // The recording is capped at 60 seconds: the 60th tick stops the timer and
                // finishes it as if released. In the last 10 seconds, state 4 shows the remaining
                // count, for example 52 seconds show "8". Before that, the volume image
                // is refreshed.
                if (countdownSeconds >= 60) {
                    CommonUtils.disposeQuietly(timerDisposable);
                    finishVoiceRecord();
                } else if (60 - countdownSeconds <= 10) {
                    if (voiceDialog != null) {
                        voiceDialog.setState(4);
                        voiceDialog.setCountdownText(60 - countdownSeconds + "");
                    }
                } else {
                    voiceDialog.setVolumeImage(getVolumeImageResource());
                }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
        };
        countDownFlowable.subscribeWith(disposableSubscriber);
        // Kept so that finishVoiceRecord, the 60-second cap and onDestroy can stop the timer.
        timerDisposable = disposableSubscriber;
    }

    public int getVolumeImageResource() {
        // Maps the recorder's amplitude onto five images in steps of 20. For example, 45 falls
        // under 60 and picks voice_volume_3, and 80 or more picks voice_volume_5. The last choice
        // is kept in volumeResId and returned again if there is no recorder.
        if (voiceRecorder != null) {
            int ratio = voiceRecorder.getAmplitude();
            LogUtil.logError("imdev at sign >>> getVolmeImageResource()" + ratio);
            if (ratio < 20) {
                volumeResId = R.drawable.voice_volume_1;
            } else if (ratio < 40) {
                volumeResId = R.drawable.voice_volume_2;
            } else if (ratio < 60) {
                volumeResId = R.drawable.voice_volume_3;
            } else if (ratio < 80) {
                volumeResId = R.drawable.voice_volume_4;
            } else {
                volumeResId = R.drawable.voice_volume_5;
            }
        }
        return volumeResId;
    }

    private void finishVoiceRecord() {
        // Reached when the clip has already been finished, for example when the 60-second cap
        // stopped it and the finger is lifted later. It only resets the dialog to state 3.
        if (!voiceRecorder.isRecording()) {
            if (voiceDialog != null && voiceDialog.isShowing()) {
                showVoiceDialog(3);
            }
            return;
        }
        voiceRecorder.stopRecording();
        CommonUtils.disposeQuietly(timerDisposable);
        ImMessageThread messageThread = ImMessageThread.getInstance();
        // A press shorter than one timer tick is discarded. It shows state 2, switches to state 3
        // after 500ms and deletes the pending snap.
        if (countdownSeconds < 1) {
            voiceDialog.setState(2);
            new Handler().postDelayed(() -> voiceDialog.setState(3), 500);
            messageThread.deleteSnap(pendingSubscription);
        } else {
            voiceDialog.setState(3);
            // For example, a five-second clip released 40px from the press point is sent, while
            // one released 150px away, or cancelled, is deleted.
            if (moveDistance <= 100) {
                messageThread.sendVoiceSnap(pendingSubscription);
            } else {
                messageThread.deleteSnap(pendingSubscription);
            }
        }
    }

    @OnClick(R.id.common_toolbar_back) void outEvent() {
        finish();
    }

    @OnClick(R.id.im_message_func_join_layout) void joinPartyEvent() {
        joinChatBox();
    }

    @OnClick(R.id.msg_viewstub_camera_view) void liveVideoEvent() {
        AgoraEngineManager engineManager = AgoraEngineManager.getInstance();
        if (liveVideoEnabled) {
            // Toggles the engine's video and then mirrors the new state into the own cell. The
            // camera button is visible only while on the microphone, per refreshLivePanel.
            engineManager.disableVideo();
        } else {
            engineManager.enableVideo();
        }
        liveVideoEnabled = !liveVideoEnabled;
        // The own cell shows the camera's view while it is on, the avatar while it is off.
        VideoStatusData own = liveVideoDatas.get(liveVideoDatas.indexOf(ownLiveStatus()));
        own.setEnable(liveVideoEnabled);
        // The grid is rebuilt so the own cell switches between the camera view and the avatar.
        resetVideoDatas();
        refreshLivePanel();
    }

    private void showLiveCenterDialog() {
        if (centerDialog == null) {
            // One dialog is reused. Its title, text and OK action are set afresh on each show, and
            // onMic is captured when the dialog opens.
            centerDialog = new FunCenterDialog(this);
        }
        // Closing the panel takes the user off the microphone first.
        boolean onMic = AgoraEngineManager.getInstance().isConfigured() && liveVideoDatas.contains(ownLiveStatus());
        centerDialog.setTitleTextRes(R.string.im_live_close_title);
        centerDialog.setDescText(onMic ? getString(R.string.im_live_close_desc) : "");
        centerDialog.setOkClickListener(v -> {
            if (onMic) {
                livejoin2quitEvent();
            }
            // OK always hides the live panel. If the user was on the microphone,
            // livejoin2quitEvent takes them off first.
            IMLiveLayout.setVisibility(View.GONE);
            centerDialog.dismiss();
        });
        centerDialog.show();
    }

    @OnClick(R.id.msg_viewstub_mute_view) void liveMuteEvent() {
        AgoraEngineManager engineManager = AgoraEngineManager.getInstance();
        // Toggles the microphone and flips the flag, then refreshLivePanel swaps the icon to
        // match.
        if (liveMuted){
            engineManager.unmuteAudio();
        }else {
            engineManager.muteAudio();
        }
        liveMuted = !liveMuted;
        refreshLivePanel();
    }

    @OnClick(R.id.msg_viewstub_change_view) void liveChangeCameraEvent() {
        // Only visible while the camera is on, as set by refreshLivePanel.
        AgoraEngineManager.getInstance().getEngine().switchCamera();
    }

    @OnClick(R.id.msg_viewstub_closed_view) void liveClosedEvent() {
        showLiveCenterDialog();
    }

    @OnClick(R.id.msg_viewstub_join_view) void livejoin2quitEvent() {
        // Does nothing until the engine is configured.
        if (!AgoraEngineManager.getInstance().isConfigured()) return;
        AgoraEngineManager engineManager = AgoraEngineManager.getInstance();
        VideoStatusData own = ownLiveStatus();
        if (liveVideoDatas.contains(own)) {
            // Leaving resets the microphone and the camera for the next join.
            engineManager.unmuteAudio();
            engineManager.disableVideo();
            // The engine is released after audio and video are reset, and the flags are cleared so
            // the next join starts unmuted with the camera off.
            engineManager.release();
            liveMuted = false;
            liveVideoEnabled = false;
            liveVideoDatas.remove(own);
        } else {
            // Joins the channel named by the chat box id, for example chat box 42 joins "42", with
            // the user's uid as its ucode. The own cell is then added last in the grid with the
            // current avatar and a new SurfaceView.
            engineManager.getEngine().joinChannel(null, String.valueOf(chatBoxId), null, own.getUcode());
            own.setAvatarUrl(CCApplication.getApp().getCurrentUser().getAvatar_url());
            own.setSurfaceView(new SurfaceView(this));
            liveVideoDatas.add(own);
        }
        // Rebuilds the grid and the buttons in both branches, so the join and quit state shows at
        // once.
        resetVideoDatas();
        refreshLivePanel();
    }

    /** The signed-in user's cell in the live grid (cells are equal by ucode). */
    private VideoStatusData ownLiveStatus() {
        // Builds a fresh cell with the uid narrowed to int. It is used only for lookups by ucode,
        // or as the cell that gets added.
        return new VideoStatusData((int) CCApplication.getApp().getUid(), null);
    }

    /** The join button and its text, and the microphone and camera buttons (shown on the microphone), follow the state. */
    private void refreshLivePanel() {
        // Being on the microphone is decided by whether the own ucode is in liveVideoDatas.
        boolean onMic = liveVideoDatas.contains(ownLiveStatus());
        mLiveGroupJoinView.setImageResource(onMic ? R.drawable.im_live_quit_icon : R.drawable.im_live_join_icon);
        mLiveGroupJoinText.setText(onMic ? R.string.im_live_quit : R.string.im_live_join);
        mLiveGroupMuteLayout.setVisibility(onMic ? View.VISIBLE : View.INVISIBLE);
        mLiveGroupVideoLayout.setVisibility(onMic ? View.VISIBLE : View.INVISIBLE);
        mLiveGroupAudioView.setImageResource(liveMuted ? R.drawable.im_live_muted_icon : R.drawable.im_live_mic_icon);
        mLiveGroupVideoView.setImageResource(liveVideoEnabled ? R.drawable.im_live_camera_on_icon : R.drawable.im_live_camera_off_icon);
        // The switch-camera button appears only while video is on.
        mLiveGroupChangedView.setVisibility(liveVideoEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unregisters first so that pages loading in the background do not call back into a
        // destroyed activity.
        ImMessageThread.getInstance().setListener(null);
        CommonUtils.disposeQuietly(timerDisposable);
        // A recording still running when the screen is destroyed is stopped and its pending snap
        // deleted, never sent.
        if (voiceRecorder.isRecording()) {
            voiceRecorder.stopRecording();
            ImMessageThread.getInstance().deleteSnap(pendingSubscription);
        }
        // Closes and drops the live dialog so it is not left attached to the destroyed activity.
        if (centerDialog != null) {
            centerDialog.dismiss();
            centerDialog.cancel();
            centerDialog = null;
        }
    }

    @OnClick(R.id.im_message_func_layout_type_view) void msgTypeEvent() {
        // Switches between the text field and the hold-to-talk button, each time showing the icon
        // for the other mode.
        if (voiceMode) {
            imMessageFuncLayoutTypeView.setImageResource(R.drawable.im_message_func_edit_icon);
            imMessageFuncLayoutEdittextView.setVisibility(View.GONE);
            imMessageFuncLayoutVoiceView.setVisibility(View.VISIBLE);
        } else {
            imMessageFuncLayoutEdittextView.setVisibility(View.VISIBLE);
            imMessageFuncLayoutVoiceView.setVisibility(View.GONE);
            imMessageFuncLayoutTypeView.setImageResource(R.drawable.im_message_func_voice_icon);
        }
        voiceMode = !voiceMode;
    }

    @Override public void finish() {
        super.finish();
        // A box the user has left has its rows removed. The row loaded afterwards is deleted only
        // if the current user is not joined to it.
        if (pendingLeave) {
            ArrayList<Long> ids = new ArrayList<>();
            ids.add(chatBoxId);
            ChatDbManager.getInstance().deleteChatBoxes(ids);
            ChatBox  box = ChatDbManager.getInstance().getDaoSession().getChatBoxDao().load(chatBoxId);
            if (box != null &&  !box.isJoined(CCApplication.getApp().getCurrentUser())) {
                ChatDbManager.getInstance().getDaoSession().getChatBoxDao().delete(box);
            }
        }
        if (chatContentAdapter != null) {
            // Stops any voice message the adapter is playing, so playback does not outlive the
            // screen.
            if (chatContentAdapter.voicePlayer != null && chatContentAdapter.voicePlayer.isPlaying()) {
                chatContentAdapter.voicePlayer.stop();
            }
        }
        // Cancels this box in the message thread, resets its unread count and posts
        // SnapUnReadCountChange so unread badges elsewhere can update.
        ImMessageThread.getInstance().cancelChatbox(chatBoxId);
        ChatDbManager.getInstance().updateUnreadCount(chatBoxId, 0);
        CCApplication.getEventBus().post(new SnapUnReadCountChange());
    }

    /**
     * True only between a pull-down and the next onSnapsLoaded, which stops the refresh animation.
     */
    private boolean refreshing = false;

    @Override public void onSnapsLoaded(List<Snap> snapList, int pageIndex) {
        // The adapter receives the whole list each time. The pageIndex argument shadows the field
        // of the same name.
        chatContentAdapter.setSnaps(snapList);
        if (snapList != null && !snapList.isEmpty()) {
            // Assumes 20 messages per page. Page 2 with 40 messages scrolls to item 20, keeping
            // the old first message in view. Page 2 with 33 messages has nothing older left, so it
            // scrolls to item 0. Page 1 scrolls to the newest message at the end.
            if (pageIndex > 1) {
                if ((snapList.size() < pageIndex * 20)) {
                    scrollToItem(0);
                } else {
                    scrollToItem(20);
                }
            } else {
                scrollToItem(snapList.size() - 1);
            }
        }
        if (refreshing) {
            refreshing = false;
            imMessageRefreshLayout.finishRefresh();
        }
    }

    private void scrollToItem(int position) {
        // Positions above or at the first visible row, or below the last visible row, use
        // scrollToPosition. A visible position is scrolled by its top offset so it lands at the
        // top edge.
        LinearLayoutManager layoutManager = (LinearLayoutManager) imMessageRecyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            imMessageRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // The visible children are indexed from the first visible item, so for example
            // position 12 with first item 10 is child 2.
            int top = imMessageRecyclerView.getChildAt(position - firstItem).getTop();
            imMessageRecyclerView.scrollBy(0, top);
        } else {
            imMessageRecyclerView.scrollToPosition(position);
        }
    }
    private void showVoiceDialog(int type) {
        // The button title resets to its recording prompt on every call, and state 3 sets it back
        // to the idle prompt. States 0 and 1 come from onTouch, and 2 to 4 come from the recording
        // flow.
        if (voiceDialog == null) {
            voiceDialog = new FunVoiceDialog(this);
        }
        imMessageFuncLayoutVoiceViewTitle.setText(R.string.press_up_send);
        if (type == 3) {
            imMessageFuncLayoutVoiceViewTitle.setText(R.string.press_and_sound);
        }
        voiceDialog.setState(type);
    }

    private void refreshChatBox() {
        // Reads the box from the local database. With no row nothing changes, so the views stay as
        // the layout defined them.
        chatBox = ChatDbManager.getInstance().getDaoSession().getChatBoxDao().load(chatBoxId);
        if (chatBox == null) return;
        chatBoxId = chatBox.getId();

        if (chatBox.isSingle()) {
            imToolbarHead.setVisibility(View.VISIBLE);
            List<User> users = chatBox.getUsers();
            User poster = null;
            // In a single chat the toolbar shows the first member whose uid differs from the
            // current user. With no such member, the avatar view is shown but left unloaded.
            for (User user : users) {
                if (user.getUid() != CCApplication.getApp().getCurrentUser().getUid()) {
                    poster = user;
                    break;
                }
            }
            if (poster != null) {
                PictureService.loadImage(poster.getAvatar_url(), imToolbarHead);
                commonToolbarTitle.setText(poster.getDisplayNameOrNickName());
            }
        } else {
            clearState();
            commonToolbarTitle.setText(getString(R.string.im_message_room_title, chatBox.getName(), chatBox.getUsers().size()));
            // The top bar with the live entry is shown only to the owner of a party box. The group
            // title counts the stored users.
            boolean isOwner = isChatBoxOwner() && chatBox.isParty();
            imMessageTopLayout.setVisibility(isOwner ? View.VISIBLE : View.GONE );
        }
    }

    private void setJoinState(boolean isJoin) {
        try {
            // True shows the join bar and hides the input bar and menu, and false does the
            // opposite. Exceptions are printed and swallowed.
            if (isJoin) {
                imMessageFuncJoinLayout.setVisibility(View.VISIBLE);
                imMessageFuncLayout.setVisibility(View.GONE);
                commonToolbarMenu.setVisibility(View.GONE);
            } else {
                imMessageFuncJoinLayout.setVisibility(View.GONE);
                imMessageFuncLayout.setVisibility(View.VISIBLE);
                commonToolbarMenu.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isChatBoxOwner() {
        // Compares against the owner recorded on the box. A box with no owner is never owned.
        return chatBox.getChatBoxOwnUser() != null && chatBox.getChatBoxOwnUser().getUid() == CCApplication.getApp().getUid();
    }

    @Override public void onEmojiconClicked(Emojicon emojicon) {
        // Emojis are matched by their text, so the emoji built from code point 0x1FACE is treated
        // as a backspace key rather than typed.
        if (emojicon.getEmoji().equals(Emojicon.fromCodePoint(0x1FACE).getEmoji())) {//delete emoji
            EmojiconsFragment.backspace(imMessageFuncLayoutEdittextView);
        } else {
            EmojiconsFragment.input(imMessageFuncLayoutEdittextView, emojicon);
        }
    }

    @Override public void onEmojiconSendClicked(View v) {
        // Sends and then toggles the emoji panel. Since this button lives in the open panel, the
        // toggle closes it.
        sendTextMessage();
        //重置输入框布局
        startEmojiEvent();
    }

    private void sendTextMessage() {
        // Input is trimmed, so text that is only spaces counts as empty: the toast is shown and
        // nothing is cleared or sent.
        String msg = imMessageFuncLayoutEdittextView.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            AppUtils.showToast("请输入将要发送的文字内容");
            return;
        }
        imMessageFuncLayoutEdittextView.setText("");
        // The field is cleared before the message is handed to the thread with type code 1.
        ImMessageThread.getInstance().createMessage(chatBoxId, 1, msg);
    }

    public void sendSnap(Snap snap) {
        // Hands a snap straight to the message thread.
        ImMessageThread.getInstance().sendSnap(snap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PartyExitEvent event) {
        LogUtil.logError("imdev at sign >>> onEventMainThread()" + "  " + "partyExitEvent");
        // A party exit closes the room through finish, so the same cleanup runs as for the back
        // button.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatBoxSyncDone event) {
        LogUtil.logError("imdev at sign >>> onEventMainThread()" + "  " + "chatBoxSyncDone");
        // Re-reads the box after a sync so the title, avatar and owner bar pick up the synced
        // data.
        refreshChatBox();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapSyncDone event) {
        LogUtil.logError("imdev at sign >>> onEventMainThread()" + "  " + "snapSyncDone");
        // Reloads from page 1, which scrolls to the newest message. pageIndex is not reset, so the
        // next pull-down continues from the last page counted.
        ImMessageThread.getInstance().loadChatboxPage(chatBoxId, 1);
    }

}
