/*
 * Hosts ProfileFragment for the user id in the intent and handles feed-share events while in the
 * foreground. For a share it picks an image: the first display image for type 2 feeds, the video
 * cover for type 3, and the bundled share_logo asset otherwise. It then makes sure that image
 * exists as a local file, either cached under a hash of its URL or downloaded. Finally it opens a
 * share panel whose choice sets the share type and calls shareThirdInfo.
 */
package com.veltetro.profilemail.ui.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.veltetro.base.util.LogUtil;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.AnalyticsReporter;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.share.ShareSelectionPanelFun;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.event.ShareFeed;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.InputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserProfileActivity extends CCActivity {


  /**
   * -1 means no id arrived in the intent.
   */
  private long userId = -1;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_user_profile);
    readUserIdFromIntent();
    addFragment(ProfileFragment.newInstance(userId), R.id.fl_activity, "user_profile");
    initSwipeBack();
    SwipeBackPage layout = SwipeBackHelper.getCurrentPage(this);
    if (layout != null) {
      layout.setSwipeEdgePercent(0.1f);
    }
  }

  private void readUserIdFromIntent() {
    Intent intent = getIntent();
    userId = intent.getLongExtra("user_id", -1);
    // A missing id closes the activity.
    if (userId == -1) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Path of the most recent share image. A later share event overwrites it.
   */
  private String shareImagePath;
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ShareFeed shareFeed) {
    LogUtil.logDebugDefault("ShareFeed");
    // Events are ignored unless resumed is set, so only a foreground instance opens the share
    // panel.
    if (!resumed) {
      return;
    }

    if (shareFeed.item == null) {
      return;
    }

    initShareHelper();

    String shareImageUrl = "";
    // A type 2 feed with no display images falls through to the logo branch.
    if (shareFeed.item.getType() == 2
            && shareFeed.item.getDisplayImages().size() > 0) {
      shareImageUrl = shareFeed.item.getDisplayImages().get(0).getImg_url();
    } else if (shareFeed.item.getType() == 3) {
      shareImageUrl = shareFeed.item.getDisplayVideoCover();
    } else {

      try (InputStream logoStream = getAssets().open("share_logo.png")) {
        // The bundled logo is saved under share_image in the cache directory and shared from
        // there. Any exception is dropped, and the return skips the download path.
        Bitmap shareBitmap = BitmapFactory.decodeStream(logoStream);
        if (shareBitmap != null) {
          File file = CommonUtils.saveBitmapToFile(shareBitmap, getCacheDir().getPath() +
                  "/share_image/", "share_logo");
          shareFeed(file.getAbsolutePath(), shareFeed.item);
        }
      } catch (Exception e) {

      }
      return;
    }

    // The file is named by the URL's hashCode in the cache directory. The same URL always maps to
    // the same file, so a second share reuses it.
    shareImagePath = getCacheDir().getPath() + File.separator + shareImageUrl.hashCode();
    if (new File(shareImagePath).exists()) {
      shareFeed(shareImagePath, shareFeed.item);
    } else {
      // On download failure only the base onFailure runs, and no panel is shown.
      final String downloadPath = shareImagePath;
      CCApplication.getInstance().getRetrofitClient().download(shareImageUrl, new File(shareImagePath))
              .observeOn(AndroidSchedulers.mainThread()).subscribe(new TransferObserver() {
        @Override
        public void onProgress(TransferEvent msg) {
          super.onProgress(msg);

        }
        @Override
        public void onSuccess2(TransferEvent msg) {
          shareFeed(downloadPath, shareFeed.item);
        }
        @Override
        public void onFailure(String msg) {
          super.onFailure(msg);
        }
      });

    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    setStatusBarDark();
    ActivityUtils.register(this);
  }

  private void shareFeed(String path, Feed item) {
    final ThirdShareInfo info = CommonUtils.buildFeedShareInfo(item);
    info.setImagePath(path);
    // The thumbnail is cleared; the share uses the image at path.
    info.setBitmap(null);

    ShareSelectionPanelFun panelFun = new ShareSelectionPanelFun(this);
    panelFun.setSelectListener((v, type) -> {
      switch (type) {
        case 0:
          // Platforms 1 and 3 also blank the content text, while 0, 2 and 4 keep the text built by
          // buildFeedShareInfo.
          info.setPlatform(0);
          break;
        case 1:
          info.setPlatform(1);
          info.setDescription("");
          break;
        case 2:
          info.setPlatform(2);
          break;
        case 3:
          info.setPlatform(3);
          info.setDescription("");
          break;
        case 4:
          info.setPlatform(4);
          break;
        case 15:
          // copy the share link instead of sharing
          CommonUtils.copyToClipboard(this, info.getUrl());
          return;
      }
      // Reached for every type except 15, including unmatched values that set no share type. The
      // choice is reported for analytics and then shared.
      AnalyticsReporter.trackShare(ShareSelectionPanelFun.getPlatformName(type), "feed");
      shareThirdInfo(info);
    });
    panelFun.show();

  }
}
