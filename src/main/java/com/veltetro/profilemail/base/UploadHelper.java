/*
 * Uploads local images, videos and voice files through the Qiniu UploadManager, reporting progress
 * and the result as TransferEvents. Each upload first checks the tokens cached in AppPrefs. While
 * the stored expire time is ahead of now and that type's token is non-empty, the file goes
 * straight to uploadFile. Otherwise getUploadToken is requested, and buildUploadFlow stores all
 * three tokens and the expire time before starting uploadFile. refreshTokens fills the same cache
 * without uploading.
 */
package com.veltetro.profilemail.base;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.util.ImageUtils;

import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.data.QiNiuToken;
import com.veltetro.profilemail.data.rsp.UploadJsonResp;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import e.a.k_2;
import e.a.m;
import e.a.a0.b_2;
import e.a.w.h_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadHelper {
    /**
     * 上传多张图片
     */
    public static k_2<TransferEvent> uploadAll(final  List<String> localImagePaths) {
        // One upload stream per path, in list order. Each runs its own token check, so with a
        // stale cache every image requests a token.
        final List<k_2<TransferEvent>> uploadResults = new ArrayList<>();
        for (int i = 0; i < localImagePaths.size(); i++) {
            final String imagePath = localImagePaths.get(i);
            // 添加所有的上传请求
            uploadResults.add(UploadHelper.uploadImage(imagePath));
        }
        return k_2.b(uploadResults);
    }

    public static k_2<TransferEvent>  uploadImage(String localImagePath) {
        // The expire time is compared with System.currentTimeMillis. For example, expire 1000 with
        // now 999 uploads directly, while now 1000 fetches a new token.
        if (System.currentTimeMillis() < AppPrefs.getUploadTokenExpireTime() && ! TextUtils.isEmpty(AppPrefs.getUploadImgToken()))  {
            LogUtil.logDebug("UploadHelper", "token valid upload directly");
            return uploadFile(localImagePath, AppPrefs.getUploadImgToken(), 1);
        }
        return CCApplication.getInstance().getProfileService().getUploadToken()
                .a(buildUploadFlow(localImagePath, 1))
                .b(b_2.b());
    }

    /**
     * Same flow as uploadImage, but it checks and uses the video token with type 2.
     */
    public static k_2<TransferEvent>  uploadVideo(String localImagePath) {
        if (System.currentTimeMillis() < AppPrefs.getUploadTokenExpireTime() && ! TextUtils.isEmpty(AppPrefs.getUploadVideoToken()))  {
            LogUtil.logDebug("UploadHelper", "token valid upload directly");
            return uploadFile(localImagePath, AppPrefs.getUploadVideoToken(), 2);
        }
        return CCApplication.getInstance().getProfileService().getUploadToken()
                .a(buildUploadFlow(localImagePath, 2))
                .b(b_2.b());
    }

    /**
     * Same flow again, with the voice token and type 3.
     */
    public static k_2<TransferEvent>  uploadVoice(String localImagePath) {
        if (System.currentTimeMillis() < AppPrefs.getUploadTokenExpireTime() && ! TextUtils.isEmpty(AppPrefs.getUploadVoiceToken()))  {
            LogUtil.logDebug("UploadHelper", "token valid upload directly");
            return uploadFile(localImagePath, AppPrefs.getUploadVoiceToken(), 3);
        }
        return CCApplication.getInstance().getProfileService().getUploadToken()
                .a(buildUploadFlow(localImagePath, 3))
                .b(b_2.b());
    }

    // uploadType: 1 image, 2 video, 3 voice
    public static h_2<CommonRsp<QiNiuToken>, k_2<TransferEvent>> buildUploadFlow(final String localImagePath, final int uploadType) {
        // Only code 0 with non-null data updates the cache. Otherwise the upload still goes ahead
        // with whatever token was stored before.
        return ret -> {
            if (ret.getCode() == 0) {
                QiNiuToken token = ret.getData();
                if (token != null) {
                    AppPrefs.saveUploadImgToken(token.getImage_token());
                    AppPrefs.saveUploadVideoToken(token.getVideo_token());
                    AppPrefs.saveUploadVoiceToken(token.getVoice_token());
                    AppPrefs.saveUploadTokenExpireTime(token.getExpire_time());
                }
            }
            // Any type other than 2 or 3 uses the image token.
            if (uploadType == 2) {
                return uploadFile(localImagePath, AppPrefs.getUploadVideoToken(), uploadType);
            } else if (uploadType == 3) {
                return uploadFile(localImagePath, AppPrefs.getUploadVoiceToken(), uploadType);
            } else {
                return uploadFile(localImagePath, AppPrefs.getUploadImgToken(), uploadType);
            }
        };
    }


    /**
     * @return 上传进度及完成事件
     */
    public static k_2<TransferEvent> uploadFile(final String localImagePath, final String uploadToken, final int type) {
        // Inside the emitter, the path goes through compressPath, progress callbacks emit progress
        // events, and the completion handler either emits one type-2 event and completes or
        // signals an error.
        return k_2.a((m<TransferEvent>) emitter -> {
            String realPath = compressPath(localImagePath, type);
            LogUtil.logDebug("UploadHelper", "compress file:" + localImagePath + ">>>" + realPath);
            final File file = new File(realPath);
            final String filePath = realPath;
            final UploadOptions options = new UploadOptions(null, null, false,
                    (key, percent) -> {
                        if (!emitter.isDisposed()) {
                            // percent is a fraction, so 0.5 becomes 50. The cast truncates, so
                            // 0.999 gives 99.
                            emitter.onNext(TransferEvent.ofProgress((int) (percent * 100)));
                        }
                        LogUtil.logDebug("UploadHelper", "percent:" + percent);
                    }, null);
            final UploadManager manager = new UploadManager();
            manager.put(file, null, uploadToken, (key, info, response) -> {
                if (info.isOK() && response != null) {
                    LogUtil.logDebug("UploadHelper","jsondata:" + response.toString() + ",filePath=" + filePath);
                    // The response JSON becomes an UploadJsonResp, and its data img is the event
                    // image. The message carries the caller's original path rather than the
                    // compressed one, so results can be matched to inputs.
                    UploadJsonResp jsonResp = GsonUtils.fromJson2(response.toString(), UploadJsonResp.class);
                    TransferEvent event = new TransferEvent(2);
                    event.setImage(jsonResp.getData().getImg());
                    event.setMessage(localImagePath);
                    // Events are sent only while the stream is not disposed; after disposal the
                    // result is dropped.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(event);
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable(info.error));
                    }
                }
            }, options);
        });
    }

    private static String compressPath(String localImagePath, int type) {
        // Only images (type 1) go through ImageUtils.compressImage; video and voice keep their original path.
        if (type == 1) {
            // 压缩图片
            return ImageUtils.compressImage(localImagePath);
        }
        return localImagePath;
    }


    /**
     * Refreshes all three tokens and the expire time. The returned result is not kept, hence the
     * lint suppression. A non-zero code or null data leaves the cache unchanged.
     */
    @SuppressLint("CheckResult")
    public static void refreshTokens() {
        CCApplication.getInstance().getProfileService().getUploadToken()
                .b(b_2.b()).c(new HttpCallback<CommonRsp<QiNiuToken>>() {
            @Override
            public void onSuccess(CommonRsp<QiNiuToken> ret) {
                if (ret.getCode() == 0) {
                    QiNiuToken token = ret.getData();
                    if (token != null) {
                        AppPrefs.saveUploadImgToken(token.getImage_token());
                        AppPrefs.saveUploadVideoToken(token.getVideo_token());
                        AppPrefs.saveUploadVoiceToken(token.getVoice_token());
                        AppPrefs.saveUploadTokenExpireTime(token.getExpire_time());
                    }
                }
            }
        });
    }


}
