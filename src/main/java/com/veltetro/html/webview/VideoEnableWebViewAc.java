/*
 * Builds the screen in code in onCreate: a 48 dp bar with close icon, single-line title and hidden
 * share icon, a BridgeWebView below it, a 2 dp progress line over the page's top edge, and a black
 * full-screen container above everything. It then turns on JavaScript and DOM storage and loads
 * the url if one was given. The chrome client feeds progress and title into the bar and hands the
 * page's full-screen player to showFullscreen and hideFullscreen. Those two share customView and
 * customViewCallback as the only record of whether full screen is on, and onBackPressed reads the
 * same state.
 */
package com.veltetro.html.webview;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.DensityUtil;

/**
 * Shows the web page named by the "webview_url_common_key" extra under a bar with a back button,
 * the page title and a share button (hidden here; subclasses that share show it). Pages may play
 * their videos full screen: the player view the page hands over covers the screen until it is
 * closed or back is pressed. The page talks to the app through a JS bridge.
 */
public class VideoEnableWebViewAc extends BaseActivity {

    /**
     * Callers put the page url under this key; a missing or empty value leaves the page blank,
     * since nothing is loaded.
     */
    public static final String EXTRA_URL = "webview_url_common_key";
    /** The message the page client sends to uiHandler when a page has finished loading. */
    public static final int MSG_PAGE_FINISHED = 1101;

    protected String pageUrl;
    protected BridgeWebView webView;
    protected TextView titleView;
    protected View backButton;
    protected ImageView shareButton;
    protected ProgressBar progressBar;

    /**
     * Bound to the main looper, so the progress bar is touched only on the UI thread whichever
     * thread posts the message.
     */
    protected final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PAGE_FINISHED) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageUrl = getIntent().getStringExtra(EXTRA_URL);

        int barHeight = DensityUtil.dpToPx(this, 48);
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout bar = new RelativeLayout(this);
        // The bar needs an id so the web view and progress bar can be placed BELOW it.
        bar.setId(View.generateViewId());
        ImageView back = new ImageView(this);
        back.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(v -> onBackPressed());
        backButton = back;
        bar.addView(back, new RelativeLayout.LayoutParams(barHeight, barHeight));
        titleView = new TextView(this);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        // Margins as wide as the square buttons keep the centred title clear of the back and share
        // icons.
        titleParams.leftMargin = barHeight;
        titleParams.rightMargin = barHeight;
        bar.addView(titleView, titleParams);
        shareButton = new ImageView(this);
        shareButton.setScaleType(ImageView.ScaleType.CENTER);
        shareButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
        // Share sits at the right edge; back keeps the default top-left place.
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(shareButton, shareParams);
        root.addView(bar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        webView = new BridgeWebView(this);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webParams.addRule(RelativeLayout.BELOW, bar.getId());
        root.addView(webView, webParams);

        // Added after the web view, so it is drawn over the page's top edge instead of pushing it
        // down.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 2));
        progressParams.addRule(RelativeLayout.BELOW, bar.getId());
        root.addView(progressBar, progressParams);

        // Added last and filling the root, so when visible it covers the bar, the page and the
        // progress bar.
        fullscreenContainer = new FrameLayout(this);
        fullscreenContainer.setBackgroundColor(Color.BLACK);
        fullscreenContainer.setVisibility(View.GONE);
        root.addView(fullscreenContainer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets pages start media without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 and shown again when a new load reports less.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showFullscreen(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideFullscreen();
            }
        });
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Called by the page client once a page has loaded.
     */
    public void onPageLoaded(String url) {
        // Same effect as MSG_PAGE_FINISHED, for a client that calls the activity directly instead
        // of posting.
        progressBar.setVisibility(View.GONE);
    }

    private void showFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one player at a time: a second request is turned down at once by telling its
        // callback the view is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        fullscreenContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenContainer.setVisibility(View.VISIBLE);
    }

    private void hideFullscreen() {
        if (customView == null) {
            return;
        }
        fullscreenContainer.removeView(customView);
        fullscreenContainer.setVisibility(View.GONE);
        customView = null;
        // customView is cleared before the callback runs, so if it leads to another
        // onHideCustomView, that call stops at the null check.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    /**
     * Back leaves full screen video first, then goes back in the page history, then closes.
     */
    @Override
    public void onBackPressed() {
        if (customView != null) {
            hideFullscreen();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending MSG_PAGE_FINISHED messages, so none is handled after the screen is
        // destroyed.
        uiHandler.removeCallbacksAndMessages(null);
        // Frees the web view's resources; it must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
