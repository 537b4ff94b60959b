/*
 * Launch screen that decides where the app goes first. When the guide flag in AppPrefs is already
 * set, startNextScreen runs after a short pause and forwards an incoming URI, waits for a YYB
 * check, or opens the main screen. On first launch it hides the splash view and shows a four-page
 * guide, and it keeps showing the privacy dialog until the user agrees. The agree button sets the
 * second AppPrefs flag, and startNextScreen needs either flag before it will leave the screen.
 * Deep-link handlers are registered with JMLinkAPI at creation, and each of them hands its route
 * name to DeepLinkRouter.
 */
package com.veltetro.profilemail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.YYBCallback;

import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.util.EmptyObserver;
import com.veltetro.base.util.LogUtil;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.DrawableIds;
import com.veltetro.profilemail.base.dlg.FcCommonDlg;
import com.veltetro.profilemail.data.event.OverdueSession;
import com.chinalwb.are.render.AreHtml;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends CCActivity {

    @BindView(R.id.splash)
    View splash;

    @BindView(R.id.guide_pager)
    ViewPager guidePager;

    @BindView(R.id.guide_pager_indicator1)
    ImageView guidePagerIndicator1;
    @BindView(R.id.guide_pager_indicator2)
    ImageView guidePagerIndicator2;
    @BindView(R.id.guide_pager_indicator3)
    ImageView guidePagerIndicator3;
    @BindView(R.id.guide_pager_indicator4)
    ImageView guidePagerIndicator4;

    @BindView(R.id.guide_pager_indicator_lay)
    LinearLayout guidePagerIndicatorLay;

    /**
     * Built the first time it is shown, then reused by every later call to showPrivacyDialog.
     */
    FcCommonDlg privacyDialog;

    @Override
    public void finish() {
        // overridePendingTransition takes effect only when it is called right after finish or
        // startActivity, so it comes after the call to super here and in the two start overrides
        // below.
        super.finish();
        //禁用Activity的切换动画
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        ImageSelectorInit.init(this);

        // Handlers are registered before the branch, so a URI routed later by startNextScreen
        // finds them on either path.
        registerJumpLinks();

        // Returning user. The chain is given 500 ms and the main-thread scheduler, and it ends by
        // calling startNextScreen. The guide is never built on this path.
        if (AppPrefs.isAppGuideShowed()) {
            subscribe(Observable.empty().delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()) // 主线程中启动Activity
                    .doOnComplete(() -> startNextScreen())
                    .subscribeWith(new EmptyObserver()));
        } else {
            // First launch. The splash view is hidden so the guide pager behind it is visible.
            splash.setVisibility(View.GONE);
            initGuidePager();
        }
        setFullscreen();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        //禁用Activity的切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        //禁用Activity的切换动画
        overridePendingTransition(0, 0);
    }

    /**
     * Leaves the screen only when the guide flag or the privacy flag is set; otherwise it shows
     * the privacy dialog again. This is how the last guide page's arrow is blocked until the user
     * agrees. It sets the guide flag first, so the next launch takes the delayed path. Every
     * branch that leaves calls finish, and a successful YYB check finishes without opening the
     * main screen.
     */
    private void startNextScreen() {
        if (AppPrefs.isAppGuideShowed() || AppPrefs.isAppPrivacyDlgShowed()) {
            AppPrefs.saveAppGuideShowed(true);
            if (getIntent().getData() != null) {
                // A URI with the lightyear scheme goes to JMLinkAPI, which dispatches it to a
                // handler registered in registerJumpLinks. A URI with any other scheme falls back
                // to the main screen.
                if (isLightyearScheme()) {
                    JMLinkAPI.getInstance().router(getIntent().getData());
                    finish();
                } else {
                    Navigator.openMain(this);
                    finish();
                }
            } else {
                JMLinkAPI.getInstance().checkYYB(new YYBCallback() {
                    @Override
                    public void onFailed() {
                        Navigator.openMain(SplashActivity.this);
                        finish();
                    }

                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
            }
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * The dialog is shown as soon as the guide appears. The first indicator is selected by hand
     * because the pager starts on page 0 and the listener is created after the adapter is set, so
     * no selection callback arrives for that first page.
     */
    private void initGuidePager() {
        showPrivacyDialog();
        guidePager.setAdapter(new GuidePagerAdapter());
        guidePagerIndicatorLay.setVisibility(View.VISIBLE);
        guidePagerIndicator1.setSelected(true);
        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires many times during any drag, so swiping the guide before agreeing
                // brings the privacy dialog back each time.
                if (!AppPrefs.isAppPrivacyDlgShowed()){
                    showPrivacyDialog();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // All four indicators are cleared and then the one for the new page is set. The
                // adapter has exactly four pages, so position is always between 0 and 3.
                guidePagerIndicator1.setSelected(false);
                guidePagerIndicator2.setSelected(false);
                guidePagerIndicator3.setSelected(false);
                guidePagerIndicator4.setSelected(false);
                if (position == 0) {
                    guidePagerIndicator1.setSelected(true);
                } else if (position == 1) {
                    guidePagerIndicator2.setSelected(true);
                } else if (position == 2){
                    guidePagerIndicator3.setSelected(true);
                } else if (position == 3){
                    guidePagerIndicator4.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates the dialog only once. Its onAttached callback rebuilds the description text so that
     * each URLSpan becomes a ContractLinkSpan over the same character range. clearSpans removes
     * every span from the copy, so only the new link spans remain. The two buttons get their
     * listeners only inside the Spannable branch.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new FcCommonDlg(this);
            privacyDialog.setContentWithListener(R.layout.app_privacy_dlg, new FcCommonDlg.DialogStateListener() {
                @Override
                public void onAttached(Dialog dialog) {
                    TextView textView = (TextView) dialog.findViewById(com.ralnovo.fun.emojilibs.R.id.desc);
                    textView.setText(AreHtml.fromHtml(getString(R.string.contract_privacy_summary)));
                    // LinkMovementMethod is what lets the spans receive taps. The transparent
                    // highlight stops the tapped link from being tinted.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setHighlightColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.transparent));
                    CharSequence text = textView.getText();
                    if (text instanceof Spannable) {
                        int end = text.length();
                        Spannable sp = (Spannable) textView.getText();
                        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        style.clearSpans();
                        for (URLSpan url : urls) {
                            ContractLinkSpan inter_clickable = new ContractLinkSpan(url.getURL());
                            style.setSpan(inter_clickable, sp.getSpanStart(url),
                                    sp.getSpanEnd(url),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        textView.setText(style);
                        // Declining only closes the dialog. The privacy flag stays false, so the
                        // next swipe or arrow tap shows the dialog again.
                        dialog.findViewById(R.id.dont_use).setOnClickListener(v -> {
                            dialog.dismiss();
                        });
                        // Agreeing stores the flag that startNextScreen and onPageScrolled check,
                        // so the user can then leave the guide.
                        dialog.findViewById(R.id.agree).setOnClickListener(v -> {
                            AppPrefs.saveAppPrivacyDlgShowed(true);
                            dialog.dismiss();
                        });
                    }
                }

                @Override
                public void onShow(Dialog dialog) {

                }
            });
            // With cancel turned off, the back key and touches outside the dialog do not close it.
            // The two buttons are the only way out.
            privacyDialog.setCancelable(false);
        }
        privacyDialog.show();

    }

    /**
     * Serves four fixed pages. Pages 0 to 2 are single images, and the last page is a FrameLayout
     * with an animated arrow that calls startNextScreen. instantiateItem returns the exact view it
     * added to the container, so isViewFromObject can compare by identity.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (position == 0) {
                ImageView imageView = createGuideImageView();
                imageView.setImageResource(R.drawable.splash1);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            } else if (position ==1){
                ImageView imageView = createGuideImageView();
                imageView.setImageResource(R.drawable.splash2);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            } else if (position == 2){
                ImageView imageView = createGuideImageView();
                imageView.setImageResource(R.drawable.splash3);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }
            // Position 3, or any position not handled above, builds the last page. The image fills
            // the frame and the arrow is placed over it.
            ImageView imageView = createGuideImageView();
            imageView.setImageResource(R.drawable.splash4);
            FrameLayout layout = new FrameLayout(SplashActivity.this);
            layout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FrameAnimationDrawableImageView arrow = new FrameAnimationDrawableImageView(SplashActivity.this);
            // The arrow is 65 by 30 dp and sits in the bottom-right corner, 20 dp up and 20.5 dp
            // in from the edges.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(65),dpToPx(30));
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            params.bottomMargin = dpToPx(20);
            params.rightMargin = dpToPx(20.5f);
            layout.addView(arrow,params);
            arrow.setFrames(DrawableIds.getSplashArrowIcons(), 50);
            arrow.start(true);
            // The arrow is the only way forward out of the guide, and startNextScreen still
            // requires agreement first.
            arrow.setOnClickListener(v -> {
                startNextScreen();
            });
            container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes whatever instantiateItem returned; for the last page that is the
            // FrameLayout, which takes the arrow with it.
            container.removeView((View) object);
        }
    }

    /**
     * FIT_CENTER scales the whole image to fit inside the view and keeps its aspect ratio, so
     * parts of the view may stay empty but nothing is cropped.
     */
    ImageView createGuideImageView() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    /**
     * Each named handler passes its own name as the route key to DeepLinkRouter, and the default
     * handler sends its parameters under "home". The names must match the strings that routeTo
     * compares. deferredRouter is
     * called last, after every handler is registered.
     */
    void registerJumpLinks() {
        JMLinkAPI.getInstance().registerDefault((map, url) -> {
            DeepLinkRouter.openLinkWithParams(SplashActivity.this,  "home", map);
        });
        JMLinkAPI.getInstance().register("home", (pathVariable, url) -> {
            DeepLinkRouter.openLinkWithParams(SplashActivity.this,  "home", pathVariable);
        });
        JMLinkAPI.getInstance().register("feed", (pathVariable, url) -> {
            DeepLinkRouter.openLinkWithParams(SplashActivity.this,  "feed", pathVariable);
        });
        JMLinkAPI.getInstance().register("sysmsg", (pathVariable, url) -> {
            DeepLinkRouter.openLinkWithParams(SplashActivity.this,  "sysmsg", pathVariable);
        });
        JMLinkAPI.getInstance().register("topic", (pathVariable, url) -> {
            DeepLinkRouter.openLinkWithParams(SplashActivity.this,  "topic", pathVariable);
        });
        JMLinkAPI.getInstance().register("chat", (pathVariable, url) -> {
            DeepLinkRouter.openLinkWithParams(SplashActivity.this,  "chat", pathVariable);
        });
        JMLinkAPI.getInstance().register("msg", (pathVariable, url) -> {
            DeepLinkRouter.openLinkWithParams(SplashActivity.this,  "msg", pathVariable);
        });
        JMLinkAPI.getInstance().register("theme", (pathVariable, url) -> {
            DeepLinkRouter.openLinkWithParams(SplashActivity.this,  "theme", pathVariable);
        });
        JMLinkAPI.getInstance().register("profile", (pathVariable, url) -> {
            DeepLinkRouter.openLinkWithParams(SplashActivity.this,  "profile", pathVariable);
        });
        JMLinkAPI.getInstance().register("mail", (pathVariable, url) -> {
            DeepLinkRouter.openLinkWithParams(SplashActivity.this,  "mail", pathVariable);
        });
        JMLinkAPI.getInstance().register("regmail", (pathVariable, url) -> {
            DeepLinkRouter.openLinkWithParams(SplashActivity.this,  "regmail", pathVariable);
        });

        JMLinkAPI.getInstance().deferredRouter();
    }

    private boolean isLightyearScheme() {
        boolean isLightyearScheme = false;
        if (getIntent().getData() != null) {
            String scheme = getIntent().getData().getScheme();
            LogUtil.logDebug("devlog", "schema:" + scheme);
            if ("lightyear".equals(scheme)) {
                isLightyearScheme = true;
            }
        }
        return isLightyearScheme;
    }


    /**
     * Overrides the base handler with an empty body, so OverdueSession events have no effect on
     * this screen.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession session) {
    }

    /**
     * Holds the target string taken from a replaced URLSpan. A tap on "contract" or "privacy"
     * opens the matching web page, and a tap on any other value does nothing.
     */
    private class ContractLinkSpan extends ClickableSpan {

        private String url;

        public ContractLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (url.equals("contract")) {
                Navigator.openH5Page(SplashActivity.this, "https://legal.example/EULA.html");
            } else if (url.equals("privacy")) {
                Navigator.openH5Page(SplashActivity.this, "https://legal.example/PRIVACY.html");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Removes the default underline and paints the link in the app's primary color.
            ds.setUnderlineText(false);
            ds.setColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.app_primary_color));
        }
    }
}
