/*
 * Sends a ThirdShareInfo to one of several targets chosen by its platform code: a Weixin session
 * or timeline, QQ, QZone, Weibo, SMS or a browser. The constructor sets up the Weixin and QQ SDK
 * clients once. share then dispatches to a per-platform method that builds that SDK's message or
 * an Android intent. Results reach the registered Callback through notifyResult. They arrive
 * either directly, from the QQ and QZone listeners and the Weixin not-installed check, or later
 * through dispatchSavedResult, which drains what WeiboShareActivity stored in ShareResultManager.
 */
package com.veltetro.platform.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.veltetro.platform.R;
import com.veltetro.platform.WeiboShareActivity;
import com.veltetro.platform.model.auth.AuthConfig;
import com.veltetro.platform.util.BitmapUtils;
import com.veltetro.platform.util.ShareResultManager;
import com.veltetro.platform.util.WeixinUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareHelper {

    /**
     * Platform codes are compared against ThirdShareInfo.getPlatform in share. A code not handled
     * there makes share do nothing.
     */
    public static final int PLATFORM_UNKNOWN = -1;
    public static final int PLATFORM_WEIXIN = 0;
    public static final int PLATFORM_WEIXIN_CIRCLE = 1;
    public static final int PLATFORM_QQ = 2;
    public static final int PLATFORM_QZONE = 3;
    public static final int PLATFORM_WEIBO = 4;
    public static final int PLATFORM_SMS = 5;
    public static final int PLATFORM_BROWSER = 16;

    /**
     * Result codes stored in ShareResult. ShareResultManager reads RESULT_UNKNOWN when nothing has
     * been saved.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_EXCEPTION = 2;
    public static final int RESULT_UNKNOWN = -1;

    /**
     * Content kinds from ThirdShareInfo.getShareType. Any other value goes to Weixin as a web page
     * and to QQ as a link carrying an image path.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_EMOJI = 2;
    public static final int TYPE_TEXT = 3;


    /**
     * Receives every result passed to notifyResult. Exceptions it throws are caught and logged.
     */
    public interface Callback {

        void onShareResult(ShareResult result);
    }

    /**
     * Used as the launching Activity for intents and SDK calls, and as the source of the
     * application context.
     */
    private Activity activity;
    /**
     * Both SDK clients stay null when their setup throws, since the failure is only logged.
     */
    private IWXAPI wxApi;
    private Tencent tencent;

    private Callback callback;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        // Both clients are created here, before any share call can reach them.
        initWxApi();
        initQQApi();
    }

    private void initQQApi() {
        try {
            tencent = Tencent.createInstance(AuthConfig.qqAppId, activity.getApplicationContext());
        } catch (Throwable e) {
            Log.e(ShareHelper.class.getName(), "init QQ api for share failed", e);
        }
    }

    private void initWxApi() {
        try {
            // Creates the Weixin client and registers the app id from AuthConfig with it.
            wxApi = WXAPIFactory.createWXAPI(activity, AuthConfig.wxAppId, true);
            wxApi.registerApp(AuthConfig.wxAppId);
        } catch (Throwable e) {
            Log.e(ShareHelper.class.getName(), "init wxApi for share failed", e);
        }
    }

    public void share(final ThirdShareInfo shareInfo) {
        // Platforms are checked in this fixed order. An unmatched platform is ignored and no
        // callback fires.
        if (shareInfo.getPlatform() == ShareHelper.PLATFORM_WEIXIN || shareInfo.getPlatform() == ShareHelper.PLATFORM_WEIXIN_CIRCLE) {
            shareToWeixin(shareInfo);
        } else if (shareInfo.getPlatform() == ShareHelper.PLATFORM_QQ) {
            shareToQQ(shareInfo);
        } else if (shareInfo.getPlatform() == ShareHelper.PLATFORM_QZONE) {
            shareToQZone(shareInfo);
        } else if (shareInfo.getPlatform() == ShareHelper.PLATFORM_WEIBO) {
            shareToWeibo(shareInfo);
        } else if (shareInfo.getPlatform() == ShareHelper.PLATFORM_SMS) {
            shareBySms(shareInfo);
        } else if (shareInfo.getPlatform() == ShareHelper.PLATFORM_BROWSER) {
            shareToBrowser(shareInfo);
        }

    }

    /**
     * Opens the share URL in whichever app handles ACTION_VIEW for it.
     */
    private void shareToBrowser(ThirdShareInfo shareInfo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(shareInfo.getUrl());
        intent.setData(uri);
        if (activity instanceof Context) {
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, because that
            // context has no task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.getApplicationContext().startActivity(intent);
    }

    private void shareBySms(ThirdShareInfo shareInfo) {
        Uri smsToUri;
        // With no phone number, the SMS app opens with an empty recipient through the bare
        // "smsto:" URI.
        if (!TextUtils.isEmpty(shareInfo.getPhone())) {
            smsToUri = Uri.parse("smsto:" + shareInfo.getPhone());
        } else {
            smsToUri = Uri.parse("smsto:");
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // The description becomes the prefilled message body.
        intent.putExtra("sms_body", shareInfo.getDescription());
        if (activity instanceof Context) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, 799);
    }

    private void shareToWeibo(ThirdShareInfo shareInfo) {
        // Weibo sharing runs in its own activity. Its result comes back only through
        // ShareResultManager and dispatchSavedResult.
        Intent intent = new Intent(activity, WeiboShareActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        activity.startActivity(intent);
    }

    private void shareToQZone(ThirdShareInfo shareInfo) {
        // Request type 5 is used for image shares and 1 otherwise. Each value selects a different
        // parameter set below.
        int type = 1;
        if (shareInfo.getShareType() == TYPE_IMAGE) {
            type = 5;
        }

        if (type == 1) {
            final Bundle qqParams = new Bundle();

            qqParams.putInt("req_type", type);
            qqParams.putString("title", shareInfo.getTitle());
            qqParams.putString("summary", shareInfo.getDescription());
            qqParams.putString("targetUrl", shareInfo.getUrl());
            ArrayList<String> imageUrl = new ArrayList<>();
            // The image path is sent as a one-item list under imageUrl.
            imageUrl.add(shareInfo.getImagePath());
            qqParams.putStringArrayList("imageUrl", imageUrl);
            tencent.shareToQzone(activity, qqParams, qzoneListener);
        } else if (type == 5) {
            // image shares go through the QQ share call and report to the QQ listener
            final Bundle qqParams = new Bundle();

            qqParams.putString("imageLocalUrl", shareInfo.getImagePath());
            qqParams.putString("appName", activity.getApplicationContext().getString(R.string.app_name));
            qqParams.putInt("req_type", type);
            qqParams.putInt("cflag", 1);
            tencent.shareToQQ(activity, qqParams, qqListener);
        }
    }

    private void shareToQQ(ThirdShareInfo shareInfo) {
        // TYPE_TEXT maps to 3 and TYPE_IMAGE to 5. Anything else keeps 1.
        int type = 1;
        if (shareInfo.getShareType() == TYPE_TEXT) {
            type = 3;
        } else if (shareInfo.getShareType() == TYPE_IMAGE) {
            type = 5;
        }
        final Bundle qqParams = new Bundle();
        qqParams.putString("appName", activity.getApplicationContext().getString(R.string.app_name));
        // Image shares send only the local file path besides the app name.
        if (type == 5) {
            qqParams.putString("imageLocalUrl", shareInfo.getImagePath());
        } else if (type == 3) {
            qqParams.putString("title", shareInfo.getTitle());
            qqParams.putString("summary", shareInfo.getDescription());
            qqParams.putString("targetUrl", shareInfo.getUrl());
            // text shares are sent with the default request type
            type = 1;
        } else {
            // Default link shares also carry the image path as a single imageUrl string. The text
            // branch leaves that key out, which is its only difference from this branch.
            qqParams.putString("title", shareInfo.getTitle());
            qqParams.putString("summary", shareInfo.getDescription());
            qqParams.putString("targetUrl", shareInfo.getUrl());
            qqParams.putString("imageUrl", shareInfo.getImagePath());
        }

        qqParams.putInt("req_type", type);
        // Every share started here uses cflag 2, while image shares routed from shareToQZone use
        // 1.
        qqParams.putInt("cflag", 2);
        tencent.shareToQQ(activity, qqParams, qqListener);
    }


    /**
     * 微信分享类型，1是图片，2是emoji表情
     *
     * @param info
     */
    private void shareToWeixin(ThirdShareInfo info) {
        // When Weixin is missing, the share ends at once. RESULT_EXCEPTION and a localized message
        // go straight to the callback, with no platform set.
        if (!WeixinUtils.isWeixinInstalled(activity)) {
            ShareResult result = new ShareResult();
            result.setResult(ShareHelper.RESULT_EXCEPTION);
            result.setResultDescription(activity.getString(R.string.third_login_uninstall_weixin));
            notifyResult(result);
            return;
        }
        // PLATFORM_WEIXIN goes to a chat session. The only other platform routed here,
        // PLATFORM_WEIXIN_CIRCLE, goes to the timeline.
        int wxScene = SendMessageToWX.Req.WXSceneSession;
        if (info.getPlatform() != PLATFORM_WEIXIN) {
            wxScene = SendMessageToWX.Req.WXSceneTimeline;
        }
        String imagePath = info.getImagePath();
        Bitmap bmp = info.getBitmap();

        WXMediaMessage msg = new WXMediaMessage();
        if (info.getShareType() == TYPE_IMAGE) {
            WXImageObject imgObj;
            // A non-empty file path is preferred; otherwise the bitmap itself is wrapped.
            if (!TextUtils.isEmpty(imagePath)) {
                imgObj = new WXImageObject();
                imgObj.setImagePath(imagePath);
            } else {
                imgObj = new WXImageObject(bmp);
            }
            msg.mediaObject = imgObj;
        } else if (info.getShareType() == ShareHelper.TYPE_EMOJI) {
            WXEmojiObject emoji = new WXEmojiObject();
            // Emoji content comes from the file path, while its thumbnail below comes from the
            // bitmap.
            emoji.setEmojiPath(imagePath);
            msg.mediaObject = emoji;
        } else if (info.getShareType() == TYPE_TEXT) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = info.getDescription();
            msg.mediaObject = textObj;
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = info.getUrl();
            msg.mediaObject = webpage;
        }
        msg.title = info.getTitle();
        msg.description = info.getDescription();
        Bitmap thumb;
        // Thumbnails fit within 100 by 100 and keep their aspect ratio. A 400 by 200 image, for
        // example, becomes 100 by 50. Text shares get no thumbnail.
        if (info.getShareType() == ShareHelper.TYPE_EMOJI) {
            thumb = BitmapUtils.scaleToFit(bmp, 100, 100);
            // Passing thumb != bmp means the caller's bitmap is never recycled here; only a scaled
            // copy is.
            msg.thumbData = BitmapUtils.toPngBytes(thumb, thumb != bmp);
        } else if (info.getShareType() != TYPE_TEXT) {
            Bitmap source = bmp;
            if (!TextUtils.isEmpty(imagePath)) {
                // A file path takes precedence as the thumbnail source. It is decoded into a new
                // bitmap that this method owns.
                source = BitmapFactory.decodeFile(imagePath);
            }
            if (source != null) {
                thumb = BitmapUtils.scaleToFit(source, 100, 100);
                msg.thumbData = BitmapUtils.toPngBytes(thumb, thumb != bmp);
                // When scaleToFit returns the same bitmap because it already fits, it has already been
                // recycled by toPngBytes at this point.
                if (source != bmp && thumb != source) {
                    // The decoded bitmap is freed here only when scaling produced a separate
                    // thumb. The caller's bitmap is left alone.
                    source.recycle();
                }
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = info.getTransaction();
        req.message = msg;
        req.scene = wxScene;
        wxApi.sendReq(req);
    }

    /**
     * Replaces any earlier callback. Passing null silences all later results.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Takes and clears the stored result, so each saved result is delivered only once. Nothing
     * happens when none is stored.
     */
    public void dispatchSavedResult() {
        ShareResultManager manager = ShareResultManager.getInstance(activity.getApplicationContext());
        ShareResult result = manager.takeResult();
        if (result != null) {
            notifyResult(result);
        }
    }

    /**
     * Results are dropped when no callback is set.
     */
    private void notifyResult(ShareResult result) {
        if (callback != null) {
            // Throwables from the callback are logged, so they do not propagate into the SDK
            // listener or share call that reported the result.
            try {
                Log.i(getClass().getName(), "third share callback with result: " + result);
                callback.onShareResult(result);
            } catch (Throwable e) {
                Log.e(ShareHelper.class.getName(), "third share callback error", e);
            }
        }
    }

    /**
     * Tags each outcome with PLATFORM_QZONE. Only the type-1 shares from shareToQZone report here.
     */
    private IUiListener qzoneListener = new IUiListener() {

        @Override
        public void onCancel() {
            Log.i(getClass().getName(), String.format("[tid:%s] QZone Share listener [onCancel]", Thread.currentThread().getId()));
            ShareResult result = new ShareResult();
            result.setResult(ShareHelper.RESULT_CANCEL);
            result.setSharePlatform(PLATFORM_QZONE);
            notifyResult(result);
        }

        @Override
        public void onComplete(Object response) {
            Log.i(getClass().getName(), String.format("[tid:%s] QZone Share listener [onComplete] with response: %s", Thread.currentThread().getId(), response));
            ShareResult result = new ShareResult();
            result.setResult(ShareHelper.RESULT_SUCCESS);
            result.setSharePlatform(PLATFORM_QZONE);
            notifyResult(result);
        }

        @Override
        public void onError(UiError uiError) {
            Log.i(getClass().getName(), String.format("[tid:%s] QZone Share listener [onError] with error: [%s][%s][%s]", Thread.currentThread().getId(),
                    uiError.errorCode, uiError.errorMessage, uiError.errorDetail));
            ShareResult result = new ShareResult();
            result.setResult(ShareHelper.RESULT_EXCEPTION);
            // The description keeps the code and message. For example, code -6 with message "x"
            // gives "[-6][x]". The error detail is only logged.
            result.setResultDescription(String.format("[%s][%s]", uiError.errorCode, uiError.errorMessage));
            result.setSharePlatform(PLATFORM_QZONE);
            notifyResult(result);
        }
    };

    /**
     * Tags each outcome with PLATFORM_QQ, including image shares started from shareToQZone.
     */
    private IUiListener qqListener = new IUiListener() {

        @Override
        public void onCancel() {
            Log.i(getClass().getName(), String.format("[tid:%s] QQ Share listener [onCancel]", Thread.currentThread().getId()));
            ShareResult result = new ShareResult();
            result.setResult(ShareHelper.RESULT_CANCEL);
            result.setSharePlatform(PLATFORM_QQ);
            notifyResult(result);
        }

        @Override
        public void onComplete(Object response) {
            Log.i(getClass().getName(), String.format("[tid:%s] QQ Share listener [onComplete] with response: %s", Thread.currentThread().getId(), response));
            ShareResult result = new ShareResult();
            result.setResult(ShareHelper.RESULT_SUCCESS);
            result.setSharePlatform(PLATFORM_QQ);
            notifyResult(result);
        }

        @Override
        public void onError(UiError uiError) {
            Log.i(getClass().getName(), String.format("[tid:%s] QQ Share listener [onError] with error: [%s][%s][%s]", Thread.currentThread().getId(),
                    uiError.errorCode, uiError.errorMessage, uiError.errorDetail));
            ShareResult result = new ShareResult();
            result.setResult(ShareHelper.RESULT_EXCEPTION);
            result.setResultDescription(String.format("[%s][%s]", uiError.errorCode, uiError.errorMessage));
            result.setSharePlatform(PLATFORM_QQ);
            notifyResult(result);
        }
    };

}
