/*
 * Shows a paged list of comments for one feed and lets the user post a text or image comment,
 * reply to another user's comment, or delete their own. The arguments carry the feed id and
 * optionally a circle as JSON; while that circle is not joined, focusing the input or tapping the
 * image button opens a join dialog. loadComments keeps firstCommentId and lastCommentId as cursors
 * for pull-to-refresh and load-more, while posting and deleting reload from the start. An image
 * comment is uploaded first and the returned image id is then passed to postComment. Captured or
 * picked images come back through onActivityResult, and permission results through
 * onRequestPermissionsResult.
 */
package com.veltetro.profilemail.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.CCHttpCallback;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.dlg.FcCommonDlg;
import com.veltetro.profilemail.base.scrollable.ScrollableHelper;
import com.veltetro.profilemail.data.Comment;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.event.CommentItemRefresh;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.data.rsp.RspCommentsParams;
import com.veltetro.profilemail.ui.feed.adapter.FeedCommentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends BaseEmptyViewFragment implements ScrollableHelper.ViewProvider {

  @BindView(R.id.comment_edit)
  EditText commentEdit;

  @BindView(R.id.comment_list)
  RecyclerView commentList;

  private FeedCommentAdapter adapter;

  private ActionSheetDialog actionSheet;

  /**
   * Destination created just before the camera opens; onActivityResult reads it for request 3012,
   * and an upload failure resets it to null.
   */
  private Uri photoUri;

  /**
   * Path of the image attached to the next comment; null or empty means text only, and sendComment
   * takes the upload route only when it is non-empty.
   */
  private String selectedImagePath;

  /**
   * Feed whose comments are listed; it stays 0 when the arguments lack it, and then nothing is
   * loaded at start.
   */
  private long feedId;

  @BindView(R.id.new_comment_lay)
  ViewGroup newCommentLay;

  /**
   * Null sends a top-level comment; otherwise postComment replies to this comment. A successful
   * post does not clear it, so later sends keep replying to it until setReplyTarget changes it.
   */
  private Comment replyTo;

  /**
   * Circle the feed belongs to; while it is null no join check is made and commenting is open.
   */
  private Space circle;

  @BindView(R.id.post_content_lay)
  LinearLayout postContentLay;

  /**
   * Created once by showJoinDialog and reused; joinCircle dismisses it when its request ends.
   */
  FcCommonDlg joinDialog;

  @BindView(R.id.comment_img)
  ImageView commentImg;

  @BindView(R.id.remove_img)
  ImageView removeImg;

  @BindView(R.id.selected_img)
  FCImageView selectedImg;

  @BindView(R.id.selected_img_lay)
  FrameLayout selectedImgLay;

  @BindView(R.id.refreshLayout)
  SmartRefreshLayout smartRefreshLayout;

  /**
   * Ids of the first and last comment shown; 0 means none loaded. Refresh passes firstCommentId as
   * the first id and load-more passes lastCommentId as the last id, so while both are still 0
   * either gesture becomes a full reload.
   */
  private long firstCommentId = 0;
  private long lastCommentId = 0;

  private void initEditListeners() {
    // Returns true for the four send-like IME actions even when nothing is sent, so the keyboard's
    // default action does not run; other actions return false and are handled normally.
    commentEdit.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH
          || actionId == EditorInfo.IME_ACTION_DONE
          || actionId == EditorInfo.IME_ACTION_GO
          || actionId == EditorInfo.IME_ACTION_SEND) {
        // The text is trimmed before sending.
        String content = commentEdit.getText().toString().trim();
        // Trimmed text or an attached image is enough; input of only spaces with no image sends
        // nothing but still consumes the action.
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(selectedImagePath)) {
          sendComment(content);
          CommonUtils.hideKeyboard(getActivity(), commentEdit);
        }
        return true;
      }
      return false;
    });
    // A tap on a field that already has focus causes no focus change, so the click listener covers
    // that case; both listeners only open the dialog when the circle is set and not joined.
    commentEdit.setOnClickListener(v -> {
      showJoinDialog();
    });

    commentEdit.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) {
        showJoinDialog();
      }
    });
  }

  private void initCommentList() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    commentList.setLayoutManager(linearLayoutManager);
    commentList.addItemDecoration(new DividerItemDecoration2(getActivity(),
        com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, DensityUtil.dpToPx(getActivity(), 10)));

    // The constructor callback and the long-click listener both lead to setReplyTarget, while a
    // plain click only offers deletion, and only for the current user's own comments.
    adapter =
        new FeedCommentAdapter(getActivity(), (position, comment) -> {
          setReplyTarget(comment);
        });

    commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
    commentList.setAdapter(adapter);

    adapter.setItemLongClickListener((position, comment) -> {
      setReplyTarget((Comment) comment);
    });

    adapter.setItemClickListener((position, comment) -> {
      deleteIfOwn((Comment) comment);
    });

    // Refresh asks for comments before the first shown one and load-more for those after the last;
    // the result handler in loadComments moves the matching cursor.
    smartRefreshLayout.setOnRefreshListener(refreshlayout -> loadComments(0, firstCommentId));
    smartRefreshLayout
        .setOnLoadMoreListener(refreshlayout -> loadComments(lastCommentId, 0));

    initEditListeners();
  }


  /**
   * Sends a join request for the current circle with an empty label. On success a non-null
   * returned space replaces circle, so later isJoined checks see the new state; onEnd closes the
   * loading indicator and the join dialog whatever the outcome.
   */
  private void joinCircle() {
    showNetLoading();
    String label = "";
    Observable<CommonRsp<CircleJoinParams>> observable =
        CCApplication.getInstance().getApiService().joinCircle(circle.getId(), label)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    CCHttpCallback<CommonRsp<CircleJoinParams>> httpCallback =
        new CCHttpCallback<CommonRsp<CircleJoinParams>>() {

          @Override
          public void onSuccess(CommonRsp<CircleJoinParams> t) {
            // A response that handleError treats as failed leaves circle unchanged.
            if (handleError(t)) {
              return;
            }
            CircleJoinParams params = t.getData();
            Space space = params.getSpace();
            if (space != null) {
              circle = space;
            }
          }

          @Override
          public void onEnd() {
            super.onEnd();
            dismissLoading();
            if (joinDialog != null) {
              joinDialog.dismiss();
            }
          }

          @Override
          public void onError(Throwable t) {
            super.onError(t);
            LogUtil.logError("devuser at sign >>> onError()" + t.getMessage());
          }
        };
    observable.subscribeWith(httpCallback);
    subscribe(httpCallback);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_comment_list;
  }

  @Override
  protected void initContentView() {
    // Reads the feed id and the circle JSON, sets up the list, then loads the first page only when
    // a positive feed id was given.
    Bundle bundle = getArguments();
    if (bundle != null) {
      bundle.getInt("DATA_SOURCE_PARAM");

      feedId = bundle.getLong("DATA_SOURCE_PARAM_FEED_ID");

      String circleStr = bundle.getString("DATA_SOURCE_PARAM_CIRCLE");
      // A missing or empty circle string leaves circle null, which turns off the join gating.
      if (!TextUtils.isEmpty(circleStr)) {
        circle = GsonUtils.fromJson2(circleStr, Space.class);
      }
    }

    initCommentList();
    if (feedId > 0) {
      loadComments(0, 0);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results are handled; cancelling the camera or picker keeps any earlier
    // attachment.
    if (resultCode == Activity.RESULT_OK) {
      // 3012 is the code passed to openCamera; the picture is read from photoUri and turned into a
      // file path, and a null photoUri, as left by a failed upload, gives a failure toast instead.
      if (requestCode == 3012) {
        if (photoUri == null) {
          CommonUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
          return;
        }
        String path =
            com.veltetro.profilemail.base.CommonUtils.getFilePathFromUri(getActivity(), photoUri);
        showSelectedImage(path);
      } else if (requestCode == 3013) {
        // 3013 is the code passed to pickImages; only the first path in "select_result" is
        // attached.
        if (data != null) {
          List<String> selected = data.getStringArrayListExtra("select_result");
          String path = selected.get(0);
          showSelectedImage(path);
        }
      } else if (requestCode == 6709) {
        if (data != null) {
          ImageCrop.getOutput(data).getPath();
        }
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CommentItemRefresh refresh) {
    // The event can arrive after the fragment is detached or its activity is gone, when the
    // adapter must not be touched.
    if (!isAdded() || isActivityGone()) {
      return;
    }
    Comment comment = refresh.comment;
    if (comment != null) {
      adapter.updateComment(comment);
    }
  }

  /**
   * Removes this fragment through the hosting activity, then tells pageCloseListener when one is
   * set.
   */
  @OnClick(R.id.close)
  void onPageClose() {
    getCCActivity().removeFragment(this);
    if (pageCloseListener != null) {
      pageCloseListener.onClose();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Codes 1 and 2 match the storage and camera requests made in onTouxiangLayClicked and
    // showChoosePhoto; the follow-up runs only when the permission is now held, so a denial does
    // nothing.
    if (requestCode == 1 && PermissionUtils.hasStoragePermission(getActivity())) {
      showChoosePhoto();
    } else if (requestCode == 2 && PermissionUtils.canUseCamera(getActivity())) {
      // As in showChoosePhoto, a fresh photoUri must exist before openCamera so the 3012 result
      // can find the picture.
      photoUri = ImagePicker.createImageUri();
      ImagePicker.openCamera(this, 3012, photoUri);
    }
  }

  @OnClick(R.id.remove_img)
  void onSelectImgDel() {
    // An empty path makes sendComment post text only; the image button returns and the preview is
    // hidden.
    selectedImagePath = "";
    commentImg.setVisibility(View.VISIBLE);
    selectedImgLay.setVisibility(View.GONE);
  }

  @OnClick(R.id.comment_img)
  public void onTouxiangLayClicked() {
    // The join check comes first, so a user outside the circle never reaches the photo chooser;
    // storage permission is requested with code 1 and handled in onRequestPermissionsResult.
    CommonUtils.hideKeyboard(getActivity(), commentEdit);
    if (circle != null && !circle.isJoined()) {
      showJoinDialog();
    } else if (PermissionUtils.hasStoragePermission(getActivity())) {
      showChoosePhoto();
    } else {
      PermissionUtils.requestStoragePermission(getActivity(), 1);
    }
  }

  /**
   * Does nothing unless circle is set and not joined. onAttached finds the dialog's views and
   * wires its buttons once, while onShow refills title, cover, name and counts from the current
   * circle on every show, so a replaced circle shows its new values.
   */
  void showJoinDialog() {
    if (circle != null && !circle.isJoined()) {
      if (joinDialog == null) {
        joinDialog = new FcCommonDlg(getActivity());
        joinDialog.setContentWithListener(R.layout.dlg_join_circle,
            new FcCommonDlg.DialogStateListener() {
              TextView titleView;
              FCImageView coverView;
              TextView circleNameView;
              TextView memberCountView;
              TextView posterCountView;

              @Override
              public void onAttached(Dialog dialog) {
                titleView = dialog.findViewById(R.id.circle_join_title);
                coverView = dialog.findViewById(R.id.circle_cover);
                circleNameView = dialog.findViewById(R.id.detail_circle_name);
                memberCountView = dialog.findViewById(R.id.circle_member_count);
                posterCountView = dialog.findViewById(R.id.circle_poster_count);

                dialog.findViewById(com.ralnovo.fun.emojilibs.R.id.ok_btn)
                    .setOnClickListener(v -> {
                      joinCircle();
                    });
                dialog.findViewById(com.ralnovo.fun.emojilibs.R.id.cancel_btn)
                    .setOnClickListener(v -> {
                      dialog.dismiss();
                    });
              }

              @Override
              public void onShow(Dialog dialog) {

                titleView.setText(R.string.join_to_comment);
                // The cover is loaded resized to 50 dp on each side.
                PictureService.loadResized(circle.getCover_url(), coverView,
                    DensityUtil.dpToPx(BaseApplication.getApp(), 50),
                    DensityUtil.dpToPx(BaseApplication.getApp(), 50));
                circleNameView.setText(circle.getName());
                memberCountView.setText(circle.getDisplayMemberCount());
                posterCountView.setText(circle.getDisplayPosterCount());
              }
            });
      }
      joinDialog.show();
    }
  }


  /**
   * Builds a new two-item action sheet on each call: item 0 takes a photo with the camera, item 1
   * picks from the gallery with request code 3013.
   */
  void showChoosePhoto() {
    actionSheet = new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
        new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
        null, getActivity(), ActionSheetDialog.ActionSheetStyle.ActionSheet,
        (dialog, which) -> {
          if (which == 0) {
            // Without camera permission it is requested with code 2, and the camera opens from
            // onRequestPermissionsResult once granted.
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

  /**
   * Deletes the comment on the server and on success reloads the first page with (0, 0), which
   * sets both cursors again when that page has comments.
   */
  private void deleteComment(Comment comment) {
    Observable<CommonRsp<Map<String, Subject>>> observable =
        CCApplication.getInstance().getApiService().deleteComment(comment.getId())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    CCHttpCallback<CommonRsp> httpCallback = new CCHttpCallback<CommonRsp>() {
      @Override
      public void onSuccess(CommonRsp t) {
        if (handleError(t)) {
          return;
        }
        loadComments(0, 0);
      }

      @Override
      public void onEnd() {
        super.onEnd();
        dismissLoading();
      }
    };
    observable.subscribeWith(httpCallback);
    subscribe(httpCallback);
  }

  private void deleteIfOwn(Comment comment) {
    // Only the current user's own comments get the delete menu; a click on anyone else's comment
    // is ignored.
    boolean isOwner = comment.getSpaceMember().getUid() == CCApplication.getInstance().getUid();
    if (!isOwner) {
      return;
    }
    showDeleteMenu(comment);
  }

  /**
   * Records the path for sendComment and swaps the image button for a preview loaded from that
   * file.
   */
  private void showSelectedImage(String path) {
    LogUtil.logDebugDefault("selectImgPath:" + path);
    this.selectedImagePath = path;
    commentImg.setVisibility(View.GONE);
    selectedImgLay.setVisibility(View.VISIBLE);
    PictureService.loadPath(path, selectedImg);
  }

  @Override
  public View getScrollableView() {
    return commentList;
  }

  private void setReplyTarget(Comment comment) {
    // Choosing one's own comment clears replyTo and restores the normal hint, so the next send is
    // a plain comment; another user's comment becomes the reply target and its author's display
    // name goes into the hint.
    boolean isOwner = comment.getSpaceMember().getUid() == CCApplication.getInstance().getUid();
    if (isOwner) {
      commentEdit.setHint(getString(R.string.comment_hint));
      replyTo = null;
    } else {
      replyTo = comment;
      commentEdit.setHint(getString(R.string.reply_to_sb,
          replyTo.getSpaceMember().getDisplayNameOrNickName()));
    }
  }

  /**
   * Without an image the comment is posted at once with image id 0; with one, the file is uploaded
   * first and the comment is posted from the upload's success callback with the returned image id.
   */
  private void sendComment(String postStr) {
    if (TextUtils.isEmpty(selectedImagePath)) {
      postComment(postStr, 0);
    } else {
      uploadImageComment(selectedImagePath, postStr);
    }
  }

  /**
   * Requests at most 10 comments per call. If the first shown comment has id 50 and the last 41,
   * refresh calls loadComments(0, 50) and prepends the result, and load-more calls
   * loadComments(41, 0) and appends it.
   */
  private void loadComments(long lastId, long firstId) {
    // last_id, first_id 参数可以认为是不行同时存在的，
    // 如果没有这两个，只请求指定的feed就可以了， 如果有lastid, or first id
    // 都是在当前的基础上往前和往后追加
    Observable<CommonRsp<RspCommentsParams>> observable =
        CCApplication.getInstance().getApiService().listSubComments(feedId, firstId, lastId, 10)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    CCHttpCallback<CommonRsp<RspCommentsParams>> httpCallback =
        new CCHttpCallback<CommonRsp<RspCommentsParams>>() {
          @Override
          public void onSuccess(CommonRsp<RspCommentsParams> t) {
            if (handleError(t)) {
              return;
            }
            // Only root_comments from the response is used.
            List<Comment> comments = t.getData().root_comments;
            // 0 0 查询新的
            if (lastId == 0 && firstId == 0) {
              adapter.setComments(comments);
              if (com.veltetro.profilemail.base.CommonUtils.isNotEmpty(comments)) {
                firstCommentId = comments.get(0).getId();
                lastCommentId = comments.get(comments.size() - 1).getId();
              }
            } else if (firstId > 0) {
              adapter.prependComments(comments);
              if (com.veltetro.profilemail.base.CommonUtils.isNotEmpty(comments)) {
                firstCommentId = comments.get(0).getId();
              }
            } else if (lastId > 0) {
              adapter.appendComments(comments);
              if (com.veltetro.profilemail.base.CommonUtils.isNotEmpty(comments)) {
                lastCommentId = comments.get(comments.size() - 1).getId();
              }
            }
          }

          @Override
          public void onEnd() {
            super.onEnd();
            // The indicator of the gesture that started this request is finished; a full
            // reload finishes both.
            if (firstId > 0 || lastId == 0) {
              smartRefreshLayout.finishRefresh();
            }

            // From the trace above, loadComments(0, 50) finishes only the refresh indicator,
            // loadComments(41, 0) only load-more, and loadComments(0, 0) both.
            if (lastId > 0 || firstId == 0) {
              smartRefreshLayout.finishLoadMore();
            }
          }
        };
    observable.subscribeWith(httpCallback);
    subscribe(httpCallback);
  }

  /**
   * A single-item sheet whose only entry, index 0, deletes the comment; cancelling does nothing.
   */
  void showDeleteMenu(Comment comment) {
    ActionSheetDialog actionSheet = new ActionSheetDialog(null, null,
        getString(com.ralnovo.fun.emojilibs.R.string.cancel),
        new String[]{getString(R.string.delete_comment)}, null, getActivity(),
        ActionSheetDialog.ActionSheetStyle.ActionSheet,
        (dialog, which) -> {
          if (which == 0) {
            deleteComment(comment);
          }
        });
    actionSheet.show();
  }

  private void postComment(String comment, long imageId) {
    // An empty string becomes null, so an image-only comment is sent with no text.
    if ("".equals(comment)) {
      comment = null;
    }

    showNetLoading();
    Observable<CommonRsp<Map<String, Comment>>> observable;
    // With a reply target the request names that comment's id; otherwise it adds a new comment to
    // feedId. Both calls pass 0 for their first two arguments.
    if (replyTo != null) {
      observable = CCApplication
          .getInstance().getApiService().replyComment(0, 0, feedId, replyTo.getId(), imageId, comment)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    } else {
      observable = CCApplication
          .getInstance().getApiService().addComment(0, 0, feedId, imageId, comment)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    CCHttpCallback<CommonRsp> httpCallback = new CCHttpCallback<CommonRsp>() {
      @Override
      public void onSuccess(CommonRsp t) {
        if (handleError(t)) {
          return;
        }
        // After a successful post the list reloads from the start, the input is cleared and the
        // attachment dropped through onSelectImgDel; a failed response leaves text and image in
        // place for another try.
        loadComments(0, 0);
        commentEdit.setText("");
        onSelectImgDel();
      }

      @Override
      public void onEnd() {
        super.onEnd();
        dismissLoading();
      }
    };
    observable.subscribeWith(httpCallback);

    subscribe(httpCallback);
  }

  /**
   * Uploads the file at path and only logs progress. onSuccess2 treats a missing image as a
   * failure, otherwise it starts postComment with the image id, which shows its own loading
   * indicator; a failed upload shows a toast and drops photoUri, but selectedImagePath stays, so
   * the next send uploads again.
   */
  private void uploadImageComment(String path, String comment) {
    LogUtil.logDebugDefault("uploadUserHeadPicture:" + path);
    showNetLoading();
    Observable<TransferEvent> observable = UploadHelper.uploadImage(path).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    TransferObserver observer = new TransferObserver() {
      @Override
      public void onProgress(TransferEvent event) {
        super.onProgress(event);
        LogUtil.logDebug("CreateProfileActivity", "onProgress:" + event.getProgress());
      }

      @Override
      public void onSuccess2(TransferEvent event) {
        HttpImage httpImage = event.getImage();
        if (httpImage == null) {
          onFailure(getResources().getString(R.string.upload_image_fail));
          return;
        }
        // An exception while starting the post request is caught and shown as the same upload
        // failure toast.
        try {
          postComment(comment, httpImage.getId());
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
      public void onFailure(String failure) {
        CommonUtils.showToastRes(R.string.upload_image_fail);
        photoUri = null;
      }
    };
    observable.subscribeWith(observer);
    subscribe(observer);
  }

  /**
   * Callback run by onPageClose after this fragment has been removed.
   */
  public interface PageCloseListener {
    void onClose();
  }

  /**
   * While null, closing the page notifies no one.
   */
  private PageCloseListener pageCloseListener;
}
