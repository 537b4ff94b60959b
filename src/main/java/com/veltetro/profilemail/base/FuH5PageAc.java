/*
 * Web page screen that adds link sharing on top of VideoEnableWebViewAc. The share button stays
 * disabled until a page finishes loading. A tap checks that the activity is resumed and that a URL
 * and title exist, fills default share data, opens a platform panel and at the same time asks the
 * page's script bridge for richer share data. Choosing a platform picks or downloads a share image
 * and passes the finished ThirdShareInfo to ShareHelper. URLs that Navigator handles, and
 * downloads, close this screen instead of loading in it.
 */
package com.veltetro.profilemail.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.StatusBarUtils;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.html.webview.VideoEnableWebViewAc;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.platform.model.ShareHelper;
import com.veltetro.platform.model.ShareResult;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.share.ShareSelectionPanelFun;
import com.veltetro.profilemail.data.H5ShareInfo;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.io.File;

public class FuH5PageAc extends VideoEnableWebViewAc implements ShareHelper.Callback {
    String shareImagePath = null;
    String shareIconUrl = "";
    /**
     * Reused across shares. The panel resets type, bitmap, title and URL each time, while the
     * description and image path keep what the last share set until they are replaced.
     */
    ThirdShareInfo shareInfo = new ThirdShareInfo();
    protected ShareHelper shareHelper;
    private void loadShareInfo() {
        // Asks the page's share_info handler for JSON with a fixed payload. The reply arrives
        // later through the callback, so its values only apply if they come back before the user
        // picks a platform.
        webView.callHandler("share_info","eee", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                LogUtil.logDebug("lzf","getShareInfo:"+data);

                if(!TextUtils.isEmpty(data)){
                    H5ShareInfo info = GsonUtils.fromJson2(data,H5ShareInfo.class);
                    // Only non-empty fields override the defaults from showSharePanel. icon_url is
                    // always copied, so an empty value makes prepareShareImage fall back to the
                    // bundled logo.
                    if(!TextUtils.isEmpty(info.title))
                        shareInfo.setTitle(info.title);
                    if(!TextUtils.isEmpty(info.desc))
                        shareInfo.setDescription(info.desc);
                    if(!TextUtils.isEmpty(info.link_url))
                        shareInfo.setUrl(info.link_url);
                    shareIconUrl = info.icon_url;

                }

            }
        });
    }


    private void onShareClicked() {

        shareLink();

    }

    private void prepareShareImage() {

            if(!TextUtils.isEmpty(shareIconUrl)){
                // The icon URL's hash is appended to the cache directory path, so the same URL
                // always maps to the same file and a later share reuses it without downloading.
                shareImagePath = getCacheDir().getPath() + File.separator + shareIconUrl.hashCode();
                shareInfo.setImagePath(shareImagePath);
                File file = new File(shareImagePath);
                if(file.exists()){
                    shareThirdInfo(shareInfo);
                }else {
                    showNetLoading();
                    // Loading is shown during the download. Success hides it and shares; failure
                    // hides it without sharing.
                    CCApplication.getInstance().getRetrofitClient()
                            .download(shareIconUrl, file)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new TransferObserver(){
                                @Override
                                public void onProgress(TransferEvent event) {
                                    super.onProgress(event);
                                }

                                @Override
                                public void onSuccess2(TransferEvent transferEvent) {
                                    hideLoading();
                                    shareThirdInfo(shareInfo);
                                }

                                @Override
                                public void onFailure(String message) {
                                    super.onFailure(message);
                                    hideLoading();
                                }
                            });
                }
            }else {
                File file = new File(com.veltetro.profilemail.base.CommonUtils.getShareTempDir(), "share_logo.png");
                // The bundled logo is copied out of assets only when the temp copy is missing or
                // empty.
                if (!file.exists() || file.length() <= 0) {
                    FileUtils.copyAsset(this, "share_logo.png", file.getAbsolutePath());
                }
                shareInfo.setImagePath(file.getAbsolutePath());
                shareThirdInfo(shareInfo);
            }
    }

    private void showSharePanel() {
        // Defaults are reset before the panel opens: type 0, no bitmap, no icon URL, the visible
        // title and the current page URL.
        shareIconUrl = "";
        shareInfo.setShareType(0);
        shareInfo.setBitmap((Bitmap) null);
        shareInfo.setTitle(CommonUtils.nullToEmpty(titleView.getText().toString()));
        shareInfo.setUrl(getPageUrl());
        ShareSelectionPanelFun selectionPanel = new ShareSelectionPanelFun(this);
        selectionPanel.setSelectListener((popupWindow, which) -> {
            // Panel indices 0 to 4 map straight to the same platform number; any other index keeps
            // the previous platform.
            switch (which) {
                case 0: {
                    shareInfo.setPlatform(0);
                    break;
                }
                case 1: {
                    shareInfo.setPlatform(1);
                    break;
                }
                case 2: {
                    shareInfo.setPlatform(2);
                    break;
                }
                case 3: {
                    shareInfo.setPlatform(3);
                    break;
                }
                case 4: {
                    shareInfo.setPlatform(4);
                    break;
                }
            }
            AnalyticsReporter.trackShare(ShareSelectionPanelFun.getPlatformName(which), "link");
            prepareShareImage();
        });
        selectionPanel.show();
    }


    @Override
    public void onPageLoaded(String url) {
        super.onPageLoaded(url);
        shareButton.setEnabled(true);
    }

    public String getPageUrl(){
        // Prefers the WebView's current URL and falls back to the starting pageUrl before anything
        // has loaded.
        if(!TextUtils.isEmpty(webView.getUrl())){
            return webView.getUrl();
        }else {
            return pageUrl;
        }
    }

    protected void initShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
            shareHelper.setCallback(this);
        }
    }

    public void shareLink() {
        LogUtil.logDebugDefault("ShareLink");
        // Does nothing while the activity is not resumed, or when the URL or title is empty.
        if (!resumed)
            return;
        if(TextUtils.isEmpty(getPageUrl()) ||TextUtils.isEmpty(titleView.getText().toString()) )
            return;
        showSharePanel();
        loadShareInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When Navigator handles the start URL, this screen closes at once, before any views are
        // set up.
        if(Navigator.handleUrl(this,pageUrl,false)){
            finish();
            return;
        }

        backButton.setBackgroundResource(0);
        (( ImageView)backButton).setImageResource(R.drawable.ic_page_close);
        shareButton.setImageResource(R.drawable.ic_share_black);
        shareButton.setOnClickListener(view -> onShareClicked());
        // Stays disabled until onPageLoaded runs for a finished page.
        shareButton.setEnabled(false);

        webView.setDefaultHandler(new DefaultHandler());

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Sends a message with what 1101 to uiHandler, then enables sharing through
                // onPageLoaded.
                Message msg = uiHandler.obtainMessage();
                msg.what = 1101;
                uiHandler.sendMessage(msg);
                onPageLoaded(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links that Navigator handles close this page and are not loaded; other links
                // follow the bridge client's default.
                if(Navigator.handleUrl(FuH5PageAc.this,url,false)){
                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // A download closes this page and hands the URL to an external browsable app through
        // ACTION_VIEW.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            finish();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);

        });
        // setMixedContentMode exists only from API 21. Compatibility mode lets a secure page load
        // some insecure subresources.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        try {
            // Removes any top margin on the WebView. If its layout params are not RelativeLayout
            // params, the cast fails and the change is skipped.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            p.topMargin = 0;
            webView.setLayoutParams(p);
        }catch (Throwable throwable){

        }


        StatusBarUtils.makeActivityTransparent(this);
        StatusBarUtils.setStatusBarDarkMode(this,true);

        // Must run before any share, because shareThirdInfo does nothing without a helper.
        initShareHelper();

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (shareHelper != null)
            shareHelper.dispatchSavedResult();
    }


    @Override
    public void onShareResult(ShareResult shareResult) {

    }

    protected void shareThirdInfo(ThirdShareInfo info) {
        if (shareHelper != null) {
            shareHelper.share(info);
        }
    }
}
