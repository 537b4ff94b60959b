/*
 * Runs a compose screen where the user writes a post and attaches one kind of content: images, a
 * video, a recorded audio clip, a vote, a parsed link, or text on a styled background. The field
 * feedType records which kind is active, and canPublish, updateToolState and onRightBtnClick all
 * branch on it, so each attach or clear handler goes through setFeedType or a method that assigns
 * it. onCreate sets the layout, builds the publisher, runs initViews, applies any select_feed_type
 * request from the intent and then restores a draft or defaults in initFromIntent. Results from
 * the camera, picker, vote, location and tag screens return through onActivityResult by request
 * code. onRightBtnClick copies the current state into the shared FeedPaperPublisher and closes the
 * screen when publishing starts.
 */
package com.veltetro.profilemail.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.AppUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CacheManager;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.dlg.BottomDialog;
import com.veltetro.profilemail.base.dlg.ConfirmDialog;
import com.veltetro.profilemail.base.keyboard.KeyboardHeightListener;
import com.veltetro.profilemail.base.keyboard.KeyboardPopupWindow;
import com.veltetro.profilemail.base.rcv.DragableImgAdapter;
import com.veltetro.profilemail.base.rcv.touch.DragItemTouchCallback;
import com.veltetro.profilemail.base.rcv.touch.RecyclerItemTouchListener;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.FeedLocal;
import com.veltetro.profilemail.data.FeedTextBg;
import com.veltetro.profilemail.data.ImageUri;
import com.veltetro.profilemail.data.PageLink;
import com.veltetro.profilemail.data.Poi;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.Theme;
import com.veltetro.profilemail.data.ThemeIcon;
import com.veltetro.profilemail.data.VoteLocal;
import com.veltetro.profilemail.media.AudioPlayer;
import com.veltetro.profilemail.media.MedaiCaptureActivity;
import com.veltetro.profilemail.media.audio.view.AudioMixerRecorderPannel;
import com.veltetro.profilemail.ui.feed.adapter.FeedTextBgAdapter;
import com.veltetro.profilemail.ui.feed.adapter.FeedTextBgThumbAdapter;
import com.veltetro.profilemail.ui.feed.adapter.ThemePublishAdapter;
import com.veltetro.profilemail.ui.feed.publish.FeedPaperPublisher;
import com.veltetro.profilemail.ui.feed.view.FeedAudioPlayView;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class NewFeedActivity extends CCActivity implements KeyboardHeightListener {

    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;
    /**
     * Parsed from the JSON returned under request code 11. When set, it is sent back to the vote
     * editor so the user edits the same vote, and onRightBtnClick hands it to the publisher only
     * while feedType is 5.
     */
    private VoteLocal vote;

    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.page_title)
    TextView pageTitle;
    @BindView(R.id.scroll_layout)
    NestedScrollView scrollLayout;
    @BindView(R.id.title_edit)
    EditText titleEdit;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.bg_list_all_lay)
    View bgListAllLay;
    @BindView(R.id.text_bg_list_all)
    RecyclerView textBgListAll;
    @BindView(R.id.audio_record_lay)
    FrameLayout audioRecordLay;
    @BindView(R.id.audio_lay_recording)
    AudioMixerRecorderPannel audioLayRecording;
    @BindView(R.id.tool_img)
    ImageView toolImg;
    @BindView(R.id.tool_camera)
    ImageView toolCamera;
    @BindView(R.id.tool_text)
    ImageView toolText;
    @BindView(R.id.tool_audio)
    ImageView toolAudio;
    @BindView(R.id.tool_vote)
    ImageView toolVote;

    @BindView(R.id.tag_list)
    AutoNextLineLinearlayout tagList;
    @BindView(R.id.add_tag)
    IconTextBtn addTag;
    @BindView(R.id.loc_poi)
    IconTextBtn locPoi;
    @BindView(R.id.post_time)
    TextView postTime;

    @BindView(R.id.selected_media_list)
    FrameLayout selectedMediaList;
    @BindView(R.id.selected_audio)
    LinearLayout selectedAudio;
    @BindView(R.id.audio_sample)
    FeedAudioPlayView audioSample;
    @BindView(R.id.audio_length)
    TextView selctedVideoLength;
    @BindView(R.id.selected_video)
    LinearLayout selectedVideo;
    @BindView(R.id.audio_end_time)
    TextView audioEndTime;
    @BindView(R.id.audio_play_progress_preview)
    ProgressBar audioResultPreviewProgress;
    @BindView(R.id.audio_sample_preview)
    FeedAudioPlayView audioSamplePreview;
    @BindView(R.id.audio_selcted_preview_lay)
    FrameLayout audioSelctedPreviewLay;

    /**
     * Filled by showLink after a link parse succeeds and cleared by onClearLinkClicked.
     * onSelectedLinkClicked reads its URL directly, so the selected_link row is only made visible
     * in showLink, right after this is assigned.
     */
    private PageLink pageLink;
    @BindView(R.id.text_bg_list)
    RecyclerView textBgList;
    @BindView(R.id.niming_switch)
    IosSwitchView nimingSwitch;
    @BindView(R.id.niming_switch_label)
    View nimingSwitchLabel;
    @BindView(R.id.audio_preview_progress)
    FrameLayout audioPreviewProgress;
    @BindView(R.id.audio_play_progress)
    ProgressBar audioPlayProgress;
    @BindView(R.id.audio_btn_retry)
    ImageView audioBtnRetry;
    @BindView(R.id.audio_btn_play)
    ImageView audioBtnPlay;
    @BindView(R.id.audio_start_time)
    TextView audioStartTime;
    @BindView(R.id.audio_btn_done)
    ImageView audioBtnDone;
    @BindView(R.id.audio_lay_record_done)
    ConstraintLayout audioLayRecordDone;
    @BindView(R.id.audio_btn_play_recorded)
    ImageView audioBtnPlayRecorded;
    @BindView(R.id.text_content_lay)
    View textContentLay;
    @BindView(R.id.clear_loc)
    ImageView clearLoc;
    @BindView(R.id.selected_poi_text)
    TextView selectedPoiText;
    @BindView(R.id.selected_poi)
    View selectedPoiLay;
    @BindView(R.id.text_bg_more)
    ImageView textBgMore;
    @BindView(R.id.selected_link)
    ConstraintLayout selectedLink;
    @BindView(R.id.video_cover)
    FCImageView videoCover;
    @BindView(R.id.clear_vote)
    ImageView clearVote;
    @BindView(R.id.vote_title)
    TextView voteTitle;
    @BindView(R.id.vote_cover)
    FCImageView voteCover;
    @BindView(R.id.vote_content)
    TextView voteContent;
    @BindView(R.id.clear_audio)
    ImageView clearAudio;
    @BindView(R.id.clear_video)
    ImageView clearVideo;
    @BindView(R.id.clear_link)
    ImageView clearLink;

    private ConfirmDialog confirmDialog;
    @BindView(R.id.feed_btm_lay)
    View feedBtmLay;
    @BindView(R.id.tag_lay)
    View tagLay;
    @BindView(R.id.drag_deleted_view)
    View dragDeletedView;
    @BindView(R.id.drag_deleted_text)
    TextView dragDeletedText;

    @BindView(R.id.selected_theme)
    FCImageView selectedTheme;

    @BindView(R.id.top_lay_blank_view)
    View topLayBlankView;

    @BindView(R.id.theme_list)
    RecyclerView themeList;

    /**
     * Created in initThemeList, which initViews runs before initFromIntent, so loadThemes always
     * finds it set when it fills the list.
     */
    ThemePublishAdapter themeAdapter;

    @BindView(R.id.text_bg_tool_bar)
    View textBgToolBar;
    @BindView(com.ralnovo.fun.emojilibs.R.id.cancel)
    TextView cancel;
    @BindView(R.id.theme_lay)
    ConstraintLayout themeLay;
    BottomDialog createThemeDialog;
    @BindView(R.id.tool_subject)
    ImageView toolSubject;
    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.link_tool)
    ConstraintLayout linkTool;
    @BindView(R.id.link_tool_cancel)
    TextView linkToolCancel;
    @BindView(R.id.link_tool_use)
    TextView linkToolUse;
    @BindView(R.id.link_cover)
    FCImageView linkCover;
    @BindView(R.id.link_title)
    TextView linkTitle;
    @BindView(R.id.link_msg)
    TextView linkMsg;
    @BindView(R.id.close_select_bg)
    ImageView closeSelectBg;
    @BindView(R.id.selected_img_list)
    RecyclerView selectedImgList;
    @BindView(R.id.video_play_btn)
    View videoPlayBtn;
    @BindView(R.id.selected_vote)
    ConstraintLayout selectedVote;

    @BindView(R.id.text_content_with_bg)
    View textContentWithBg;
    @BindView(R.id.text_content_with_bg_edit)
    EditText textContentWithBgEdit;
    @BindView(R.id.text_content_bg)
    FCImageView textContentBg;
    @BindView(R.id.text_content_with_bg_blank)
    View textContentWithBgBlank;

    /**
     * Overwritten in onCreate with the application's default space id before the publisher is
     * built, so -1 is only seen before onCreate runs.
     */
    private long circleId = -1l;
    /**
     * Id of the subject the screen was opened from, or 0 for none. refreshTags leaves the remove
     * icon off that subject's tag so it cannot be dropped, and onRightBtnClick forwards the id to
     * the publisher.
     */
    private long subjectId = 0;
    /**
     * Post kind as used across this class: 1 plain or background text (the default), 2 images, 3
     * video, 4 audio, 5 vote, 7 link.
     */
    private int feedType = 1;
    /**
     * 1 while typing is the input, 4 while the audio recorder is the input. updateToolState uses
     * it to choose which tool is highlighted, and the keyboard callback in onCreate only moves the
     * record panel in mode 4.
     */
    private int inputMode = 1;


    private AudioPlayer audioPlayer = new AudioPlayer();        //录音播放器
    /**
     * Set by onAudioRecorded or from a draft. Null or empty means no clip, which canPublish treats
     * as not publishable for type 4.
     */
    private String audioPath;       //音频路径
    /**
     * Text shown beside the attached clip: the raw recorded time followed by "s", so a time of 12
     * gives "12s". Cleared to empty by clearAudio.
     */
    private String audioLength = "";
    private long audioDurationMs = 0;

    /**
     * Which text background is active. -1 means none, so getContentText reads contentEdit. -2 is
     * passed to applyTextBg to request a random background and is replaced there by the real id.
     * Any other value means the background editor textContentWithBgEdit holds the text.
     */
    private int textBgId = -1;

    /**
     * Holds the chosen local images, plus a trailing add-tile entry while fewer than nine images
     * are present. addImagesToList rebuilds the list, and its observer in initViews keeps the
     * camera and image tools in step.
     */
    private DragableImgAdapter imageAdapter;        //拖拽排序的图片适配器
    /**
     * Tags attached to the post. refreshTags caps the add button at five entries, and hasSubject
     * compares names so a subject picked twice is not added twice.
     */
    private List<Subject> subjects = new ArrayList<>();
    private Poi poi;
    Theme theme = null;
    private String videoPath;

    FeedTextBgThumbAdapter textBgThumbAdapter;
    FeedTextBgAdapter textBgAllAdapter;
    /**
     * Becomes true the first time onKeyboardHeightChanged accepts a height. Apart from that
     * assignment it is only read in the log line there.
     */
    private boolean keyBoardShowedOnece = false;

    private long feedId = 0;
    /**
     * Built once in onCreate from circleId. initFromIntent may mark it as coming from a subject,
     * and onRightBtnClick resets and refills it on every publish attempt.
     */
    private FeedPaperPublisher feedPublisher;
    /**
     * Created in initViews and registered with this activity as its height listener. It is shown
     * in onAttachedToWindow and closed in onDetachedFromWindow.
     */
    KeyboardPopupWindow keyboardWatcher;
    /**
     * Background list from FeedTextBgManager, shared by both background adapters and by
     * randomTextBg. It is empty until loadTextBgs runs in initViews.
     */
    List<FeedTextBg> textBgs = new ArrayList<>();

    /**
     * Moves the theme/tag row up onto the line of the selected location chip. It is used when both
     * a location and tags are present and tagLay is hidden.
     */
    private void alignTagLay() {

        //将主题标签栏移动到已选位置所在的高度
        selectedPoiLay.post(() -> {
            int[] tagLayLocation = new int[2];
            int[] poiLayLocation = new int[2];
            findViewById(R.id.theme_tag_lay).getLocationInWindow(tagLayLocation);
            selectedPoiLay.getLocationInWindow(poiLayLocation);
            findViewById(R.id.theme_tag_lay).animate().translationY(poiLayLocation[1] - tagLayLocation[1] - dpToPx(23));

        });

    }

    /**
     * Restores the screen from a FeedLocal draft passed as feed_paper, or sets defaults for a
     * fresh post. It runs last in onCreate, so a draft overrides anything handleSelectType set
     * from select_feed_type.
     */
    private void initFromIntent() {
        FeedLocal feedPaper = getIntent().getParcelableExtra("feed_paper");
        if (feedPaper != null) {
            feedId = feedPaper.getId();
            contentEdit.setText(AppUtils.nullToEmpty(feedPaper.getText()));
            titleEdit.setText(AppUtils.nullToEmpty(feedPaper.getTitle()));
            feedType = feedPaper.getType();
            poi = feedPaper.getPoi();
            if (poi != null) {
                refreshPoi();
            }

            // Type 2 is set before addImages so the tool state is right, although addImagesToList
            // also sets type 2. Types 3 and 4 go through showVideo and onSelctedAudio, which put
            // the media row in place.
            if (feedType == 2) {
                setFeedType(2);
                addImages(feedPaper.getImages());
            } else if (feedType == 3) {
                showVideo(feedPaper.getVideo());
                setFeedType(3);
            } else if (feedType == 4) {
                audioPath = feedPaper.getVoice();
                onSelctedAudio();
            } else {
                textContentWithBgEdit.setText(AppUtils.nullToEmpty(feedPaper.getText()));
                topLayBlankView.setVisibility(View.GONE);
                // Text drafts restore their background after a 500 ms delay, so the views have
                // laid out before applyTextBg reads textContentBg's height. An unknown background
                // id leaves the text on the plain editor.
                textContentWithBgEdit.postDelayed(() -> {
                    textBgToolBar.setVisibility(View.VISIBLE);
                    textBgThumbAdapter.setSelectedPosition(0);
                    FeedTextBg bg = FeedTextBgManager.getInstance(NewFeedActivity.this).getTextBg(feedPaper.getBackground_id());
                    if (bg != null) {
                        applyTextBg(bg);
                    }
                }, 500l);
            }
            // The draft path never calls loadThemes. A draft without a theme keeps theme null
            // until the user opens the theme panel, and onRightBtnClick refuses to publish until
            // one is chosen.
            this.theme = feedPaper.getTheme();
            if (CommonUtils.isNotEmpty(feedPaper.getSubject_vos())) {
                this.subjects.addAll(feedPaper.getSubject_vos());
            }
            refreshTags();
        } else {
            // A fresh post starts with the theme cached by the last successful publish. Only when
            // nothing is cached does loadThemes fetch the list and pick a default.
            this.theme = CacheManager.getInstance(BaseApplication.getInstance()).getObject("last_feed_theme", Theme.class);
            if (this.theme == null) {
                loadThemes();
            }
            // A subject passed in the intent becomes the pinned tag: its id is stored in
            // subjectId, so refreshTags shows it without a remove icon.
            Subject subject = getIntent().getParcelableExtra("extra_subject");
            if (subject != null) {
                subjectId = subject.getId();
                subjects.add(subject);
                feedPublisher.setFromSubject(true);
            }
            refreshTags();
        }
    }

    /**
     * Reads from whichever editor is active, chosen by textBgId. The text is trimmed, so
     * whitespace-only input counts as empty in canPublish and in the empty check of
     * onRightBtnClick.
     */
    private String getContentText() {
        if (textBgId < 0) {
            return contentEdit.getText().toString().trim();
        } else {
            return textContentWithBgEdit.getText().toString().trim();
        }
    }

    /**
     * Wires listeners and adapters that later code depends on. onCreate must call it before
     * handleSelectType and initFromIntent, because those use imageAdapter, the background adapters
     * and themeAdapter.
     */
    private void initViews() {
        keyboardWatcher = new KeyboardPopupWindow(this);
        keyboardWatcher.setListener(this);
        // Sets the publish button's enabled state once before any text change arrives.
        updatePublishButton();

        // Each change to contentEdit reaches updatePublishButton through this Observable chain, which is
        // built with a 200 ms argument. The observer is also passed to subscribe like the other
        // observers in this class.
        Observable<TextViewAfterTextChangeEvent> contentChanges = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(contentEdit).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent> contentObserver = new io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(TextViewAfterTextChangeEvent textChangeEvent) {
                updatePublishButton();
            }

            // Errors reaching this observer are dropped, so the button state is not updated after
            // a stream error.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        contentChanges.subscribeWith(contentObserver);
        subscribe(contentObserver);

        // Same wiring for the background-text editor, so typing in either editor re-checks whether
        // the post can be published.
        Observable<TextViewAfterTextChangeEvent> bgContentChanges = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(textContentWithBgEdit).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent> bgContentObserver = new io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(TextViewAfterTextChangeEvent textChangeEvent) {
                updatePublishButton();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        bgContentChanges.subscribeWith(bgContentObserver);
        subscribe(bgContentObserver);

        // Selected images use three vertical columns.
        selectedImgList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        selectedImgList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Items outside the first column get a 7.5dp left gap, and every item gets a 7.5dp
                // bottom gap. For example, position 4 gives 4 % 3 = 1, so it gets the left gap,
                // while position 3 does not.
                if (parent.getChildAdapterPosition(view) % 3 != 0) {
                    outRect.left = dpToPx(7.5f);
                }
                outRect.bottom = dpToPx(7.5f);
            }
        });
        imageAdapter = new DragableImgAdapter(this);
        imageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                LogUtil.logDebug("lzf", "onChanged");
                // Eight entries with a local image in the last slot means there are eight images
                // and no add tile. addImages with an empty list rebuilds the same eight images
                // followed by a new add tile. In every other case both capture tools are
                // re-enabled.
                if (imageAdapter.getItems().size() == 8 && imageAdapter.getItems().get(7).isLocal()) {
                    addImages(Collections.emptyList());
                    setViewEnabled(toolCamera, false);
                    setViewEnabled(toolImg, false);
                } else {
                    setViewEnabled(toolCamera, true);
                    setViewEnabled(toolImg, true);
                }
                // The adapter also changes when images are deleted or reordered by dragging, so
                // the button is re-checked here rather than only in addImagesToList.
                updatePublishButton();
            }
        });
        selectedImgList.setAdapter(imageAdapter);


        toolSubject.setVisibility(View.GONE);


        // Horizontal strip of background thumbnails. The item listener applies the chosen
        // background, and position 0 starts selected.
        textBgThumbAdapter = new FeedTextBgThumbAdapter(this);
        textBgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textBgList.setAdapter(textBgThumbAdapter);
        textBgThumbAdapter.setSelectedPosition(0);
        textBgThumbAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<FeedTextBg>() {
            @Override
            public void onItemLongClick(int position, FeedTextBg item) {
                applyTextBg(item);
            }
        });

        textBgAllAdapter = new FeedTextBgAdapter(this);
        // Full background picker: five columns with a 10dp left and bottom gap on every cell. Its
        // item listener also goes through applyTextBg.
        textBgListAll.setLayoutManager(new GridLayoutManager(this, 5));
        textBgListAll.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = dpToPx(10);
                outRect.left = dpToPx(10);
            }
        });
        textBgListAll.setAdapter(textBgAllAdapter);
        textBgAllAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<FeedTextBg>() {
            @Override
            public void onItemLongClick(int position, FeedTextBg item) {
                applyTextBg(item);
            }
        });
        loadTextBgs();

        // Both clear buttons start hidden. onSelctedAudio shows the audio one, and clearAudio
        // hides it again.
        clearVideo.setVisibility(View.GONE);
        clearAudio.setVisibility(View.GONE);
        initThemeList();
        //拦截点击，避免穿透到下层视图
        themeLay.setOnClickListener(v -> {
        });
        audioLayRecording.setRecordListener(new AudioMixerRecorderPannel.RecordListener() {
            // Editing is disabled while recording. onAudioRecorded turns it back on when the
            // recorder reports a finished file.
            @Override
            public void onRecordStart() {
                contentEdit.setEnabled(false);
                CommonUtils.requestAudioFocusQuietly();
            }

            @Override
            public void onRecordFinished(String outPath, long time) {
                onAudioRecorded(outPath, time);
            }
        });
    }

    /**
     * Decides publishability per feedType: text needs non-empty trimmed content, images at least
     * one local image, video and audio a non-empty path, vote a vote and link a parsed link. Any
     * other type yields false.
     */
    private boolean canPublish() {
        if (feedType == 1) {
            return !TextUtils.isEmpty(getContentText());
        } else if (feedType == 2) {
            return CommonUtils.isNotEmpty(imageAdapter.getLocalImages());
        } else if (feedType == 3) {
            return !TextUtils.isEmpty(videoPath);
        } else if (feedType == 4) {
            return !TextUtils.isEmpty(audioPath);
        } else if (feedType == 5) {
            return vote != null;
        } else if (feedType == 7) {
            return pageLink != null;
        } else {
            return false;
        }
    }

    /**
     * Takes the manager's list and shares that same list with both adapters, so the full grid and
     * the thumbnail strip show identical entries.
     */
    private void loadTextBgs() {
        this.textBgs = FeedTextBgManager.getInstance(this).getTextBgs();
        textBgAllAdapter.setItems(textBgs);
        textBgThumbAdapter.setFeedTextBgs(textBgs);

    }

    /**
     * Fetches the user's and new themes and builds the panel list in this order: a label, the add
     * tile, my themes, then a second label with new themes when there are any.
     */
    private void loadThemes() {
        Observable<CommonRsp<Map<String, List<Theme>>>> observable = CCApplication.getInstance()
                .getProfileService().fetchSelectableThemes()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<Map<String, List<Theme>>>> callback = new HttpCallback<CommonRsp<Map<String, List<Theme>>>>() {

            @Override
            public void onSuccess(CommonRsp<Map<String, List<Theme>>> result) {
                // Responses with a non-zero code are ignored, so the panel keeps its previous
                // list.
                if (result.getCode() == 0) {
                    List<Theme> myThemes = result.getData().get("my_themes");
                    if (myThemes == null) {
                        myThemes = Collections.emptyList();
                    }
                    List<Theme> new_themes = result.getData().get("new_themes");
                    if (new_themes == null) {
                        new_themes = Collections.emptyList();
                    }
                    List<Theme> themesAll = new ArrayList<>();

                    themesAll.add(Theme.obtainLocalLabelTheme(getString(R.string.my_theme)));
                    themesAll.add(Theme.obtainLocalLabelAdd());
                    themesAll.addAll(myThemes);
                    // Index where the second label would start. For example, three of my themes
                    // give 2 + 3 = 5 entries, so the value is 5; it is passed to the adapter even
                    // when no new themes follow.
                    int newLabelPosition = themesAll.size();
                    if (CommonUtils.isNotEmpty(new_themes)) {
                        themesAll.add(Theme.obtainLocalLabelTheme(getString(R.string.new_themes)));
                        themesAll.addAll(new_themes);
                    }

                    themeAdapter.setThemes(themesAll, newLabelPosition);
                    // Without a current theme, the first of my themes wins, then the first new
                    // theme. If both lists are empty, theme stays null.
                    if (theme == null) {
                        if (!myThemes.isEmpty()) {
                            theme = myThemes.get(0);
                            updateThemeIcon();
                        } else if (!new_themes.isEmpty()) {
                            theme = new_themes.get(0);
                            updateThemeIcon();
                        }
                    }
                    if (theme != null) {
                        // indexOf relies on Theme equality. Index 0 is the label and -1 means not
                        // found, so only a position above 0 is selected; otherwise the current
                        // theme is inserted through addTheme.
                        int position = themesAll.indexOf(theme);
                        if (position > 0) {
                            themeAdapter.setSelectedPosition(position);
                        } else {
                            themeAdapter.addTheme(theme);
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }


    /**
     * Shows the attached vote row. The cover loads at 40dp square when the vote has an image;
     * otherwise the default vote drawable is used.
     */
    private void showVote() {
        selectedVote.setVisibility(View.VISIBLE);
        voteContent.setText(vote.getContent());
        if (!TextUtils.isEmpty(vote.getVoteImg())) {
            PictureService.loadResized(vote.getVoteImg(), voteCover, DensityUtil.dpToPx(this, 40), DensityUtil.dpToPx(this, 40));
        } else {
            PictureService.loadResource(R.drawable.ic_vote_cover_default, voteCover);
        }
    }

    /**
     * Picks a uniformly random entry from the loaded backgrounds, or null when none are loaded.
     * applyTextBg then returns without styling.
     */
    private FeedTextBg randomTextBg() {
        if (CommonUtils.isNotEmpty(textBgs)) {
            Random random = new Random();
            int index = random.nextInt(textBgs.size());
            return textBgs.get(index);
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the tag row from subjects. The add button appears only while there are fewer than
     * five subjects.
     */
    private void refreshTags() {
        tagList.removeAllViews();
        boolean needAdd = subjects.size() < 5;
        if (needAdd) {
            View add = CommonUtils.createIconButton(this, dpToPx(24),
                                                    getString(R.string.add_tag), R.drawable.ic_add_tag, R.color.fff5f5, dpToPx(12));
            ((IconTextBtn) add).setTextColor(getColorCompat(R.color.ff8282))
                    .setOnClickListener(v -> openTagSelector());
            tagList.addView(add);
        }
        for (Subject s : subjects) {
            boolean showIcon = s.getId() != subjectId;
            // The add button is added first, and each tag is inserted one slot before the end, so
            // the button stays last. With the button present, the first tag goes in at index 0
            // (count 1 minus 1) and the second at index 1.
            tagList.addView(createTagView(s, showIcon), tagList.getChildCount() - (needAdd ? 1 : 0));
        }
        // With no tags, the standalone add button shows and any lift from alignTagLay is undone.
        // With tags and a location, the tag row takes the location's line.
        if (subjects.isEmpty()) {
            addTag.setVisibility(View.VISIBLE);
            this.tagList.setVisibility(View.GONE);
            tagLay.setVisibility(View.VISIBLE);
            findViewById(R.id.theme_tag_lay).animate().translationY(0);
        } else {
            addTag.setVisibility(View.GONE);
            this.tagList.setVisibility(View.VISIBLE);
            if (poi != null) {
                tagLay.setVisibility(View.GONE);
                alignTagLay();
            }
        }
    }


    /**
     * Uses request code 3013. The picker limit is nine minus the images already chosen, so with
     * four chosen it allows five more. The last flag is true unless the post is already an image
     * post.
     */
    private void openImagePicker() {

        ImagePicker.pickImages(this, 3013, 9 - imageAdapter.getLocalCount(),
                               feedType != 2);
    }

    /**
     * The chosen subject returns under request code 13 and is added only if no subject of the same
     * name is present.
     */
    private void openTagSelector() {
        Intent intent = new Intent(this, SelectTagActivity.class);
        startActivityForResult(intent, 13);
    }

    /**
     * Reuses one dialog across calls. Confirming finishes the activity and drops the unsaved post.
     */
    private void showGiveUpDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        confirmDialog.setDescText(getString(R.string.giveup_this_edit));
        confirmDialog.setDescTextColor(com.ralnovo.fun.emojilibs.R.color.b1a);
        confirmDialog.setOkText(getString(R.string.confim_quit));
        confirmDialog.setOkClickListener(v -> NewFeedActivity.this.finish());
        confirmDialog.show();
    }

    /**
     * Shows or hides the chosen location chip in place of the location button. When tags are also
     * present, tagLay is hidden and alignTagLay lifts the tag row; clearing the location undoes
     * that lift.
     */
    private void refreshPoi() {
        if (poi != null) {
            selectedPoiText.setText(poi.getName());
            clearLoc.setVisibility(View.VISIBLE);
            selectedPoiLay.setVisibility(View.VISIBLE);
            locPoi.setVisibility(View.GONE);
            if (!subjects.isEmpty()) {
                tagLay.setVisibility(View.GONE);
                alignTagLay();
            }
        } else {
            clearLoc.setVisibility(View.GONE);
            selectedPoiLay.setVisibility(View.GONE);
            locPoi.setVisibility(View.VISIBLE);
            tagLay.setVisibility(View.VISIBLE);
            findViewById(R.id.theme_tag_lay).animate().translationY(0);
        }
    }

    private void updatePublishButton() {
        rightBtn.setEnabled(canPublish());
    }

    /**
     * Loads the selected theme's colour image at 24dp. A null theme leaves whatever icon was shown
     * before.
     */
    private void updateThemeIcon() {
        if (theme != null) {
            PictureService.loadResized(theme.getImg_path_color(), selectedTheme, dpToPx(24),
                                       dpToPx(24));
        }
    }

    /**
     * Resets all four tools to unselected and disabled, then enables them by type. Types 3 and 4
     * leave every tool disabled, type 2 enables only image and camera, and every other type
     * enables all four, using inputMode to choose between the audio and text highlight.
     */
    private void updateToolState() {
        toolAudio.setSelected(false);
        toolCamera.setSelected(false);
        toolImg.setSelected(false);
        toolText.setSelected(false);

        toolCamera.setEnabled(false);
        toolImg.setEnabled(false);
        toolText.setEnabled(false);
        toolAudio.setEnabled(false);


        // For type 4 the record panel's visibility is left as it is, because the audio handlers
        // manage it themselves.
        if (feedType == 4) {
            pageTitle.setText(R.string.new_feed);
        } else if (feedType == 2) {
            toolCamera.setEnabled(true);
            toolImg.setEnabled(true);
            audioRecordLay.setVisibility(View.GONE);
            pageTitle.setText(R.string.new_feed);
            toolCamera.setSelected(true);
            toolImg.setSelected(true);
        } else if (feedType == 3) {
            audioRecordLay.setVisibility(View.GONE);

            pageTitle.setText(R.string.new_feed);
        } else {
            toolCamera.setEnabled(true);
            toolImg.setEnabled(true);
            toolText.setEnabled(true);
            toolAudio.setEnabled(true);
            if (inputMode == 4) {
                toolAudio.setSelected(true);
                pageTitle.setText(R.string.new_feed);

            } else {
                toolText.setSelected(true);
                audioRecordLay.setVisibility(View.GONE);
                pageTitle.setText(R.string.new_feed);
            }
        }
    }

    /**
     * The dialog is built once and reused. CreateThemeBinder wires its cancel and create buttons.
     */
    void showCreateThemeDialog() {
        if (createThemeDialog == null) {
            createThemeDialog = new BottomDialog(this);
            createThemeDialog.setContentWithListener(R.layout.dlg_create_theme, new CreateThemeBinder());
        }
        createThemeDialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A copied web address is offered as a link post (link_tool_use parses linkUrl).
        String copied = CommonUtils.getClipboardText(this).trim();
        if (pageLink == null && !copied.equals(linkUrl) && android.util.Patterns.WEB_URL.matcher(copied).matches()) {
            linkUrl = copied;
            linkMsg.setText(copied);
            linkTool.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assigns feedType directly without refreshing the tools. handleSelectType, onActivityResult
     * and the draft path in initFromIntent follow it with setFeedType(3).
     */
    private void showVideo(String path) {
        feedType = 3;
        videoPath = path;
        selectedVideo.setVisibility(View.VISIBLE);
        selectedMediaList.setVisibility(View.VISIBLE);
        PictureService.loadPath(path, videoCover);
        updatePublishButton();
    }

    /**
     * Central switch for the post kind: it refreshes the tool icons and the publish button
     * together so they stay consistent with feedType.
     */
    private void setFeedType(int type) {
        this.feedType = type;
        updateToolState();
        updatePublishButton();
    }

    /**
     * Applies the kind requested by whoever opened the screen. The extras are read from the
     * launching intent, not from an activity result.
     */
    private void handleSelectType(int selectType) {
        // Type 2 carries pre-picked media. With the video flag set, the first path is taken as the
        // video, so the list must not be empty. Otherwise the images are added, and when nothing
        // was passed the camera opens instead.
        if (selectType == 2) {
            boolean selectVideo = getIntent().getBooleanExtra("select_result_video_selected", false);
            ArrayList<String> images = getIntent().getStringArrayListExtra("select_result");
            if (selectVideo) {
                showVideo(images.get(0));
                setFeedType(3);
            } else if (CommonUtils.isNotEmpty(images)) {
                addImages(images);
                setFeedType(2);
            } else {
                onToolCameraClicked();
            }
        } else if (selectType == 1) {
            topLayBlankView.setVisibility(View.GONE);
            // Type 1 starts a background-text post. After a 500 ms delay the background toolbar
            // appears and -2 asks applyTextBg for a random background.
            textContentWithBgEdit.postDelayed(() -> {
                textBgToolBar.setVisibility(View.VISIBLE);
                textBgThumbAdapter.setSelectedPosition(0);
                applyTextBg(new FeedTextBg(-2, "", "", ""));
            }, 500l);
        } else if (selectType == 4) {
            onToolAudioClicked();
            // Type 4 opens the recorder, then after 500 ms sizes the blank spacer to the ImageSelectorInit.getScreenHeight()
            // value minus the toolbar bottom minus 330dp and 85dp, and hides the keyboard.
            titleEdit.postDelayed(() -> {
                CommonUtils.setViewHeight(topLayBlankView, me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenHeight()
                        - toolbar.getBottom() - dpToPx(330) - dpToPx(85));
                AppUtils.hideKeyboard(this, titleEdit);
            }, 500l);
            setFeedType(4);
        }
        updatePublishButton();
    }

    /**
     * Opens the screen with an optional draft under feed_paper. The slide-from-bottom transition
     * is applied only when the caller is an Activity, since other contexts cannot override
     * transitions.
     */
    public static void start(Context context, FeedLocal feedLocal) {
        Intent intent = new Intent(context, NewFeedActivity.class);
        intent.putExtra("feed_paper", feedLocal);
        Navigator.startIntentSafely(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(com.ralnovo.fun.emojilibs.R.anim.slide_in_bottom,
                                                           com.ralnovo.fun.emojilibs.R.anim.slide_out_bottom);
        }
    }

    /**
     * Hides the done panel so the recorder is visible again, and stops playback of the clip being
     * discarded.
     */
    @OnClick(R.id.audio_btn_retry)
    void onReCapAudioClick() {
        audioLayRecordDone.setVisibility(View.GONE);
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    /**
     * Plays or pauses the recorded clip using the small preview controls.
     */
    @OnClick({R.id.audio_btn_play})
    void onPreviewAudioClick() {
        bindAudioPlay(audioBtnPlay, audioSample, audioPlayProgress);
    }

    /**
     * Same toggle as bindAudioPlay but driving the large preview controls. Progress is a
     * percentage of duration: 3000 ms played of 12000 ms gives 25.
     */
    @OnClick(R.id.audio_play_preview)
    void onLargePreviewAudioClick() {
        playAudio(audioPath, new AudioPlayer.PlayerListener() {
            @Override
            public void onStateChanged(AudioPlayer.PlayerState oldState, AudioPlayer.PlayerState newState) {
                // Player callbacks can arrive after the user leaves, so they stop once the
                // activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (newState == AudioPlayer.PlayerState.PLAYING) {
                    audioSamplePreview.start();
                    audioBtnPlayRecorded.setImageResource(R.drawable.ic_audio_btn_pause_big);

                } else if (newState == AudioPlayer.PlayerState.PAUSED) {
                    audioSamplePreview.stop();
                    audioBtnPlayRecorded.setImageResource(R.drawable.ic_audio_btn_start_big);
                } else if (newState == AudioPlayer.PlayerState.COMPLETED || newState == AudioPlayer.PlayerState.STOP) {
                    audioSamplePreview.stop();
                    audioResultPreviewProgress.setProgress(0);
                    audioBtnPlayRecorded.setImageResource(R.drawable.ic_audio_btn_start_big);

                }
            }

            @Override
            public void onProgress(MediaPlayer mp) {
                if (isFinishing()) {
                    return;
                }
                if (audioPlayer != null) {
                    int duration = audioPlayer.getDuration();
                    LogUtil.logDebugDefault("duration:" + duration);
                    if (duration > 0) {
                        int progress = (int) (audioPlayer.getCurrentPosition() * 100f / duration);
                        LogUtil.logDebugDefault("progress:" + progress);
                        audioResultPreviewProgress.setProgress(progress);
                    }
                }
            }
        });

    }

    /**
     * Commits the recorded clip as the post: type 4, recorder hidden, attached-clip row shown with
     * its length text. Playback is stopped so the preview does not keep running behind the row.
     */
    @OnClick(R.id.audio_btn_done)
    void onSelctedAudio() {
        setFeedType(4);
        audioRecordLay.setVisibility(View.GONE);

        clearAudio.setVisibility(View.VISIBLE);
        selectedAudio.setVisibility(View.VISIBLE);
        selectedMediaList.setVisibility(View.VISIBLE);
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        selctedVideoLength.setText(audioLength);
        updatePublishButton();
    }

    //创建主题弹窗的视图绑定
    class CreateThemeBinder implements BottomDialog.IBinder {

        /**
         * Cancel dismisses the dialog; create makes a theme of the typed name and selects it for
         * the post.
         */
        @Override
        public void doBind(BottomDialog dialog, View createThemeView) {
            TextView cancel = createThemeView.findViewById(com.ralnovo.fun.emojilibs.R.id.cancel);
            cancel.setOnClickListener(v -> dialog.dismiss());
            EditText name = createThemeView.findViewById(R.id.theme_name);
            createThemeView.findViewById(R.id.create_theme).setOnClickListener(v -> {
                HttpCallback<CommonRsp<Map<String, Theme>>> callback = new HttpCallback<CommonRsp<Map<String, Theme>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Theme>> rsp) {
                        if (rsp.getCode() == 0) {
                            selectTheme(rsp.getData().get("theme"));
                            dialog.dismiss();
                        }
                    }
                };
                CCApplication.getInstance().getProfileService().createTheme(name.getText().toString().trim(), 0)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(callback);
                subscribe(callback);
            });
        }


    }

    /**
     * Uses request code 3012. SELECTED_TYPE_PARAM is 1 while the post is an image post and 3
     * otherwise, and onActivityResult reads the same key back from the result.
     */
    void openCamera() {
        Intent intent = new Intent(this, MedaiCaptureActivity.class);
        intent.putExtra("SELECTED_TYPE_PARAM",
                        feedType == 2 ? 1 : 3);
        startActivityForResult(intent, 3012);
    }

    @OnClick(R.id.video_cover)
    void previewVideo() {
        // Preview opens only when a video is attached.
        if (videoPath != null) {
            CommonUtils.startVideoPreview(this, videoPath);
        }
    }

    /**
     * Drops the recorded clip and reopens the recorder. feedType stays 4, but with audioPath empty
     * canPublish turns false, so the publish button is disabled.
     */
    @OnClick(R.id.clear_audio)
    void clearAudio() {
        audioRecordLay.setVisibility(View.VISIBLE);
        clearAudio.setVisibility(View.GONE);
        selectedAudio.setVisibility(View.GONE);
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        audioLength = "";
        audioDurationMs = 0;
        audioPath = "";
        selctedVideoLength.setText("");
        // Also hides the done panel and stops any playback through the retry handler.
        onReCapAudioClick();
        updatePublishButton();
    }

    /**
     * Removes the video and returns the post to plain text, which re-enables all tools through
     * setFeedType.
     */
    @OnClick(R.id.clear_video)
    void clearSelectVideo() {
        videoPath = null;
        inputMode = 1;
        setFeedType(1);
        selectedVideo.setVisibility(View.GONE);
    }

    /**
     * Bound to a view only so that its clicks do nothing.
     */
    @OnClick(R.id.audio_lay_record_done)
    void emptyClick() {

    }

    /**
     * Dispatches returning screens by request code. The camera result (3012) is handled on its own
     * because a cancelled capture closes this screen entirely.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3012) {
            if (resultCode == Activity.RESULT_OK) {
                int selectType = data.getIntExtra("SELECTED_TYPE_PARAM", 0);
                String mediaPath = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                // Capture type 1 appends one photo to the existing images, and type 2 replaces the
                // post with the video.
                if (selectType == 1) {
                    List<String> list = new ArrayList<>();
                    list.add(mediaPath);
                    addImages(list);
                } else if (selectType == 2) {
                    showVideo(mediaPath);
                    setFeedType(3);
                }
            } else {
                finish();
            }
        }


        if (resultCode == RESULT_OK) {
            if (requestCode == 3013) {
                if (data != null) {
                    boolean selectVideo = data.getBooleanExtra("select_result_video_selected", false);
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    // Picker results (3013) either switch to the first path as a video or append
                    // the images, and addImagesToList caps the total at nine.
                    if (selectVideo) {
                        showVideo(images.get(0));
                        setFeedType(3);
                    } else {
                        addImages(images);
                    }
                }
            } else if (requestCode == 6709) {
                if (data != null) {
                    ImageCrop.getOutput(data).getPath();
                }
            } else if (requestCode == 10) {
                // The image browser (10) returns the full remaining list, so it replaces the
                // current images instead of appending to them.
                List<String> images = data.getStringArrayListExtra("M_LIST");
                addImagesToList(images, Collections.emptyList());
            } else if (requestCode == 11) {
                // The vote editor (11) returns JSON. An empty result leaves any existing vote
                // untouched, while a new one switches the post to type 5.
                String voteJson = data.getStringExtra("vote");
                if (!TextUtils.isEmpty(voteJson)) {
                    vote = GsonUtils.fromJson2(voteJson, VoteLocal.class);
                    setFeedType(5);
                    showVote();
                }
            } else if (requestCode == 12) {
                // The location screen (12) may return no poi, in which case refreshPoi shows the
                // location button again.
                poi = data.getParcelableExtra("selected_poi");
                refreshPoi();
            } else if (requestCode == 13) {
                Subject subject = data.getParcelableExtra("subject");
                // Tags (13) are deduplicated by name through hasSubject.
                if (subject != null && !hasSubject(subject)) {
                    subjects.add(subject);
                    refreshTags();
                }
            }
        }

    }

    /**
     * The keyboard watcher is shown at once and again after textContentWithBg's next layout pass.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        textContentWithBg.post(() -> {
            keyboardWatcher.show();
        });
        keyboardWatcher.show();
    }

    /**
     * Back first closes the theme panel. Leaving without a prompt is allowed only for a text post
     * with both editors empty; any other type, even with nothing attached, asks for confirmation.
     */
    @OnClick(R.id.close_page)
    @Override
    public void onBackPressed() {
        if (themeLay.getVisibility() == View.VISIBLE) {
            themeLay.setVisibility(View.GONE);
        } else if (feedType == 1 && TextUtils.isEmpty(contentEdit.getText()) && TextUtils
                .isEmpty(textContentWithBgEdit.getText())) {
            super.onBackPressed();
        } else {
            showGiveUpDialog();
        }

    }

    /**
     * Drops the link and returns to a plain text post.
     */
    @OnClick(R.id.clear_link)
    public void onClearLinkClicked() {
        inputMode = 1;
        setFeedType(1);
        pageLink = null;
        selectedLink.setVisibility(View.GONE);
    }

    @OnClick(R.id.clear_loc)
    void onClearLocationClick() {
        poi = null;
        refreshPoi();
    }

    /**
     * Closes the full background grid, brings back the tags and bottom bar, and returns focus to
     * the background editor.
     */
    @OnClick({R.id.close_select_bg, R.id.text_bg_close})
    public void onCloseSelectBgClicked() {
        tagLay.setVisibility(View.VISIBLE);
        textContentLay.setVisibility(View.GONE);
        feedBtmLay.setVisibility(View.VISIBLE);
        AppUtils.showKeyboard(this, textContentWithBgEdit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: the publisher must exist before initFromIntent marks it from a
        // subject, initViews must run before the adapters are used, and initFromIntent runs last
        // so a draft wins over select_feed_type.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_feed);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        circleId = getIntent().getLongExtra("circle_id", 0);
        if (circleId == 0) circleId = CCApplication.getInstance().getDefaultSpaceId();
        feedPublisher = new FeedPaperPublisher(circleId);

        initViews();
        int selectType = getIntent().getIntExtra("select_feed_type", -1);
        if (selectType != -1) {
            handleSelectType(selectType);
        }

        // In audio mode the record panel hides while the callback reports a popup. When that ends,
        // the panel returns only if no clip has been attached yet.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, isPopup -> {

            if (inputMode == 4) {
                if (isPopup) {
                    audioRecordLay.setVisibility(View.GONE);
                } else if (selectedAudio.getVisibility() != View.VISIBLE) {
                    audioRecordLay.setVisibility(View.VISIBLE);
                }
            }
        });
        initTagList();
        // The location button gets the same outlined background as the add-tag button in
        // initTagList.
        locPoi.setBackground(app.util.CommonUtils.createStrokedRoundedDrawable(R.color.c7c7c7, dpToPx(0.5f), dpToPx(18)));
        setStatusBarLight();
        ActivityUtils.fitStatusBar(this);
        ActivityUtils.setToolbarPadding(this, toolbar);
        initFromIntent();
        // Loads the icon for any theme restored from the draft or the cache. A theme chosen later
        // by loadThemes updates the icon itself.
        updateThemeIcon();

    }

    /**
     * Dismisses the dialog to avoid a leaked window and releases the player's resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (this.audioPlayer != null) {
            this.audioPlayer.release();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Closes the watcher shown in onAttachedToWindow.
        super.onDetachedFromWindow();
        keyboardWatcher.close();
    }

    @OnClick(R.id.link_tool_cancel)
    public void onLinkToolCancelClicked() {
        linkTool.setVisibility(View.GONE);
    }

    @OnClick(R.id.link_tool_use)
    public void onLinkToolUseClicked() {

        // Sends linkUrl to the parse service. A successful reply with link_info attaches the link,
        // failure shows a toast, and onEnd hides the link tool in every case.
        Observable<CommonRsp<Map<String, PageLink>>> observable = CCApplication.getInstance().getProfileService()
                .fetchPageLinkInfo(linkUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<Map<String, PageLink>>> callback = new HttpCallback<CommonRsp<Map<String, PageLink>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, PageLink>> rsp) {
                if (!isFailed(rsp)) {
                    PageLink link = rsp.getData().get("link_info");
                    if (link != null) {
                        showLink(link);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                linkTool.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String errorMsg) {
                AppUtils.showToastRes(R.string.parse_link_failure);
            }

        };
        observable.subscribeWith(callback);
        subscribe(callback);

    }

    /**
     * The chosen place returns under request code 12.
     */
    @OnClick(R.id.loc_poi)
    void onLocationClick() {
        Intent intent = new Intent(this, LocationSelectActivity.class);
        startActivityForResult(intent, 12);
    }

    @Override
    protected void onPause() {
        // Pauses playback and stops any recording in progress, so audio does not keep playing or
        // recording while the screen is not in front.
        super.onPause();
        LogUtil.logDebug("lzf", "onPause");
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        if (audioLayRecording.isRecording()) {
            audioLayRecording.stopIfRecording();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 1 is storage for the picker and 2 is camera. Each is re-checked with
        // PermissionUtils instead of reading grantResults, and a denial does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
            openImagePicker();
            return;
        }
        if (requestCode == 2 && PermissionUtils.canUseCamera(this)) {
            openCamera();
        }
    }

    @OnClick(R.id.selected_link)
    public void onSelectedLinkClicked() {
        Navigator.openH5Page(this, pageLink.getLink_url());
    }

    /**
     * Opens the theme panel and refetches the list each time, so themes created elsewhere appear.
     * Focus is cleared from both editors first.
     */
    @OnClick(R.id.select_theme)
    void onSelectThemeClick() {
        themeLay.setVisibility(View.VISIBLE);
        AppUtils.hideKeyboard(this, contentEdit);
        textContentWithBgEdit.clearFocus();
        loadThemes();
    }

    /**
     * Shows the full background grid in place of the tags and bottom bar.
     */
    @OnClick(R.id.text_bg_more)
    public void onTextBgMoreClicked() {
        textContentLay.setVisibility(View.VISIBLE);
        tagLay.setVisibility(View.GONE);
        feedBtmLay.setVisibility(View.GONE);
        AppUtils.hideKeyboard(this, textContentWithBgEdit);
    }

    /**
     * Switches input to the recorder without changing feedType. updateToolState highlights the
     * audio tool only while the type enables all tools.
     */
    @OnClick(R.id.tool_audio)
    public void onToolAudioClicked() {
        inputMode = 4;
        updateToolState();
        AppUtils.hideKeyboard(this, titleEdit);
        audioRecordLay.setVisibility(View.VISIBLE);
        audioLayRecording.setVisibility(View.VISIBLE);
        audioLayRecordDone.setVisibility(View.GONE);
    }

    /**
     * Opens the camera when permission is held. Otherwise onRequestPermissionsResult opens it
     * after request 2 is granted.
     */
    @OnClick(R.id.tool_camera)
    public void onToolCameraClicked() {
        AppUtils.hideKeyboard(this, titleEdit);
        if (PermissionUtils.canUseCamera(this)) {
            openCamera();
        } else {
            PermissionUtils.requestCameraPermission(this, 2);
        }
    }

    @OnClick(R.id.tool_img)
    public void onToolImgClicked() {
        AppUtils.hideKeyboard(this, titleEdit);

        if (PermissionUtils.hasStoragePermission(this)) {
            openImagePicker();
        } else {
            PermissionUtils.requestStoragePermission(this, 1);
        }

    }

    /**
     * Leaves this screen for the subject editor, dropping the current post. initViews hides this
     * tool.
     */
    @OnClick(R.id.tool_subject)
    public void onToolSubjectClicked() {
        AppUtils.hideKeyboard(this, titleEdit);
        Intent intent = new Intent(this, NewSubjectActivity.class);
        intent.putExtra("circle_id", circleId);
        startActivity(intent);
        finish();
    }

    /**
     * Sends any existing vote as JSON so the editor opens with it. The result returns under
     * request code 11.
     */
    @OnClick({R.id.tool_vote, R.id.set_vote})
    public void onToolVoteClicked() {
        AppUtils.hideKeyboard(this, titleEdit);

        Intent intent = new Intent(this, NewVoteActivity.class);
        if (this.vote != null) {
            intent.putExtra("vote", GsonUtils.toJson2(vote));
        }
        startActivityForResult(intent, 11);
    }

    /**
     * Removes the vote and returns to a plain text post.
     */
    @OnClick(R.id.clear_vote)
    public void onViewClicked() {
        inputMode = 1;
        setFeedType(1);
        vote = null;
        selectedVote.setVisibility(View.GONE);
    }

    /**
     * Publishes only non-empty text posts, text of at most 2000 characters after trimming, and
     * posts with a theme. Each failure shows a toast and keeps the screen open.
     */
    @OnClick(R.id.right_btn)
    void onRightBtnClick() {
        if (feedType == 1 && TextUtils.isEmpty(getContentText())) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (getContentText().length() > 2000) {
            AppUtils.showToastRes(R.string.feed_text_too_long);
            return;
        }

        if (theme == null) {
            AppUtils.showToastRes(R.string.select_theme_pls);
            return;
        }

        FeedPaperPublisher publisher = this.feedPublisher;
        // The shared publisher is reset before filling, so values from an earlier failed attempt
        // do not carry over.
        publisher.reset();
        publisher.setId(feedId);
        publisher.setText(getContentText());
        publisher.setType(feedType);
        publisher.setPoi(poi);
        publisher.setAnonymous(nimingSwitch.isOpened());
        publisher.setSubjectVos(subjects);
        publisher.setSubjectId(this.subjectId);
        publisher.setTheme(theme);
        // Only the media of the current type is attached. Every type not listed, including 1,
        // sends textBgId, which is -1 when no background is used.
        if (feedType == 2) {
            List<String> imagePaths = new ArrayList<>();
            for (ImageUri uri : imageAdapter.getLocalImages()) {
                imagePaths.add(uri.getPath());
            }
            feedPublisher.setImages(imagePaths);
        } else if (feedType == 3) {
            feedPublisher.setVideo(videoPath);
        } else if (feedType == 4) {
            feedPublisher.setVoice(audioPath);
        } else if (feedType == 5) {
            feedPublisher.setVote(vote);
        } else if (feedType == 7) {
            feedPublisher.setPageLink(pageLink);
        } else {
            feedPublisher.setBackgroundId(textBgId);
        }

        // On success the screen closes, and the theme is cached under last_feed_theme so the next
        // fresh post starts with it in initFromIntent. If publish returns false, the screen stays
        // open with the button still enabled.
        if (feedPublisher.publish()) {
            rightBtn.setEnabled(false);
            finish();
            CacheManager.getInstance(BaseApplication.getInstance())
                    .putObject("last_feed_theme", theme);
        }
    }

    void initTagList() {
        tagList.setItemHorizontalMargin(dpToPx(16));
        addTag.setBackground(app.util.CommonUtils.createStrokedRoundedDrawable(R.color.c7c7c7, dpToPx(0.5f), dpToPx(18)));
        addTag.setOnClickListener((v) -> openTagSelector());
    }

    /**
     * Items whose local type is 2 open the create-theme dialog; any other item takes the adapter's
     * selected theme as the post theme.
     */
    void initThemeList() {
        themeAdapter = new ThemePublishAdapter(this);
        themeAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<Theme>() {
            @Override
            public void onItemLongClick(int position, Theme item) {
                if (item.getLocalType() == 2) {
                    showCreateThemeDialog();
                } else {
                    Theme selected = themeAdapter.getSelectedTheme();
                    if (selected != null) {
                        theme = selected;
                        updateThemeIcon();
                    }
                }
            }
        });
        themeList.setAdapter(themeAdapter);
        GridLayoutManager manager = new GridLayoutManager(NewFeedActivity.this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 spans all four columns, so those entries sit on a row of their own.
                if (themeAdapter.getItemViewType(position) == 1) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        themeList.setLayoutManager(manager);
        themeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                outRect.top = dpToPx(10);
                // Every entry gets 10dp on top, and all but local type 1 get 15dp below. Side gaps
                // come from the adapter per position.
                if (themeAdapter.getTheme(position).getLocalType() != 1) {
                    outRect.bottom = dpToPx(15);

                }
                int[] padding = themeAdapter.getItemPadding(position);
                outRect.left = padding[0];
                outRect.right = padding[1];
            }
        });
        // Nothing is selected until loadThemes finds the current theme in the list.
        themeAdapter.setSelectedPosition(-1);
    }

    /**
     * Adapter over ThemeIcon items that tracks one selected position and reports clicks to the
     * long-click listener.
     */
    class ThemeIcomAdapter extends BaseRecyclerAdapter {

        private List<ThemeIcon> icons = new ArrayList<>();


        LayoutInflater inflater;

        public ThemeIcomAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public ThemeIcon getSelectedIcon() {
            // Returns null for any position outside the list, including the -1 used for no
            // selection.
            if (this.getSelectedPosition() < 0 || getSelectedPosition() >= getItemCount()) {
                return null;

            }
            return icons.get(getSelectedPosition());
        }


        @Override
        public int getItemCount() {
            return icons == null ? 0 : icons.size();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.list_item_theme_icon, parent, false);
            return new CountryCodeViewHolder(view);
        }

        /**
         * A null or empty list clears the icons. A non-empty one replaces them, and the adapter
         * keeps its own copy.
         */
        public void setIcons(List<ThemeIcon> themesList) {
            if (themesList == null || themesList.isEmpty()) {
                icons.clear();
                notifyDataSetChanged();
                return;
            }
            icons.clear();
            icons.addAll(themesList);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.bind(position);
        }

        class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {


            @BindView(R.id.selected_bg)
            View selectedBg;
            @BindView(R.id.img)
            FCImageView img;
            ThemeIcon icon;

            public CountryCodeViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Binding shows the selected background only on the selected position, so
             * notifyDataSetChanged after a click moves the highlight.
             */
            @Override
            public void bind(int position) {
                this.icon = icons.get(position);

                setViewClickListener(this);
                PictureService.loadResized(icon.getImg_path_color(), img, ThemeIcomAdapter.this.dpToPx(40),
                                           ThemeIcomAdapter.this.dpToPx(40));
                if (ThemeIcomAdapter.this.selectedPosition == position) {
                    selectedBg.setVisibility(View.VISIBLE);
                } else {
                    selectedBg.setVisibility(View.GONE);
                }

            }

            @Override
            public void onClick(View v) {
                // Selection is updated and redrawn before the listener runs, so a listener calling
                // getSelectedIcon sees the new choice.
                ThemeIcomAdapter.this.setSelectedPosition(getAdapterPosition());
                ThemeIcomAdapter.this.notifyDataSetChanged();
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(getAdapterPosition(), icon);
                }
            }
        }
    }

    /**
     * Adds the theme to the panel list and uses the adapter's selection as the post theme, if
     * there is one.
     */
    void selectTheme(Theme selected) {
        themeAdapter.addTheme(selected);
        Theme selection = themeAdapter.getSelectedTheme();
        if (selection != null) {
            theme = selection;
            updateThemeIcon();
        }
    }

    /**
     * Builds one tag chip: the name on a single line, ellipsised at the end and capped at the
     * ImageSelectorInit.getScreenWidth() value minus 80dp. An optional close icon removes the subject and rebuilds the row.
     */
    private View createTagView(Subject subject, boolean showIcon) {
        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.HORIZONTAL);
        lay.setPadding(dpToPx(10), dpToPx(4), dpToPx(5), dpToPx(4));
        lay.setBackgroundResource(R.drawable.app_corners12dp_f6f6f6);
        TextView textView = new TextView(this);
        textView.setTextSize(12);
        textView.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.b1a));
        textView.setText(subject.getDisplayName());
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxWidth(me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth() - dpToPx(25) * 2 - dpToPx(30));
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                         LinearLayout.LayoutParams.WRAP_CONTENT);
        textLp.rightMargin = dpToPx(5);
        lay.addView(textView, textLp);

        if (showIcon) {
            ImageView imageView = new ImageView(this);
            imageView.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            imageView.setImageResource(R.drawable.ic_close_grey);
            imageView.setOnClickListener(v -> {
                subjects.remove(subject);
                refreshTags();
            });
            lay.addView(imageView);
        }
        return lay;
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        LogUtil.logInfo("lzf", "onKeyboardHeightChanged in pixels: " + height + ",keyBoardShowedOnece:" + keyBoardShowedOnece);
        // Only heights above 20% and below 60% of the ImageSelectorInit.getScreenHeight() value are accepted. With a value of
        // 2000, that is 400 to 1200 px.
        if (height > 0 && !(height > me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenHeight() * 0.6f)
                && !(height < me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenHeight() * 0.2f)) {
            keyBoardShowedOnece = true;
            ViewGroup.LayoutParams layoutParams = textContentWithBg.getLayoutParams();

            // The background editor fills what is left above the keyboard: the ImageSelectorInit.getScreenHeight() value minus
            // the toolbar bottom, the keyboard height and 65dp. With 2000, 200 and 800, that is
            // 1000 px minus 65dp.
            int tempHeight = me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenHeight()
                    - toolbar.getBottom() - height - dpToPx(15 + 50);
            layoutParams.height = tempHeight;
            textContentWithBg.setLayoutParams(layoutParams);
            // Text and audio posts keep their spacer height, and every other type matches it to
            // the editor.
            if (feedType != 4 && feedType != 1) {
                CommonUtils.setViewHeight(topLayBlankView, layoutParams.height);
            }
            CommonUtils.setViewHeight(textContentWithBgBlank, me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenHeight() - height);

        }
    }


    /**
     * Switches between the plain editor (id -1) and the background editor, carrying the typed text
     * across. -2 asks for a random background.
     */
    private void applyTextBg(FeedTextBg feedTextBg) {

        textBgId = feedTextBg.getId();

        if (feedTextBg.getId() == -1) {
            textContentLay.setVisibility(View.GONE);
            textContentWithBg.setVisibility(View.GONE);
            tagLay.setVisibility(View.VISIBLE);
            contentEdit.setText(textContentWithBgEdit.getText().toString());
            AppUtils.showKeyboard(this, contentEdit);
        } else {
            // The plain text is copied only into an empty background editor, so existing
            // background text is kept.
            if (TextUtils.isEmpty(textContentWithBgEdit.getText())) {
                textContentWithBgEdit.setText(contentEdit.getText().toString());
            }
            textContentWithBg.setVisibility(View.VISIBLE);
            if (feedTextBg.getId() == -2) {
                feedTextBg = randomTextBg();
                if (feedTextBg == null) {
                    return;
                }
                textBgId = feedTextBg.getId();
            }
            // The background fills the ImageSelectorInit.getScreenWidth() value in width and uses the image view's height, or
            // 200dp before the view has been measured.
            feedTextBg.loadBgRepeat(this, textContentBg, me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth(),
                                    textContentBg.getHeight() == 0 ? dpToPx(200) : textContentBg.getHeight());
            textContentWithBgEdit.requestFocus();
            feedTextBg.loadTextStyle(textContentWithBgEdit);
        }
    }

    /**
     * Matches by name rather than id, so two subjects with the same name count as duplicates.
     */
    private boolean hasSubject(Subject candidate) {
        for (Subject subject : subjects) {
            if (subject.getName().equals(candidate.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends to the images already chosen.
     */
    private void addImages(List<String> selectResults) {
        addImagesToList(selectResults, imageAdapter.getLocalImages());

    }

    /**
     * Replaces the adapter list with the given existing images plus as many new paths as fit
     * within nine. A null list is ignored, and any other call makes this an image post.
     */
    private void addImagesToList(List<String> selectResults, List<ImageUri> localImages) {
        if (selectResults == null) {
            return;
        }
        setFeedType(2);
        List<ImageUri> newImages = new ArrayList<>();
        List<ImageUri> images = new ArrayList<>();
        images.addAll(localImages);
        // For example, six existing images and five picked give room for 3, so three are added and
        // the list is full at nine with no add tile. Four existing plus two picked give six images
        // and an add tile.
        int count = 9 - localImages.size();
        count = selectResults.size() <= count ? selectResults.size() : count;
        for (int i = 0; i < count; i++) {
            images.add(ImageUri.obatainLoaclImg(selectResults.get(i)));
        }
        newImages.addAll(images);
        if (newImages.size() < 9) {
            newImages.add(ImageUri.obtainDrawableImg(R.drawable.ic_grid_add));
        }
        // The drag callback, touch helper and item touch listener are created once, on the first
        // image add, and reused for later rebuilds.
        if (dragCallback == null) {
            dragCallback = new DragItemTouchCallback(imageAdapter, dragDeletedView);
            dragCallback.setDragListener(new DragItemTouchCallback.DragStateListener() {
                @Override
                public void setDragging(boolean dragging) {
                    // While dragging, the keyboard, tags and location chip give way to the delete
                    // area. When the drag ends, they are restored as refreshTags and refreshPoi
                    // would show them.
                    if (dragging) {
                        AppUtils.hideKeyboard(NewFeedActivity.this, contentEdit);
                        dragDeletedView.setVisibility(View.VISIBLE);
                        tagList.setVisibility(View.GONE);
                        tagLay.setVisibility(View.GONE);
                        selectedPoiLay.setVisibility(View.GONE);
                    } else {
                        dragDeletedView.setVisibility(View.GONE);
                        tagList.setVisibility(View.VISIBLE);
                        if (subjects.isEmpty()) {
                            addTag.setVisibility(View.VISIBLE);
                            tagList.setVisibility(View.GONE);
                            tagLay.setVisibility(View.VISIBLE);
                            if (poi != null) {
                                selectedPoiLay.setVisibility(View.VISIBLE);
                            } else {
                                selectedPoiLay.setVisibility(View.GONE);
                            }
                        } else {
                            addTag.setVisibility(View.GONE);
                            tagList.setVisibility(View.VISIBLE);
                            if (poi != null) {
                                tagLay.setVisibility(View.GONE);
                                selectedPoiLay.setVisibility(View.VISIBLE);
                            } else {
                                tagLay.setVisibility(View.VISIBLE);
                                selectedPoiLay.setVisibility(View.GONE);
                            }
                        }
                    }


                }

                @Override
                public void setOverDeleteArea(boolean value) {
                    if (value) {
                        dragDeletedText.setText(getResources().getString(R.string.drop_to_delete));
                    } else {
                        dragDeletedText.setText(getResources().getString(R.string.drag_to_delete));
                    }

                }

                @Override
                public void onDragEnd() {

                }
            });
        }

        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(this.dragCallback);
            itemTouchHelper.attachToRecyclerView(selectedImgList);
        }

        if (itemTouchListener == null) {
            itemTouchListener = new RecyclerItemTouchListener(selectedImgList) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                    // Tapping the add tile opens the picker. Tapping an image opens the browser
                    // under request code 10, which returns the remaining list.
                    if (imageAdapter.getItem(viewHolder.getAdapterPosition()).isDrawable()) {
                        NewFeedActivity.this.openImagePicker();
                    } else {
                        CommonUtils.openImageBrowserForResult(NewFeedActivity.this, imageAdapter.getLocalPaths(),
                                                              viewHolder.getAdapterPosition(), 10);
                    }
                }

                @Override
                public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {
                    LogUtil.logDebugDefault("onItemLongClick");
                    // Only real images can be dragged; the add tile stays in place.
                    if (!imageAdapter.getItem(viewHolder.getAdapterPosition()).isDrawable()) {
                        itemTouchHelper.startDrag(viewHolder);
                    }
                }
            };
            selectedImgList.addOnItemTouchListener(itemTouchListener);
        }
        imageAdapter.setItems(newImages);

        updatePublishButton();
        selectedMediaList.setVisibility(View.VISIBLE);
    }

    /**
     * Disabled views are also drawn at half opacity.
     */
    void setViewEnabled(View view, boolean enabled) {
        if (enabled) {
            view.setEnabled(true);
            view.setAlpha(1);
        } else {
            view.setEnabled(false);
            view.setAlpha(0.5f);
        }
    }

    DragItemTouchCallback dragCallback;
    ItemTouchHelper itemTouchHelper;
    RecyclerItemTouchListener itemTouchListener;

    /**
     * Called when recording finishes. It re-enables editing, stores the clip and shows the done
     * panel with the formatted time.
     */
    private void onAudioRecorded(String audioPath, long time) {

        // The recorder can report after the screen is closing, so its result is ignored then.
        if (isFinishing() || contentEdit == null) {
            return;
        }
        contentEdit.setEnabled(true);
        this.audioPath = audioPath;
        this.audioDurationMs = time;
        audioLayRecordDone.setVisibility(View.VISIBLE);
        // The recorder reports whole seconds, shown as minutes:seconds.
        audioEndTime.setText(app.util.CommonUtils.formatTime(audioDurationMs));
        audioLength = (time) + "s";
    }


    /**
     * Links the player's state and progress to the given button, waveform and bar, and plays or
     * pauses the current clip.
     */
    private void bindAudioPlay(ImageView audioBtnPlay, FeedAudioPlayView audioSample, ProgressBar audioPlayProgress) {
        playAudio(audioPath, new AudioPlayer.PlayerListener() {
            @Override
            public void onStateChanged(AudioPlayer.PlayerState oldState, AudioPlayer.PlayerState newState) {
                if (isFinishing()) {
                    return;
                }
                if (newState == AudioPlayer.PlayerState.PLAYING) {
                    audioSample.start();
                    audioBtnPlay.setImageResource(R.drawable.ic_audio_btn_pause_record);

                } else if (newState == AudioPlayer.PlayerState.PAUSED) {
                    audioSample.stop();
                    audioBtnPlay.setImageResource(R.drawable.ic_audio_btn_start_record);
                } else if (newState == AudioPlayer.PlayerState.COMPLETED || newState == AudioPlayer.PlayerState.STOP) {
                    audioSample.stop();
                    audioPlayProgress.setProgress(0);
                    audioBtnPlay.setImageResource(R.drawable.ic_audio_btn_start_record);

                }
            }

            @Override
            public void onProgress(MediaPlayer mp) {
                if (isFinishing()) {
                    return;
                }
                // Progress is a percentage of duration, so 6000 ms of 24000 ms gives 25. A
                // non-positive duration is skipped to avoid dividing by zero.
                int duration = audioPlayer.getDuration();
                LogUtil.logDebugDefault("duration:" + duration);
                if (duration > 0) {
                    int progress = (int) (audioPlayer.getCurrentPosition() * 100f / duration);
                    LogUtil.logDebugDefault("progress:" + progress);
                    audioPlayProgress.setProgress(progress);
                }
            }
        });
    }

    private String playingAudioPath = "";

    /**
     * Toggles playback. Tapping the clip that is playing pauses it, and another path stops the
     * current clip and starts the new one. An empty path does nothing.
     */
    private void playAudio(String audioPath, AudioPlayer.PlayerListener listener) {
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        if (audioPlayer.isPlaying()) {
            if (audioPath.equals(playingAudioPath)) {
                audioPlayer.pause();
                return;
            } else {
                audioPlayer.stop();
            }
        }
        // The listener is set before play so it receives the first state change of the new clip.
        audioPlayer.setListener(listener);
        audioPlayer.play(audioPath);
        playingAudioPath = audioPath;
    }

    private String linkUrl = "";

    /**
     * Makes this a link post and shows the card. The URL is shown when there is no title, a
     * default cover when there is no cover URL, and the play badge only for video links.
     */
    void showLink(PageLink pageLink) {
        this.pageLink = pageLink;
        setFeedType(7);
        selectedLink.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(pageLink.getTitle())) {
            linkTitle.setText(pageLink.getLink_url());
        } else {
            linkTitle.setText(pageLink.getTitle());
        }
        if (!TextUtils.isEmpty(pageLink.getCover_url())) {
            PictureService.loadResized(pageLink.getCover_url(), linkCover, dpToPx(60), dpToPx(60));
        } else {
            PictureService.loadResource(R.drawable.ic_link_cover_default, linkCover);
        }
        if (pageLink.isVideoItem()) {
            videoPlayBtn.setVisibility(View.VISIBLE);
        } else {
            videoPlayBtn.setVisibility(View.GONE);
        }
    }
}
