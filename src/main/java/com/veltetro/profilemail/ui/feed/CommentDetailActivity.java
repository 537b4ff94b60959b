/*
 * Shows one comment with its replies, and lets the user like it, reply with text and an optional
 * image, and delete their own replies. onCreate calls initComment, which reads the comment JSON
 * from the intent and binds it at once. fetchComment then refreshes the comment from the server,
 * while loadComments pages the replies into FeedCommentAdapter, using firstCommentId and
 * lastCommentId as cursors. Sending goes through submitComment, which uploads the selected image
 * first when selectedImgPath is set and then calls postComment with the image id. Typing and
 * attaching images need membership of the comment's space; showJoinDialog and joinCircle handle
 * that and replace the comment's space with the one the server returns.
 */
package com.veltetro.profilemail.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.AppUtils;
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
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.dlg.FcCommonDlg;
import com.veltetro.profilemail.data.Comment;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.event.ClassifyCircleSyncDone;
import com.veltetro.profilemail.data.event.CommentItemRefresh;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.ui.feed.adapter.FeedCommentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentDetailActivity extends CCActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.comment_list)
    RecyclerView commentList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * The root comment whose replies are listed. It starts as the copy parsed from the intent and
     * is replaced by the server copy in fetchComment; every request reads its id, feed id and
     * space from here.
     */
    private Comment comment;
    private FeedCommentAdapter commentAdapter;

    @BindView(R.id.comment_edit)
    EditText commentEdit;
    @BindView(R.id.comment_img)
    ImageView commentImg;
    @BindView(R.id.selected_img)
    FCImageView selectedImg;
    @BindView(R.id.selected_img_lay)
    View selectedImgLay;

    /**
     * The dialog offering camera or gallery, built fresh on each showChoosePhoto call.
     */
    private ActionSheetDialog actionSheet;
    private Uri photoUri;
    /**
     * Local path of the image to attach to the next reply. Empty or null means text only, which is
     * how submitComment chooses its path.
     */
    private String selectedImgPath;

    /**
     * Created lazily on the first showJoinDialog call and reused after that; joinCircle dismisses
     * it when its request ends.
     */
    FcCommonDlg joinCircleDlg;

    /**
     * Ids of the first and last reply currently in the adapter, used as paging cursors. 0 means no
     * cursor is known, and then the refresh and load-more calls fall back to other branches.
     */
    private long firstCommentId, lastCommentId;

    @BindView(R.id.sub_comment_img)
    FCImageView subCommentImg;
    @BindView(R.id.right_btn)
    ImageView rightBtn;
    @BindView(R.id.comment_title_lay)
    ConstraintLayout commentTitleLay;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;

    @BindView(R.id.user_icon)
    FCHeadImageView userIcon;
    @BindView(R.id.circle_name)
    TextView circleName;
    @BindView(R.id.feed_create_time)
    TextView feedCreateTime;
    @BindView(R.id.star_icon)
    ImageView starIcon;
    @BindView(R.id.star_count)
    TextView starCount;
    @BindView(R.id.comment_text)
    TextView commentText;

    /**
     * The reply that the next post answers. When null, postComment replies to the root comment; it
     * is set or cleared only in onCommentClick.
     */
    private Comment replyTarget;

    /**
     * Read from the intent's fromNotify extra; it only controls whether the view-origin-feed
     * button is visible.
     */
    private boolean fromNotify = false;
    @BindView(R.id.view_origin_feed)
    View viewOriginFeed;

    private void initComment() {
        String json = getIntent().getStringExtra("comment_item");
        fromNotify = getIntent().getBooleanExtra("fromNotify", false);
        // A missing extra and a parsed comment with id 0 both show the same deleted-comment empty
        // view, and both skip all list setup, so commentAdapter stays null in those cases.
        if (TextUtils.isEmpty(json)) {
            showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container),
                    R.drawable.ic_list_empty_default,
                    getString(R.string.comment_deleted), "", null, false).setBackgroundColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white));
        } else {
            comment = GsonUtils.fromJson2(json, Comment.class);
            if (comment.getId() == 0) {
                showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container),
                        R.drawable.ic_list_empty_default,
                        getString(R.string.comment_deleted), "", null, false).setBackgroundColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white));
            } else {
                commentAdapter = new FeedCommentAdapter(this);
                commentList.setLayoutManager(new LinearLayoutManager(this));
                commentList.setAdapter(commentAdapter);
                // Long-pressing a reply goes to onCommentClick, which picks the reply target,
                // while the adapter's second click listener goes to onCommentLongClick, which
                // offers deletion of one's own reply.
                commentAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<Comment>() {
                    @Override
                    public void onItemLongClick(int position, Comment comment) {
                        onCommentClick(comment);
                    }
                });
                commentAdapter.setItemClickListener(new BaseViewHolder.OnItemClickListener2<Comment>() {
                    @Override
                    public void onItemClick(int position, Comment comment) {
                        onCommentLongClick(comment);
                    }
                });

                // The first load passes 0 and 0 so the list is replaced and both cursors are set
                // from that page.
                loadComments(0, 0);
                // The first listener asks for items before firstCommentId through the prepend
                // branch. If firstCommentId is still 0, loadComments(0, 0) takes the full-reload
                // branch instead.
                smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
                    loadComments(0, firstCommentId);
                });
                smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
                    // With no last id known there is nothing to page from, so the layout's finishLoadMore() is
                    // called directly and no request is made.
                    if(lastCommentId == 0) {
                        smartRefreshLayout.finishLoadMore();
                        return;
                    }
                    loadComments(lastCommentId, 0);
                });

                // bindComment runs right after with the intent copy, so the header shows at once;
                // fetchComment binds again when the server copy arrives.
                fetchComment();

                bindComment();
            }
        }
    }

    /**
     * Fills the header from the current comment. It is called again after a server refresh and
     * after each like toggle, so it must read every value from the comment field and not cache
     * anything.
     */
    private void bindComment() {
        viewOriginFeed.setVisibility(fromNotify ? View.VISIBLE : View.GONE);    // show view origin only comes from notify

        PictureService.loadImage(comment.getSpaceMember().getAvatar_url(), userIcon);
        circleName.setText(comment.getSpaceMember().getDisplayNameOrNickName());
        feedCreateTime.setText(CommonUtils.formatRelativeTime(comment.getCreate_time(), this));
        starIcon.setImageResource(comment.isLiked() ? R.drawable.ic_feed_like_selected : R.drawable.ic_feed_like_normal);
        starCount.setText(CommonUtils.formatCountKilo(comment.getLike_count()));
        commentText.setText(comment.getContent());

        // A comment with no image url hides the image view; otherwise the image loads resized to
        // 150 dp on each side.
        if (TextUtils.isEmpty(comment.getImg_url())) {
            subCommentImg.setVisibility(View.GONE);
        } else {
            subCommentImg.setVisibility(View.VISIBLE);
            PictureService.loadResized(comment.getImg_url(), subCommentImg, DensityUtil.dpToPx(BaseApplication.getApp(), 150.0F), DensityUtil.dpToPx(BaseApplication.getApp(), 150.0F));
        }
    }

    /**
     * Replies with an image take two requests: uploadCommentImage uploads first and then calls
     * postComment with the returned image id. Text-only replies post directly with image id 0.
     */
    private void submitComment(String text) {
        if (TextUtils.isEmpty(selectedImgPath)) {
            postComment(text, 0L);
        } else {
            uploadCommentImage(selectedImgPath, text);
        }
    }

    /**
     * Stores the path for submitComment and swaps the add-image icon for the preview;
     * onSelectImgDel reverses both steps.
     */
    private void showSelectedImage(String path) {
        LogUtil.logDebugDefault("selectImgPath:" + path);
        selectedImgPath = path;
        commentImg.setVisibility(View.GONE);
        selectedImgLay.setVisibility(View.VISIBLE);
        PictureService.loadPath(path, selectedImg);
    }

    private void bindEditListeners() {
        commentEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Any of the four send-like IME actions submits. Text is trimmed before
            // sending.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND) {
                String text = commentEdit.getText().toString().trim();
                // A reply needs either text or a selected image. The action is consumed (returns
                // true) even when nothing is sent, so the editor does not run its default
                // handling.
                if (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(selectedImgPath)) {
                    submitComment(text);
                    AppUtils.hideKeyboard(CommentDetailActivity.this, commentEdit);
                }
                return true;
            }
            return false;
        });

        // Tapping or focusing the editor prompts non-members to join; showJoinDialog does nothing
        // for members or when the comment has no space.
        commentEdit.setOnClickListener(v -> {
            showJoinDialog();
        });

        commentEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showJoinDialog();
            }
        });
    }

    /**
     * Joins the comment's space with an empty second argument. On success the returned space
     * replaces the comment's space, so later showJoinDialog and onTouxiangLayClicked checks read
     * the new isJoined state.
     */
    private void joinCircle() {
        showNetLoading();
        Observable<CommonRsp<CircleJoinParams>> ob = CCApplication.getInstance().getProfileService()
                .joinCircle(comment.getSpace().getId(),"")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<CircleJoinParams>> callback = new HttpCallback<CommonRsp<CircleJoinParams>>() {
            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> circleJoinParamsCommonRsp) {
                if (!hasError(circleJoinParamsCommonRsp)) {
                    Space space = circleJoinParamsCommonRsp.getData().getSpace();
                    if (space != null) {
                        comment.setSpace(space);
                    }
                }
            }

            // Runs after success or error: the loading view and dialog close, and a
            // ClassifyCircleSyncDone event goes out on the app event bus so other screens can
            // resync their space lists.
            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                if (joinCircleDlg != null) {
                    joinCircleDlg.dismiss();
                }
                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                LogUtil.logError("jdoe at sign >>> onError()" + throwable.getMessage());
            }
        };
        ob.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Reloads the root comment by id. The response map's values are scanned and only the first
     * comment is taken and bound.
     */
    private void fetchComment() {
        Observable<CommonRsp<Map<String, Comment>>> ob = CCApplication.getInstance().getProfileService().fetchComment(comment.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<Map<String, Comment>>> callback = new HttpCallback<CommonRsp<Map<String, Comment>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, Comment>> rsp) {
                // A response code of 10035 gets the same deleted-comment empty view that
                // initComment shows, and nothing is bound.
                if (rsp.getCode() == 10035) {
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container),
                            R.drawable.ic_list_empty_default,
                            getString(R.string.comment_deleted), "", null, false).setBackgroundColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white));
                    return;
                }
                if (!hasError(rsp)) {
                    Map<String, Comment> comments = rsp.getData();
                    if (CommonUtils.isNotEmptyMap(comments)) {
                        for (Comment comment : comments.values()) {
                            CommentDetailActivity.this.comment = comment;
                            bindComment();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        ob.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Toggles the like through the matching request. Only the liked flag changes locally, so the
     * count that bindComment shows stays the same until the comment is fetched again.
     */
    @OnClick(R.id.star_icon)
    void handleStarComment() {
        if (comment.isLiked()) {
            CCApplication.getInstance().getProfileService().unlikeComment(comment.getFeed_id(),comment.getId())
                              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                              .subscribeWith(new HttpCallback<CommonRsp>() {
                                  @Override
                                  public void onSuccess(CommonRsp commonRsp) {
                                      if(!hasError(commonRsp)) {
                                          comment.setLiked(0);
                                          bindComment();
                                      }
                                  }
                              });
        } else {
            CCApplication.getInstance().getProfileService().likeComment(comment.getFeed_id(),comment.getId())
                              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                              .subscribeWith(new HttpCallback<CommonRsp>() {
                                  @Override
                                  public void onSuccess(CommonRsp commonRsp) {
                                      if(!hasError(commonRsp)) {
                                          comment.setLiked(1);
                                          bindComment();
                                      }
                                  }
                              });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the ones passed to ImagePicker: 3012 for the camera and 3013 for the
        // gallery picker. Any result other than OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3012) {
                // The camera result carries the saved file path in the SELECTED_FILE_PATH_PARAM
                // extra; an empty path shows a failure toast and leaves the current selection
                // unchanged.
                String filePath = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                if (TextUtils.isEmpty(filePath)) {
                    AppUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                    return;
                }
                showSelectedImage(filePath);
            } else if (requestCode == 3013) {
                if (data != null) {
                    ArrayList<String> paths = data
                            .getStringArrayListExtra("select_result");
                    // Only the first picked image is used, because a reply carries at most one
                    // image.
                    showSelectedImage(paths.get(0));
                }
            } else if (requestCode == 6709) {
                if (data != null) {
                    ImageCrop.getOutput(data).getPath();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_comment_detail);
        // Keeps the keyboard closed on entry, so the editor does not gain focus and trigger the
        // join dialog by itself.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbar.setNavigationOnClickListener(v -> finish());

        // initComment must run before bindEditListeners, because the editor listeners read the
        // comment that initComment parses.
        initComment();
        bindEditListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches requestStoragePermission in onTouxiangLayClicked. Code 2 creates a fresh
        // photoUri before opening the camera with request code 3012.
        if (1 == requestCode && PermissionUtils.hasStoragePermission(this)) {
            showChoosePhoto();
        } else if (2 == requestCode && PermissionUtils.canUseCamera(this)) {
            photoUri = ImagePicker.createImageUri();
            ImagePicker.openCamera(this, 3012, photoUri);
        }
    }

    @OnClick(R.id.selected_img_del)
    void onSelectImgDel() {
        // Clearing the path makes the next submitComment post text only; postComment also calls
        // this after a successful post.
        selectedImgPath = "";
        commentImg.setVisibility(View.VISIBLE);
        selectedImgLay.setVisibility(View.GONE);
    }

    @OnClick(R.id.touxiang_lay)
    public void onTouxiangLayClicked() {
        // Non-members of the comment's space see the join dialog. Members, and comments with no
        // space, go on to the photo chooser after the storage permission check.
        if (!(comment.getSpace() == null
              || comment.getSpace().isJoined())) {
            showJoinDialog();
        } else {
            AppUtils.hideKeyboard(this, commentEdit);
            if (PermissionUtils.hasStoragePermission(this)) {
                showChoosePhoto();
            } else {
                PermissionUtils.requestStoragePermission(this, 1);
            }
        }
    }

    void showChoosePhoto() {
        actionSheet = new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null, this,
                ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            // Index 0 is the take-photo entry and index 1 is the gallery entry, in the order of
            // the string array above.
            if (which == 0) {
                ImagePicker.openCamera(this, 3012, photoUri);
            } else if (which == 1) {
                ImagePicker.pickImagesWithGif(this, 3013);
            }
        });
        actionSheet.show();
    }

    @OnClick(R.id.view_origin_feed)
    void viewOriginFeed() {
        if (comment != null) {
            Navigator.openFeedById(this, comment.getFeed_id());
        }
    }

    void showJoinDialog() {
        if (!(comment.getSpace() == null
              || comment.getSpace().isJoined())) {
            // The dialog and its view lookups are built once. onShow refills the texts and cover
            // from the current space each time, so a space replaced by joinCircle is shown
            // correctly.
            if (joinCircleDlg == null) {
                joinCircleDlg = new FcCommonDlg(this);
                joinCircleDlg.setContentWithListener(R.layout.dlg_join_circle, new FcCommonDlg.DialogStateListener() {
                    FCImageView cover;
                    TextView nameView;
                    TextView memberCountView;
                    TextView posterCountView;
                    TextView title;

                    @Override
                    public void onAttached(Dialog dialog) {

                        title = dialog.findViewById(R.id.circle_join_title);
                        cover = dialog.findViewById(R.id.circle_cover);
                        nameView = dialog.findViewById(R.id.detail_circle_name);
                        memberCountView = dialog.findViewById(R.id.circle_member_count);
                        posterCountView = dialog.findViewById(R.id.circle_poster_count);

                        dialog.findViewById(com.ralnovo.fun.emojilibs.R.id.ok_btn).setOnClickListener(v -> {
                            joinCircle();
                        });

                        dialog.findViewById(com.ralnovo.fun.emojilibs.R.id.cancel_btn).setOnClickListener(v -> {
                            dialog.dismiss();
                        });
                    }

                    @Override
                    public void onShow(Dialog dialog) {
                        title.setText(R.string.join_to_comment);
                        PictureService.loadResized(comment.getSpace().getCover_url(), cover, DensityUtil.dpToPx(BaseApplication.getApp(), 50.0F), DensityUtil.dpToPx(BaseApplication.getApp(), 50.0F));
                        nameView.setText(comment.getSpace().getName());
                        memberCountView.setText(comment.getSpace().getDisplayMemberCount());
                        posterCountView.setText(comment.getSpace().getDisplayPosterCount());
                    }
                });
            }
            joinCircleDlg.show();
        }
    }

    /**
     * On success the whole list is reloaded with loadComments(0, 0), which also resets both
     * cursors from the new first page.
     */
    private void deleteComment(Comment comment) {
        Observable<CommonRsp<Map<String, Subject>>> ob = CCApplication.getInstance().getProfileService().deleteComment(comment.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                if (!hasError(rsp)) {
                    loadComments(0, 0);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        ob.subscribeWith(callback);
        subscribe(callback);
    }

    private void onCommentLongClick(Comment comment) {
        // Only replies whose author uid equals the app's getDefaultLong value offer the delete
        // sheet; other replies do nothing here.
        if (comment.getSpaceMember().getUid() == CCApplication.getInstance().getDefaultLong()) {
            showDeleteSheet(comment);
        }
    }

    private void onCommentClick(Comment comment) {
        // Selecting one's own reply clears the reply target and restores the default hint;
        // selecting another user's reply makes it the target and names its author in the hint.
        if(comment.getSpaceMember().getUid() == CCApplication.getInstance().getDefaultLong()) {
            commentEdit.setHint(getString(R.string.comment_hint));
            replyTarget = null;
        } else {
            replyTarget = comment;
            commentEdit.setHint(getString(R.string.reply_to_sb, replyTarget.getSpaceMember().getDisplayNameOrNickName()));
        }
    }

    void showDeleteSheet(Comment comment) {
        new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                new String[]{getString(R.string.delete_comment)}, null, this,
                ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which == 0) {
                deleteComment(comment);
            }
        }).show();
    }

    // firstId > 0 prepends newer items, lastId > 0 appends further items, both 0 reloads the list
    private void loadComments(long lastId, long firstId) {
        // listCommentReplies takes firstId before lastId, the reverse of this method's parameter
        // order, and asks for pages of 20.
        Observable<CommonRsp<Map<String, List<Comment>>>> ob = CCApplication.getInstance().getProfileService()
                .listCommentReplies(comment.getFeed_id(), comment.getId(), firstId, lastId, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<Map<String, List<Comment>>>> callback = new HttpCallback<CommonRsp<Map<String, List<Comment>>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, List<Comment>>> mapCommonRsp) {
                if (mapCommonRsp.getCode() == 10035) {
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container),
                            R.drawable.ic_list_empty_default,
                            getString(R.string.comment_deleted), "", null, false).setBackgroundColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white));
                    return;
                }
                if (!hasError(mapCommonRsp)) {
                    // The page arrives under the "comments" key, and the branch is chosen by which
                    // cursor was passed.
                    List<Comment> items = mapCommonRsp.getData().get("comments");
                    if (lastId == 0 && firstId == 0) {
                        commentAdapter.setComments(items);
                        if (CommonUtils.isNotEmptyCollection(items)) {
                            firstCommentId = items.get(0).getId();
                            lastCommentId = items.get(items.size() - 1).getId();
                        }
                    } else if (firstId > 0) {
                        // New items go at the top and firstCommentId moves to the first of them.
                        // For example, after a post with firstCommentId 500, the page before 500
                        // is prepended and the cursor becomes that page's first id. The adapter's
                        // full list is then written into the comment's sub_comments and posted as
                        // CommentItemRefresh for other screens.
                        commentAdapter.prependComments(items);
                        if (CommonUtils.isNotEmptyCollection(items)) {
                            firstCommentId = items.get(0).getId();
                            comment.setSub_comments(commentAdapter.getComments());
                            CommentItemRefresh refresh = new CommentItemRefresh(comment);
                            CCApplication.getEventBus().post(refresh);
                        }
                    } else if (lastId > 0) {
                        commentAdapter.appendComments(items);
                        if (CommonUtils.isNotEmptyCollection(items)) {
                            lastCommentId = items.get(items.size() - 1).getId();
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // A prepend or a full reload finishes the refresh, and an append finishes the
                // load more.
                if (lastId == 0) {
                    smartRefreshLayout.finishRefresh();
                }

                if (lastId > 0) {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        };
        ob.subscribeWith(callback);
        subscribe(callback);
    }

    private void postComment(String content, long imgId) {
        showNetLoading();
        // Replies go to the root comment unless a reply target was chosen. replyTarget is not
        // cleared after posting, so later posts keep going to the same reply until onCommentClick
        // clears it.
        long reply_to = comment.getId();
        if(replyTarget != null) {
            reply_to  = replyTarget.getId();
        }
        Observable<CommonRsp<Map<String, Comment>>> ob = CCApplication.getInstance().getProfileService()
                .replyComment(0, 0, comment.getFeed_id(), reply_to, imgId, content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                if (!hasError(rsp)) {
                    // After posting, newer items are fetched through the prepend branch. With
                    // firstCommentId 0 this becomes a full reload. The editor and image selection
                    // are cleared only on success, so a failed post keeps the user's input.
                    loadComments(0, firstCommentId);
                    commentEdit.setText("");
                    onSelectImgDel();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        ob.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Uploads the local image, then posts the reply with the returned image id. postComment shows
     * its own loading view, and this observer's onEnd hides the one shown here.
     */
    private void uploadCommentImage(String photoPath, String content) {
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + photoPath);

        String TAG = "CreateProfileActivity";

        showNetLoading();
        Observable<TransferEvent> ob = UploadHelper.uploadImage(photoPath);
        ob = ob.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        TransferObserver callback = new TransferObserver() {
            @Override
            public void onProgress(TransferEvent event) {
                super.onProgress(event);
                LogUtil.logDebug(TAG, "onProgress:" + event.getProgress());
            }

            @Override
            public void onSuccess2(TransferEvent t) {
                HttpImage httpImage = t.getImage();
                // A finished upload with no image goes to onFailure, which shows the
                // upload-failure toast and clears photoUri.
                if (httpImage == null) {
                    onFailure(getResources().getString(R.string.upload_image_fail));
                } else {
                    try {
                        postComment(content, httpImage.getId());
                    } catch (Exception e) {
                        LogUtil.logErrorWithTrace(TAG, "onCompleted", e);
                        AppUtils.showToastRes(R.string.upload_image_fail);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                AppUtils.showToastRes(R.string.upload_image_fail);
                photoUri = null;
            }
        };
        ob.subscribeWith(callback);
        subscribe(callback);
    }

}
