/*
 * Shows one comment and its replies. The comment arrives as JSON in the fragment arguments;
 * initList parses it, fills a header with the author, the relative time, the like state and count,
 * the text and an optional image, then loads replies into a RecyclerView page by page. The ids of
 * the first and last loaded replies act as cursors for pull-to-refresh and load-more. The bottom
 * editor sends a reply either directly or after uploading a chosen photo, and the reply goes to a
 * long-pressed reply or to the shown comment. When the comment's circle is not joined, touching
 * the editor or the image button opens a join dialog whose OK button calls joinCircle. Most
 * handlers read the comment field, which initList sets.
 */
package com.veltetro.profilemail.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.base.AppUtils;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.dlg.FcCommonDlg;
import com.veltetro.profilemail.base.scrollable.ScrollableHelper;
import com.veltetro.profilemail.data.Comment;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.ClassifyCircleSyncDone;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.ui.feed.adapter.FeedCommentAdapter;
import com.veltetro.base.ui.crop.ImageCrop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements ScrollableHelper.ViewProvider by handing the reply list to the helper as the
 * scrollable view.
 */
public class CommentDetailFragment extends BaseEmptyViewFragment implements ScrollableHelper.ViewProvider {

    @BindView(R.id.user_icon)
    FCHeadImageView userIcon;
    @BindView(R.id.circle_name)
    TextView circleName;
    @BindView(R.id.feed_create_time)
    TextView feedCreateTime;
    @BindView(R.id.comment_title_lay)
    ConstraintLayout commentTitleLay;
    @BindView(R.id.star_icon)
    ImageView starIcon;
    @BindView(R.id.star_count)
    TextView starCount;
    @BindView(R.id.comment_text)
    TextView commentText;
    @BindView(R.id.sub_comment_img)
    FCImageView subCommentImg;
    @BindView(R.id.comment_list)
    RecyclerView commentList;
    @BindView(R.id.comment_edit)
    EditText commentEdit;
    @BindView(R.id.comment_img)
    ImageView commentImg;
    @BindView(R.id.remove_img)
    ImageView removeImg;
    @BindView(R.id.selected_img)
    FCImageView selectedImg;
    @BindView(R.id.selected_img_lay)
    FrameLayout selectedImgLay;
    @BindView(R.id.post_content_lay)
    LinearLayout postContentLay;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;


    /**
     * Holds the replies. It is created in initList, and only once a comment with a non-zero id has
     * been parsed.
     */
    private FeedCommentAdapter commentAdapter;

    /**
     * The reply chosen by a long press. When it is null, postComment sends the reply to the shown
     * comment itself.
     */
    private Comment replyTo;
    /**
     * The comment shown on the page. Its feed id and id are the keys for the like, list and reply
     * requests.
     */
    private Comment comment;

    /**
     * Where the camera writes its photo. onActivityResult reads it back when the request code is
     * 3012.
     */
    private Uri photoUri;
    /**
     * File path of the image attached to the next reply. When it is null or empty, submitComment
     * sends text only.
     */
    private String selectedImgPath;
    private ActionSheetDialog actionSheet;

    /**
     * Created the first time the join prompt is needed and reused for every later prompt.
     */
    FcCommonDlg joinDialog;

    /**
     * Id of the first reply in the list, used as the refresh cursor. bottomCommentId is the id of
     * the last reply, used for load-more. A value of 0 means nothing has been loaded at that end.
     */
    private long topCommentId;
    private long bottomCommentId;

    private void bindInputListeners() {
        // Submit the comment on the keyboard's search, done, go or send action
        commentEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes these actions even when nothing is sent, so the editor's
            // default handling of the action does not run.
            if (actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Content is trimmed before sending, keeping the user's capitalisation.
                String content = commentEdit.getText().toString().trim();
                // A reply needs text or an attached image, and either one alone is enough. Input
                // of "   " trims to "" and is dropped unless an image is selected.
                if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(selectedImgPath)) {
                    submitComment(content);
                    CommonUtils.hideKeyboard(getActivity(), commentEdit);
                }

                return true;
            }
            return false;
        });

        // Both a click and gaining focus lead to the join prompt. showJoinCircleDialog returns at
        // once when there is no space or the space is already joined.
        commentEdit.setOnClickListener((view) -> {
            showJoinCircleDialog();
        });

        commentEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                showJoinCircleDialog();
            }
        });
    }

    private void joinCircle() {

        // The loading indicator shown here is dismissed in the callback's onEnd, which also closes
        // the join dialog.
        showNetLoading();
        Observable<CommonRsp<CircleJoinParams>> observable =
                CCApplication.getInstance().getApiService()
                        .joinCircle(comment.getSpace().getId(), "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<CircleJoinParams>> callback = new HttpCallback<CommonRsp<CircleJoinParams>>() {

            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> data) {
                // On an error response the space is left unchanged and the method returns early.
                if (hasError(data)) {
                    return;
                }
                Space space = data.getData().getSpace();
                // The returned space replaces the comment's space, so later isJoined checks in the
                // editor and the image button see the server's state.
                if (space != null) {
                    comment.setSpace(space);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissLoading();
                if (joinDialog != null){
                    joinDialog.dismiss();
                }
                // ClassifyCircleSyncDone is posted on the app event bus so that subscribers
                // elsewhere can resync circle data after the join attempt.
                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LogUtil.logError("jdoe at sign >>> onError()" + t.getMessage());
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);

    }

    private void initList() {
        Bundle args = getArguments();
        if (args != null) {
            args.getInt("DATA_SOURCE_PARAM");
            // An empty JSON string, or a parsed comment whose id is 0, stops setup before the
            // adapter, the listeners and the header are set up.
            String json = args.getString("DATA_SOURCE_PARAM_COMMENT_INFO");
            if (TextUtils.isEmpty(json)) {
                return;
            }
            comment = GsonUtils.fromJson2(json, Comment.class);
            if (comment.getId() == 0) {
                return;
            }
        }

        commentAdapter = new FeedCommentAdapter(getActivity());
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentList.setAdapter(commentAdapter);
        // A long press on a reply makes that reply the target of the next post, through
        // setReplyTarget.
        commentAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<Comment>() {
            @Override
            public void onItemLongClick(int pos, Comment data) {
                setReplyTarget(data);
            }
        });

        // The first load passes 0 for both cursors, so the result replaces the list and sets both
        // topCommentId and bottomCommentId.
        loadComments(0, 0);
        // Refresh passes topCommentId as top, so the new replies are prepended. While topCommentId
        // is still 0, the call is the same as a full reload.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadComments(0, topCommentId);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Without a bottom cursor there is nothing to page from, so the load-more spinner is
            // closed at once and no request is sent.
            if (bottomCommentId == 0){
                smartRefreshLayout.finishLoadMore();
                return;
            }
            loadComments(bottomCommentId, 0);
        });
        refreshHeader();
    }

    private void refreshHeader() {
        PictureService.loadImage(comment.getSpaceMember().getAvatar_url(), userIcon);
        circleName.setText(comment.getSpaceMember().getDisplayNameOrNickName());
        feedCreateTime.setText(com.veltetro.profilemail.base.CommonUtils.formatRelativeTime(comment.getCreate_time(), getActivity()));

        // The icon follows the liked flag. handleStarComment reads the same flag to choose between
        // liking and unliking.
        if (comment.isLiked()) {
            starIcon.setImageResource(R.drawable.ic_feed_like_selected);
        } else {
            starIcon.setImageResource(R.drawable.ic_feed_like_normal);
        }
        starCount.setText(com.veltetro.profilemail.base.CommonUtils.formatCountKilo(comment.getLike_count()));
        commentText.setText(comment.getContent());
        // The attached image is shown as a 150dp square only when img_url is non-empty, and is
        // hidden otherwise.
        if (TextUtils.isEmpty(comment.getImg_url())) {
            subCommentImg.setVisibility(View.GONE);
        } else {
            subCommentImg.setVisibility(View.VISIBLE);
            PictureService.loadResized(comment.getImg_url(), subCommentImg,
                    DensityUtil.dpToPx(BaseApplication.getApp(), 150.0F),
                    DensityUtil.dpToPx(BaseApplication.getApp(), 150.0F));
        }
    }

    @OnClick(R.id.star_icon)
    void handleStarComment() {
        // A tap toggles the like. On success only the liked flag is changed before refreshHeader
        // redraws, so like_count keeps the value it had when the comment was loaded.
        if (comment.isLiked()) {
            subscribe(CCApplication.getInstance().getApiService()
                    .unlikeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpCallback<CommonRsp>() {
                        @Override
                        public void onSuccess(CommonRsp data) {
                            if (hasError(data)) {
                                return;
                            }
                            comment.setLiked(0);
                            refreshHeader();
                        }
                    }));

        } else {
            subscribe(CCApplication.getInstance().getApiService()
                    .likeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpCallback<CommonRsp>() {
                        @Override
                        public void onSuccess(CommonRsp object) {
                            if (hasError(object)) {
                                return;
                            }
                            comment.setLiked(1);
                            refreshHeader();
                        }
                    }));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.frament_comment_detail;
    }


    @Override
    protected void initContentView() {
        initList();
        bindInputListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are handled. Code 3012 is the camera launch, with the photo at photoUri,
        // and code 3013 is the image picker.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3012) {
                // photoUri can be null here, for example after onFailure in an upload has cleared
                // it, and then a failure toast is shown.
                if (photoUri == null) {
                    CommonUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                    return;
                }
                showSelectedImage(com.veltetro.profilemail.base.CommonUtils.getFilePathFromUri(getActivity(), photoUri));

            } else if (requestCode == 3013) {
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    // Only the first path in the picker's result list is used.
                    showSelectedImage(paths.get(0));
                }
            } else if (requestCode == 6709 && data != null) {
                final Uri uri = ImageCrop.getOutput(data);
                String path = uri.getPath();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.left_btn)
    void onPageClose() {
        // The close button asks the host activity to detach this fragment.
        getCCActivity().detachFragment(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 match the ones passed to requestStoragePermission and
        // requestCameraPermission. After a grant, the action that was waiting resumes: the photo
        // chooser for code 1, the camera for code 2.
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(getActivity())) {
            showChoosePhoto();
        } else if (requestCode == 2 && PermissionUtils.canUseCamera(getActivity())) {
            photoUri = ImagePicker.createImageUri();
            ImagePicker.openCamera(this, 3012, photoUri);
        }
    }

    @OnClick(R.id.remove_img)
    void onSelectImgDel() {
        // Clearing the path makes submitComment send text only, and the image button takes the
        // preview's place again.
        selectedImgPath = "";
        commentImg.setVisibility(View.VISIBLE);
        selectedImgLay.setVisibility(View.GONE);
    }

    @OnClick(R.id.comment_img)
    public void onTouxiangLayClicked() {
        CommonUtils.hideKeyboard(getActivity(), commentEdit);
        // While the circle is not joined, the image button opens the join prompt instead of the
        // picker. A null space skips this check.
        if (comment.getSpace() != null && !comment.getSpace().isJoined()){
            showJoinCircleDialog();
        }else {
            if (PermissionUtils.hasStoragePermission(getActivity())) {
                showChoosePhoto();
            } else {
                PermissionUtils.requestStoragePermission(getActivity(), 1);
            }
        }
    }

    void showJoinCircleDialog() {
        if (comment.getSpace() == null || comment.getSpace().isJoined()){
            return;
        }

        // onAttached looks up the dialog views once. onShow fills them on every show from the
        // current space, so the text and cover follow any change to comment.getSpace().
        if (joinDialog == null) {
            joinDialog = new FcCommonDlg(getActivity());
            joinDialog.setContentWithListener(R.layout.dlg_join_circle, new FcCommonDlg.DialogStateListener() {

                TextView titleText;
                FCImageView coverImg;
                TextView nameText;
                TextView memberCountText;
                TextView posterCountText;

                @Override
                public void onAttached(Dialog dialog) {
                    titleText = dialog.findViewById(R.id.circle_join_title);
                    coverImg = dialog.findViewById(R.id.circle_cover);
                    nameText = dialog.findViewById(R.id.detail_circle_name);
                    memberCountText = dialog.findViewById(R.id.circle_member_count);
                    posterCountText = dialog.findViewById(R.id.circle_poster_count);

                    // OK starts the join, and joinCircle's onEnd dismisses the dialog. Cancel
                    // dismisses it directly.
                    dialog.findViewById(com.ralnovo.fun.emojilibs.R.id.ok_btn).setOnClickListener((view) -> {
                        joinCircle();
                    });

                    dialog.findViewById(com.ralnovo.fun.emojilibs.R.id.cancel_btn).setOnClickListener((view) -> {
                        dialog.dismiss();
                    });
                }

                @Override
                public void onShow(Dialog dialog) {
                    titleText.setText(R.string.join_to_comment);
                    PictureService.loadResized(comment.getSpace().getCover_url(), coverImg,
                            DensityUtil.dpToPx(BaseApplication.getApp(), 50.0F),
                            DensityUtil.dpToPx(BaseApplication.getApp(), 50.0F));
                    nameText.setText(comment.getSpace().getName());
                    memberCountText.setText(comment.getSpace().getDisplayMemberCount());
                    posterCountText.setText(comment.getSpace().getDisplayPosterCount());
                }
            });
        }
        joinDialog.show();
    }

    void showChoosePhoto() {
        // Item 0 opens the camera and item 1 opens the gallery picker. Camera permission is
        // checked when the item is tapped, and if it is missing it is requested with code 2, which
        // onRequestPermissionsResult then resumes.
        actionSheet = new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null,
                getActivity(),
                ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog, which) -> {
                    if (which == 0) {
                        if (PermissionUtils.canUseCamera(getActivity())) {
                            photoUri = ImagePicker.createImageUri();
                            ImagePicker.openCamera(this, 3012, photoUri);
                        } else {
                            PermissionUtils.requestCameraPermission(getActivity(), 2);
                        }
                    } else if (which == 1) {
                        ImagePicker.pickImages(this, 3013, true);
                    }
                });
        actionSheet.show();
    }

    private void showSelectedImage(String selectImgPath) {
        LogUtil.logDebugDefault("selectImgPath:" + selectImgPath);
        // The stored path is what submitComment checks. The preview replaces the image button
        // until onSelectImgDel reverses it.
        selectedImgPath = selectImgPath;
        commentImg.setVisibility(View.GONE);
        selectedImgLay.setVisibility(View.VISIBLE);
        PictureService.loadPath(selectImgPath, selectedImg);
    }

    private void submitComment(String content) {
        // With no image, postComment is called with image id 0. Otherwise the image is uploaded
        // first, and the upload callback calls postComment with the uploaded image's id.
        if (TextUtils.isEmpty(selectedImgPath)) {
            postComment(content, 0);
        } else {
            uploadAndPostImage(selectedImgPath, content);
        }
    }

    @Override
    public View getScrollableView() {
        return commentList;
    }

    private void setReplyTarget(Comment replyTarget) {

        // Long-pressing your own reply resets the target to the shown comment and restores the
        // default hint.
        if (replyTarget.getSpaceMember().getUid() == CCApplication.getInstance().getUid()) {
            commentEdit.setHint(getString(R.string.comment_hint));
            replyTo = null;
        } else {
            replyTo = replyTarget;
            commentEdit.setHint(getString(R.string.reply_to_sb, replyTo.getSpaceMember().getDisplayNameOrNickName()));
        }
    }

    // bottom > 0 loads older comments after it, top > 0 loads newer ones before it, both 0 reloads
    private void loadComments(long bottom, long top) {
        // Requests up to 10 replies. Note that top comes before bottom in this call's argument
        // order.
        Observable<CommonRsp<Map<String, List<Comment>>>> observable =
                CCApplication.getInstance().getProfileService()
                        .listCommentReplies(comment.getFeed_id(), comment.getId(), top, bottom, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<Map<String, List<Comment>>>> callback = new HttpCallback<CommonRsp<Map<String, List<Comment>>>>() {

            @Override
            public void onSuccess(CommonRsp<Map<String, List<Comment>>> data) {
                if (hasError(data)) {
                    return;
                }
                List<Comment> comments = data.getData().get("comments");
                // The branches are exclusive. Example: after the first load the first id is 50 and
                // the last is 41. Refresh calls loadComments(0, 50), which prepends and moves only
                // topCommentId, and load-more calls loadComments(41, 0), which appends and moves
                // only bottomCommentId.
                if (bottom == 0 && top == 0) {
                    commentAdapter.setComments(comments);
                    // An empty page leaves the cursors unchanged, so after an empty first load
                    // bottomCommentId stays 0 and load-more stops at once.
                    if (com.veltetro.profilemail.base.CommonUtils.isNotEmpty(comments)) {
                        topCommentId = comments.get(0).getId();
                        bottomCommentId = comments.get(comments.size() - 1).getId();
                    }
                } else
                if (top > 0){
                    commentAdapter.prependComments(comments);
                    if (com.veltetro.profilemail.base.CommonUtils.isNotEmpty(comments)) {
                        topCommentId = comments.get(0).getId();
                    }
                }else
                if (bottom > 0){
                    commentAdapter.appendComments(comments);
                    if (com.veltetro.profilemail.base.CommonUtils.isNotEmpty(comments)) {
                        bottomCommentId = comments.get(comments.size() - 1).getId();
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The refresh indicator closes for a refresh or a full reload, and the load-more
                // indicator closes for a bottom page. For example, loadComments(0, 0) closes only
                // the refresh indicator.
                if (top > 0 || bottom == 0){
                    smartRefreshLayout.finishRefresh();
                }
                if (bottom > 0){
                    smartRefreshLayout.finishLoadMore();
                }
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    private void postComment(String content, long selectImgId) {
        showNetLoading();
        // The reply goes to the long-pressed target if one is set, and to the shown comment
        // otherwise. replyTo is not cleared after posting, so later replies keep the same target.
        long replayTo = comment.getId();
        if (replyTo != null) {
            replayTo = replyTo.getId();
        }
        Observable<CommonRsp<Map<String, Comment>>> observable =
                CCApplication.getInstance().getProfileService()
                        .replyComment(0, 0, comment.getFeed_id(), replayTo, selectImgId, content)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {

            @Override
            public void onSuccess(CommonRsp data) {
                if (hasError(data)) {
                    return;
                }

                // After a successful post, a refresh from topCommentId prepends the new reply.
                // Then the text is cleared and any attached image is removed.
                loadComments(0, topCommentId);
                commentEdit.setText("");
                onSelectImgDel();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissLoading();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    private void uploadAndPostImage(String imgpath, String content) {
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + imgpath);
        showNetLoading();
        // Upload events are observed on the main thread, because the callbacks below touch views
        // and show toasts.
        Observable<TransferEvent> observable = UploadHelper.uploadImage(imgpath)
                .observeOn(AndroidSchedulers.mainThread());

        TransferObserver callback = new TransferObserver() {
            @Override
            public void onProgress(TransferEvent event) {
                super.onProgress(event);
                LogUtil.logDebug("CreateProfileActivity", "onProgress:" + event.getProgress());
            }

            @Override
            public void onSuccess2(TransferEvent taskState) {
                HttpImage img = taskState.getImage();

                // A success event that carries no image is routed to onFailure, which shows the
                // upload-failure toast.
                if (img == null) {
                    onFailure(getResources().getString(R.string.upload_image_fail));
                    return;
                }

                try {
                    // postComment shows its own loading indicator, and this upload's onEnd
                    // dismisses the indicator shown before the upload.
                    postComment(content, img.getId());
                } catch (Exception e) {
                    LogUtil.logErrorWithTrace("CreateProfileActivity", "onCompleted", e);
                    CommonUtils.showToastRes(R.string.upload_image_fail);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissLoading();
            }

            @Override
            public void onFailure(String error) {
                // On failure photoUri is cleared as well, so a later camera result that arrives
                // without a new URI shows the failure toast.
                CommonUtils.showToastRes(R.string.upload_image_fail);
                photoUri = null;
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }
}
