/*
 * Uploads local images, videos and voice files through the Qiniu UploadManager, reporting progress
 * and the result as TransferEvents. Each upload first checks the tokens cached in AppPrefs. While
 * the stored expire time is ahead of now and that type's token is non-empty, the file goes
 * straight to uploadFile. Otherwise fetchQiniuToken is requested, and buildUploadFlow stores all
 * three tokens and the expire time before starting uploadFile. refreshTokens fills the same cache
 * without uploading.
 */
package com.veltetro.profilemail.base;

import android.annotation.SuppressLint;
import android.net.Uri;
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
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadHelper {
    /**
     * 上传多张图片
     */
    public static Observable<TransferEvent> uploadAll(final  List<String> localImagePaths) {
        // One upload stream per path, in list order. Each runs its own token check, so with a
        // stale cache every image requests a token.
        final List<Observable<TransferEvent>> uploadResults = new ArrayList<>();
        for (int i = 0; i < localImagePaths.size(); i++) {
            final String imagePath = localImagePaths.get(i);
            // 添加所有的上传请求
            uploadResults.add(UploadHelper.uploadImage(imagePath));
        }
        return Observable.merge(uploadResults);
    }

    public static Observable<TransferEvent>  uploadImage(String localImagePath) {
        // The expire time is compared with System.currentTimeMillis. For example, expire 1000 with
        // now 999 uploads directly, while now 1000 fetches a new token.
        if (System.currentTimeMillis() < AppPrefs.getUploadTokenExpireTime() && ! TextUtils.isEmpty(AppPrefs.getUploadImgToken()))  {
            LogUtil.logDebug("UploadHelper", "token valid upload directly");
            return uploadFile(localImagePath, AppPrefs.getUploadImgToken(), 1);
        }
        return CCApplication.getInstance().getProfileService().fetchQiniuToken()
                .flatMap(buildUploadFlow(localImagePath, 1))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same flow as uploadImage, but it checks and uses the video token with type 2.
     */
    public static Observable<TransferEvent>  uploadVideo(String localImagePath) {
        if (System.currentTimeMillis() < AppPrefs.getUploadTokenExpireTime() && ! TextUtils.isEmpty(AppPrefs.getUploadVideoToken()))  {
            LogUtil.logDebug("UploadHelper", "token valid upload directly");
            return uploadFile(localImagePath, AppPrefs.getUploadVideoToken(), 2);
        }
        return CCApplication.getInstance().getProfileService().fetchQiniuToken()
                .flatMap(buildUploadFlow(localImagePath, 2))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same flow again, with the voice token and type 3.
     */
    /** uploadAll under the name the publishers call. */
    public static Observable<TransferEvent> uploadImages(List<String> localImagePaths) {
        return uploadAll(localImagePaths);
    }

    /** uploadVoice under the name the chat and letter senders call. */
    public static Observable<TransferEvent> uploadAudio(String localPath) {
        return uploadVoice(localPath);
    }

    public static Observable<TransferEvent>  uploadVoice(String localImagePath) {
        if (System.currentTimeMillis() < AppPrefs.getUploadTokenExpireTime() && ! TextUtils.isEmpty(AppPrefs.getUploadVoiceToken()))  {
            LogUtil.logDebug("UploadHelper", "token valid upload directly");
            return uploadFile(localImagePath, AppPrefs.getUploadVoiceToken(), 3);
        }
        return CCApplication.getInstance().getProfileService().fetchQiniuToken()
                .flatMap(buildUploadFlow(localImagePath, 3))
                .subscribeOn(Schedulers.io());
    }

    // uploadType: 1 image, 2 video, 3 voice
    public static Function<CommonRsp<QiNiuToken>, Observable<TransferEvent>> buildUploadFlow(final String localImagePath, final int uploadType) {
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
    public static Observable<TransferEvent> uploadFile(final String localImagePath, final String uploadToken, final int type) {
        // Inside the emitter, the path goes through compressPath, progress callbacks emit progress
        // events, and the completion handler either emits one type-2 event and completes or
        // signals an error.
        return Observable.create((ObservableOnSubscribe<TransferEvent>) emitter -> {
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
            // Uploads go to the app's own server (host:port of its base URL), not to Qiniu's hosts.
            final Uri base = Uri.parse(ApiUrls.getBaseUrl());
            final UploadManager manager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{base.getHost() + ":" + (base.getPort() > 0 ? base.getPort() : ("https".equalsIgnoreCase(base.getScheme()) ? 443 : 80))}))
                    .useHttps("https".equalsIgnoreCase(base.getScheme())).build());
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
        CCApplication.getInstance().getProfileService().fetchQiniuToken()
                .subscribeOn(Schedulers.io()).subscribeWith(new HttpCallback<CommonRsp<QiNiuToken>>() {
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
