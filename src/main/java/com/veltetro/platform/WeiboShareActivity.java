/*
 * Hosts a Weibo share. onCreate installs the Weibo SDK, builds a WeiboMultiMessage from the
 * ThirdShareInfo in the "shareInfo" extra, and hands it to WbShareHandler. The SDK returns its
 * outcome through onNewIntent, where doResultIntent calls back one of the WbShareCallback methods.
 * Each callback saves a ShareResult in ShareResultManager and finishes, so the launching screen
 * reads it later through ShareHelper.dispatchSavedResult. initWeiboSdk must run before shareWeibo,
 * since it sets shareHandler.
 */
package com.veltetro.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.LogUtil;
import com.veltetro.platform.model.ShareHelper;
import com.veltetro.platform.model.ShareResult;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.platform.model.auth.AuthConfig;
import com.veltetro.platform.util.ShareResultManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class WeiboShareActivity extends Activity implements WbShareCallback {

    /**
     * Set in initWeiboSdk. It stays null when SDK setup throws, because that failure is only
     * logged.
     */
    WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the Weibo SDK's own logging.
        com.sina.weibo.sdk.utils.LogUtil.sIsLogEnable = true;
        initWeiboSdk();

        ThirdShareInfo shareInfo = getIntent().getParcelableExtra("shareInfo");
        // Without the extra, no message is built or sent.
        if (shareInfo != null) {
            shareWeibo(shareInfo);
        }
    }

    private void shareWeibo(ThirdShareInfo shareInfo) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        String content;
        // The text prefers the title and falls back to the description. For example, an empty
        // title with the description "Nice pic" gives the text "Nice pic".
        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            content = shareInfo.getDescription();
        } else {
            content = shareInfo.getTitle();
        }

        if (!TextUtils.isEmpty(content)) {
            StringBuilder sb = new StringBuilder();
            sb.append(content);
            // The link goes after the localized weibo_share_detail string. It is added only when a
            // URL is set and some text exists.
            if (shareInfo.getUrl() != null) {
                sb.append(BaseApplication.getInstance().getString(R.string.weibo_share_detail));
                sb.append(shareInfo.getUrl());
            }
            TextObject textObject = new TextObject();
            textObject.text = sb.toString();
            weiboMessage.textObject = textObject;
        }

        if (shareInfo.getBitmap() != null || shareInfo.getImagePath() != null) {
            ImageObject imageObj = new ImageObject();
            // When both are given, a file path wins over an in-memory bitmap.
            if (shareInfo.getImagePath() != null) {
                imageObj.imagePath = shareInfo.getImagePath();
            } else if (shareInfo.getBitmap() != null) {
                imageObj.setImageObject(shareInfo.getBitmap());
            }
            imageObj.title = shareInfo.getTitle();
            imageObj.description = shareInfo.getDescription();
            imageObj.actionUrl = shareInfo.getUrl();
            weiboMessage.imageObject = imageObj;
        }
        shareHandler.shareMessage(weiboMessage, false);

    }

    private void initWeiboSdk() {
        try {
            // Registers the app id, redirect URL and permission scope with the SDK. Any Throwable
            // here, including one from the handler setup, is logged rather than crashing the
            // activity.
            com.sina.weibo.sdk.WbSdk.install(this, new AuthInfo(this, AuthConfig.weiboAppId, "http://www.sina.com", "email,friendships_groups_read,statuses_to_me_read,follow_app_official_microblog"));
            shareHandler = new WbShareHandler(this);
            shareHandler.registerApp();
        } catch (Throwable e) {
            LogUtil.logErrorWithTrace(LogUtil.defaultTag, "init Weibo api for share failed", e);
        }

    }

    @Override
    public void onWbShareSuccess() {
        ShareResult result = new ShareResult();
        result.setSharePlatform(ShareHelper.PLATFORM_WEIBO);
        result.setResult(ShareHelper.RESULT_SUCCESS);

        ShareResultManager.getInstance(this).saveResult(result);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        // Only the success callback records the platform. Cancel and failure leave sharePlatform
        // at its int default.
        ShareResult result = new ShareResult();
        result.setResult(ShareHelper.RESULT_CANCEL);

        ShareResultManager.getInstance(this).saveResult(result);
        finish();
    }

    @Override
    public void onWbShareFail() {
        ShareResult result = new ShareResult();
        result.setResult(ShareHelper.RESULT_EXCEPTION);

        ShareResultManager.getInstance(this).saveResult(result);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logDebug("share", "onNewIntent");

        // Feeds the returned intent to the handler, which then calls onWbShareSuccess,
        // onWbShareCancel or onWbShareFail on this activity.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug("share", "onActivityResult:" + requestCode + "," + resultCode);
        // A cancelled activity result closes the screen without saving any ShareResult.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }
}
