/*
 * Shows a comment composer over the current activity's content view and posts a comment for one
 * feed, made of text, one image, or both. The constructor inflates and binds the panel and starts
 * a debounced text watcher that turns the send button on and off. show() attaches the panel and
 * opens the keyboard, and the keyboard height callback either raises the input bar or, once the
 * keyboard has appeared and then hides, closes the panel. Sending puts a placeholder first comment
 * into the feed right away, uploads the image first when there is one, removes the placeholder if
 * the request fails, and posts FeedItemRefresh events so feed views redraw. dismiss() plays a
 * slide-out animation, removes the panel when the animation ends, and then notifies a listener.
 */
package com.veltetro.profilemail.ui.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.base.AppUtils;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.keyboard.KeyboardHeightListener;
import com.veltetro.profilemail.base.keyboard.KeyboardPopupWindow;
import com.veltetro.profilemail.base.view.MaxLengthAlertEditText;
import com.veltetro.profilemail.data.Comment;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.event.FeedItemRefresh;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 评论panel.
 * 外层传来的消息对象的feed.
 */
public class CommentPanel implements CCActivity.ActivityResultCallback, KeyboardHeightListener {


    @BindView(R.id.comment_edit)
    MaxLengthAlertEditText commentEdit;
    @BindView(R.id.selected_img)
    FCImageView selectedImg;
    @BindView(R.id.remove_img)
    ImageView removeImg;
    @BindView(R.id.selected_img_lay)
    FrameLayout selectedImgLay;
    @BindView(R.id.post_content_lay)
    LinearLayout postContentLay;
    @BindView(R.id.comment_img)
    ImageView commentImg;
    @BindView(R.id.new_comment_lay)
    ConstraintLayout newCommentLay;

    /**
     * Returns null once the Context behind contextRef has been garbage collected.
     */
    private Context getContext() {
        return contextRef.get();
    }

    /**
     * Held weakly, so the panel by itself does not stop the activity from being collected.
     */
    private WeakReference<Context> contextRef;

    /**
     * The activity's android.R.id.content view; the panel is added to and removed from it, and
     * isShowing() only checks whether panelView has a parent.
     */
    private ViewGroup rootContainer;

    private KeyboardPopupWindow keyboardMonitor;

    private ViewGroup panelView;
    @BindView(com.ralnovo.fun.emojilibs.R.id.outmost_container)
    RelativeLayout outmostContainer;
    @BindView(R.id.send_comment)
    TextView sendComment;

    private Animation slideOutAnim;
    private ViewGroup newCommentLayView;

    /**
     * Only one listener is called per dismissal: onPanelRemoved picks dismissListener when
     * pendingIndex is negative and this one otherwise.
     */
    private IndexedDismissListener indexedDismissListener;

    private DismissListener dismissListener;

    /**
     * The index given to dismissWithIndex, passed on to the indexed listener after removal; -1
     * means a plain dismissal.
     */
    private int pendingIndex = -1;

    /**
     * True from the start of the slide-out until onPanelRemoved. The panel is still attached
     * during the animation, so isShowing() alone cannot stop a second dismissal.
     */
    private boolean dismissing = false;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Removal runs in a later main-thread message rather than inside the animation
            // callback, which Android calls while the view tree is drawing.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPanelRemoved();
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Finishes a dismissal: it detaches the panel, clears dismissing so a later show and dismiss
     * can work again, and then notifies exactly one listener.
     */
    private void onPanelRemoved() {
        rootContainer.removeView(panelView);
        dismissing = false;
        if (pendingIndex < 0) {
            notifyDismissed();
        } else {
            notifyIndexedDismissListener(pendingIndex);
        }
    }
    /*********评论功能*********/
    private Uri photoUri;
    private String selectedImagePath;

    /**
     * Set by the first positive keyboard height after show(). A zero height closes the panel only
     * when this is true, so an early zero report, sent before the keyboard has opened, does not
     * close a panel that was just shown.
     */
    private boolean keyboardShown = false;

    private Feed feed;



    /**
     * The context must be an Activity, because initView and the keyboard monitor both cast it.
     */
    public CommentPanel(Context context, Feed feed) {
        this(context, null, feed);
    }

    /**
     * The order matters: initView binds commentEdit and sendComment, which watchCommentText and
     * updateSendButton then read; the keyboard monitor is created last and reports to
     * onKeyboardHeightChanged.
     */
    public CommentPanel(Context context, ViewGroup rootContainer, Feed feed) {
        contextRef = new WeakReference<>(context);
        this.feed = feed;
        initView(rootContainer);
        initAnimations();
        watchCommentText(false);
        updateSendButton();
        keyboardMonitor = new KeyboardPopupWindow((Activity)context);
        keyboardMonitor.setListener(this);
    }

    private void initView(ViewGroup rootContainer) {
        Context context = contextRef.get();
        if (context == null) return;
        // The root always comes from the activity window's content view.
        this.rootContainer = (ViewGroup) ((Activity) context).getWindow().getDecorView()
            .findViewById(android.R.id.content);
        // Passing false inflates with the root's layout params without attaching; show() attaches
        // the panel later through addPanelToRoot.
        this.panelView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_comment_panel, this.rootContainer, false);
        ButterKnife.bind(this, this.panelView);
        this.panelView.setFocusable(true);
        this.panelView.setFocusableInTouchMode(true);
        // The panel takes focus so it receives key events, which the Back handler below relies on.
        this.panelView.requestFocus();
        // A Back key-down while the panel is attached closes it and consumes the event; every
        // other key is left for the normal handling.
        this.panelView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isShowing()) {
                        dismiss();
                        return true;
                    }
                }
            }
            return false;
        });
        // A touch-down that no child has handled reaches this listener and closes the panel.
        // Returning false leaves the event unconsumed.
        this.panelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        });
        // This is the same view as the bound newCommentLay, looked up here as a ViewGroup; it is
        // the view the slide-out animation runs on.
        this.newCommentLayView = panelView.findViewById(R.id.new_comment_lay);
    }


    private Animation createSlideInAnimation() {
        Context context = contextRef.get();
        if (context == null) return null;
        return AnimationUtils.loadAnimation(context, com.ralnovo.fun.emojilibs.R.anim.slide_in_bottom);
    }

    private Animation createSlideOutAnimation() {
        Context context = contextRef.get();
        if (context == null) return null;
        return AnimationUtils.loadAnimation(context, com.ralnovo.fun.emojilibs.R.anim.slide_out_bottom);
    }

    private void initAnimations() {
        createSlideInAnimation();
        // One slide-out Animation instance is reused for every dismissal.
        this.slideOutAnim = createSlideOutAnimation();
    }


    /**
     * Text changes are debounced for 200 ms before updateSendButton runs on the main thread, so a
     * quick burst of typing gives one update. The observer is registered with addDisposable
     * against the context.
     */
    private void watchCommentText(boolean flag) {
        if (contextRef.get() == null) return;
        Context context = getContext();
        io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent> textObserver = new io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(TextViewAfterTextChangeEvent textViewTextChangeEvent) {
                updateSendButton();
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        };
        com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(commentEdit)
            .debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(textObserver);
        com.veltetro.profilemail.base.CommonUtils.addDisposable(context, textObserver);
    }

    private void updateSendButton() {
        // Send is enabled when there is text or a selected image. TextUtils.isEmpty treats null
        // and "" the same, so for example empty text after the image was removed (path "")
        // disables it.
        if (TextUtils.isEmpty(commentEdit.getText()) && (TextUtils.isEmpty(selectedImagePath))) {
            sendComment.setEnabled(false);
        } else {
            sendComment.setEnabled(true);
        }
    }

    /*****图片选择相关*****/

    void openImagePicker() {
        CCActivity activity = (CCActivity) getContext();
        // Request code 3013 matches the gallery branch in onActivityResult, and passing this
        // registers the panel as the callback for the result.
        ImagePicker.pickImagesWithCallback(activity, 3013, true, this);
    }



    /**
     * Every result, successful or not, ends in show(), which returns at once if the panel is still
     * attached, so the panel comes back after the picker closes. The method returns false in every
     * case.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3012) {
                if (null == photoUri) {
                    CommonUtils.showToast(getContext().getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                    return false;
                }
                String filePath = com.veltetro.profilemail.base.CommonUtils.getFilePathFromUri(getContext(), photoUri);
                setSelectedImage(filePath);
            } else if (requestCode == 3013) {
                if (null != data) {
                    List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                    // Only the first returned path is used, so a comment carries at most one
                    // image.
                    setSelectedImage(mSelectPath.get(0));
                }
            } else if (requestCode == 6709) {
                if (null != data) {
                    Uri uri = ImageCrop.getOutput(data);
                    String path = uri.getPath();
                }
            }
        }
        show();
        return false;
    }

    /**
     * Records the path, swaps the image button for the preview, and checks the send button again,
     * so an image alone can enable sending.
     */
    private void setSelectedImage(String imgPath) {
        LogUtil.logDebugDefault("selectImgPath:"+imgPath);
        this.selectedImagePath = imgPath;
        commentImg.setVisibility(View.GONE);
        selectedImgLay.setVisibility(View.VISIBLE);
        PictureService.loadPath(imgPath, selectedImg);
        updateSendButton();
    }

    @OnClick(R.id.remove_img)
    void onSelectImgDel() {
        // Set to "" rather than null; isEmpty treats both as empty, so updateSendButton and
        // addLocalComment both take the text-only path afterwards.
        selectedImagePath = "";
        commentImg.setVisibility(View.VISIBLE);
        selectedImgLay.setVisibility(View.GONE);
        updateSendButton();
    }

    @OnClick(R.id.comment_img)
    public void onTouxiangLayClicked() {
        CommonUtils.hideKeyboard(getContext(), commentEdit);
        // Storage permission is checked first; without it, permission is requested with request
        // code 1 and the picker is not opened in this call.
        if (PermissionUtils.hasStoragePermission(getContext())) {
            openImagePicker();
        } else {
            PermissionUtils.requestStoragePermission((Activity)getContext(), 1);
        }
    }

    /**
     * 添加评论.
     */
    @OnClick(R.id.send_comment)
    void sendComment() {
        // Needs text or an image. Text longer than 2000 characters only shows a toast and leaves
        // the panel open; for example, 2000 characters pass and 2001 are blocked.
        String text = commentEdit.getText().toString();
        if (TextUtils.isEmpty(selectedImagePath) && TextUtils.isEmpty(text)) {
            return;
        }
        if (text.length() > 2000) {
            CommonUtils.showToastRes(R.string.feed_text_too_long);
        } else {
            submitComment(text);
        }
    }

    private void submitComment(String content) {
        // An image-only comment, with empty text, skips the text check. Other text is sent to
        // checkText(0, content) on the io scheduler, and only response code 0 leads to
        // addLocalComment.
        if (TextUtils.isEmpty(content)) {
            addLocalComment(content);
        } else {
            Context context = getContext();
            HttpCallback httpCallback = new HttpCallback<CommonRsp>() {
                @Override
                public void onSuccess(CommonRsp cmt) {
                    if (cmt.getCode() == 0) {
                        addLocalComment(content);
                    } else {
                        isError(cmt);
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                }
            };
            CCApplication.getApp().getApiService().checkText(
                 0, content
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(httpCallback);
            com.veltetro.profilemail.base.CommonUtils.addDisposable(context, httpCallback);
        }
    }

    public boolean isShowing() {
        return panelView.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        this.keyboardShown = false;
        addPanelToRoot(panelView);
        // The monitor is started in a posted runnable, so it runs after the current message, once
        // the panel has been added to the root.
        panelView.post(()-> keyboardMonitor.show());
    }

    /**
     * 添加评论
     */
    private void addLocalComment(String content) {
        // The request is started first. The panel is then closed and a placeholder first comment
        // is put into the feed right away, so the list shows it before the server answers; the
        // request callbacks take it out again on failure.
        CommonUtils.hideKeyboard(getContext(), commentEdit);
        if (TextUtils.isEmpty(selectedImagePath)) {
            sendCommentRequest(content, 0);
        } else {
            uploadImageAndComment(selectedImagePath, content);
        }
        dismiss();
        // selectedImagePath is still set at this point, because onSelectImgDel clears it only in
        // the success callback, which runs later on the main thread.
        feed.manulyAddFirstComment(CommonUtils.nullToEmpty(content), selectedImagePath);
        FeedItemRefresh event = new FeedItemRefresh(feed);
        CCApplication.getEventBus().post(event);
    }

    @SuppressLint("CheckResult")
    private void sendCommentRequest(String contentStr, long imageId) {
        String content = contentStr;
        // Empty text is sent as null, which is the case for an image-only comment.
        if ("".equals(contentStr)) {
            content = null;
        }
        // imageId is 0 when no image is attached and the uploaded image's id otherwise.
        Observable<CommonRsp<Map<String, Comment>>> observable = CCApplication.getApp().getApiService().addComment(
             feed.getSpace_id(), feed.getChannel_id(), feed.getId(), imageId, content
        );
        Context context = getContext();
        HttpCallback httpCallback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                // isError runs on every response. On code 0 the feed is fetched again and the
                // input is cleared; on any other code the placeholder comment is removed and a
                // refresh event is posted.
                isError(rsp);
                if (rsp.getCode() == 0) {
                    fetchFeed(feed.getId());
                    commentEdit.setText("");
                    onSelectImgDel();
                } else {
                    isError(rsp);
                    feed.manulyRemoveFirstComment();
                    FeedItemRefresh event = new FeedItemRefresh(feed);
                    CCApplication.getEventBus().post(event);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A transport failure removes the placeholder in the same way as an error code
                // does.
                feed.manulyRemoveFirstComment();
                FeedItemRefresh event = new FeedItemRefresh(feed);
                CCApplication.getEventBus().post(event);
            }
        };

        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(httpCallback);
        com.veltetro.profilemail.base.CommonUtils.addDisposable(context, httpCallback);
    }

    @SuppressLint("CheckResult")
    private void fetchFeed(long feedId) {
        // Replaces the feed, which still has the local placeholder, with the server's copy so the
        // real comment takes its place.
        CCApplication.getApp().getApiService().fetchFeedDetailWithSubComments(feedId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new HttpCallback<CommonRsp<Map<String, Feed>>>() {
                @Override
                public void onSuccess(CommonRsp<Map<String, Feed>> rsp) {
                    if (rsp.getCode() == 0) {
                        Map<String, Feed> data = rsp.getData();
                        if (com.veltetro.profilemail.base.CommonUtils.isNotEmpty(data)) {
                            // Only the first entry of the map is used; feed is reassigned to it,
                            // so later comments from this panel work on the server's copy.
                            for (Feed f : data.values()) {
                                feed = f;
                                FeedItemRefresh event = new FeedItemRefresh(feed);
                                CCApplication.getEventBus().post(event);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                }
            });
    }

    @SuppressLint("CheckResult")
    private void uploadImageAndComment(String imagePath, String content) {
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + imagePath);
        // The image is uploaded first, and only the id it returns goes to sendCommentRequest, so
        // an image comment is posted only after the upload succeeds.
        UploadHelper.uploadImage(imagePath)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new TransferObserver() {
                @Override
                public void onProgress(TransferEvent event) {
                    super.onProgress(event);
                    LogUtil.logDebug("CreateProfileActivity", "onProgress:" + event.getProgress());
                }

                @Override
                public void onSuccess2(TransferEvent event) {
                    HttpImage img = event.getImage();
                    if (img == null) {
                        // A success result without an image object goes through onFailure, so the
                        // placeholder is removed the same way as for a failed upload.
                        onFailure(getContext().getString(R.string.upload_image_fail));
                    } else {
                        try {
                            sendCommentRequest(content, img.getId());
                        } catch (Exception e) {
                            LogUtil.logErrorWithTrace("CreateProfileActivity", "onCompleted", e);
                            CommonUtils.showToastRes(R.string.upload_image_fail);
                        }
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                }

                // On upload failure the code shows a toast, clears photoUri, removes the
                // placeholder comment, and posts a refresh.
                @Override
                public void onFailure(String msg) {
                    CommonUtils.showToastRes(R.string.upload_image_fail);
                    photoUri = null;
                    feed.manulyRemoveFirstComment();
                    FeedItemRefresh event = new FeedItemRefresh(feed);
                    CCApplication.getEventBus().post(event);
                }
            });
    }

    private void addPanelToRoot(View panel) {
        rootContainer.addView(panel);
        // The keyboard is requested in a later message, after addView has put the panel into the
        // window.
        panelView.post(() -> CommonUtils.showKeyboard(getContext(), commentEdit));
    }

    private void notifyDismissed() {
        if (dismissListener != null) {
            // Listener exceptions are caught and logged; dismissing has already been reset before
            // this call, so a listener that throws still leaves the panel able to show again.
            try {
                dismissListener.onDismiss(this);
            } catch (Throwable e) {
                LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
            }
        }
    }

    private void notifyIndexedDismissListener(int index) {
        if (indexedDismissListener != null) {
            try {
                indexedDismissListener.onDismissAt(this, index);
            } catch (Throwable e) {
                LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
            }
        }
    }

    @Override
    public void onKeyboardHeightChanged(int bottomMargin, int keyboardHeight) {
        LogUtil.logInfo("dev", "onKeyboardHeightChanged in pixels: " + bottomMargin + ",keyBoardShowedOnece:" + keyboardShown);
        if (bottomMargin > 0) {
            this.keyboardShown = true;
            // The cast needs newCommentLay's parent to be a RelativeLayout; any other parent would
            // throw ClassCastException here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)newCommentLay.getLayoutParams();
            params.bottomMargin = bottomMargin;
            newCommentLay.setLayoutParams(params);
        } else {
            if (this.keyboardShown) {
                // keyboard is hidden.
                this.dismiss();
            }
        }
    }

    public void dismiss() {
        // Does nothing unless attached and not already closing, so repeat calls from back, touch
        // and keyboard hide do not start the animation twice.
        if (isShowing() && !dismissing) {
            dismissing = true;
            dismissWithIndex(-1);
            keyboardMonitor.close();
        }
    }

    /**
     * Hides the keyboard, stores the index, and starts the slide-out. Removal waits for
     * animationEndListener, which is set again each time because the same Animation object is
     * reused.
     */
    private void dismissWithIndex(int index) {
        CommonUtils.hideKeyboard(getContext(), commentEdit);
        this.pendingIndex = index;
        this.slideOutAnim.setAnimationListener(this.animationEndListener);
        newCommentLayView.startAnimation(this.slideOutAnim);
    }

    /**
     * 消失后的回调.
     */
    public interface DismissListener {
        /**
         * Called after the panel has been removed from the root, when pendingIndex is negative.
         */
        void onDismiss(CommentPanel panel);
    }

    /**
     * 消失后的回调.
     */
    public interface IndexedDismissListener {
        /**
         * Called after removal with pendingIndex when that value is zero or more.
         */
        void onDismissAt(CommentPanel panel, int index);

    }

}
