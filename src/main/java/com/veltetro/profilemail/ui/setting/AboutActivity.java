/*
 * Shows the about screen: the app's version name, rows that open the user agreement and privacy
 * pages, and a back button. When the screen is created, it reads a pending-update value from
 * AppPrefs, and any positive value opens an update dialog. That dialog's buttons open either the
 * stored update URL or the app's market page. An update type of 2 hides the cancel button and
 * keeps the dialog open after either action. Any dismissal records in AppPrefs that the update
 * dialog was shown.
 */
package com.veltetro.profilemail.ui.setting;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.dlg.FcCommonDlg;
import com.veltetro.profilemail.base.view.SettingItemView;

public class AboutActivity extends CCActivity {

    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;
    @BindView(R.id.kuaishan_logo)
    ImageView kuaishanLogo;
    @BindView(R.id.app_name)
    ImageView appName;
    @BindView(R.id.user_privacy)
    SettingItemView userPrivacy;
    @BindView(R.id.user_privacy2)
    SettingItemView userPrivacy2;
    @BindView(R.id.version)
    SettingItemView version;
    @BindView(R.id.setting_1)
    LinearLayout setting1;

    /**
     * Built on the first showUpdateDialog call and reused afterwards, so later calls only show it
     * again.
     */
    private FcCommonDlg dialog;


    private void showPendingUpdate() {
        // Zero or a negative value means no update is pending; any positive value is passed on as
        // the update type.
        int appUpdateNeeded = AppPrefs.getAppUpdateNeeded();
        if (appUpdateNeeded > 0) {
            showUpdateDialog(appUpdateNeeded);
        }
    }

    /**
     * <p>获取版本号</p>
     *
     * @return 当前应用的版本号
     */
    private String getVersionName() {
        // If the package lookup throws, the error is logged and this empty starting value is
        // returned, so the version row shows only the "V " prefix.
        String version = "";
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            // Flags of 0 request no extra package data; only versionName is read.
            info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
        }
        return version;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String versionName = getVersionName();
        // The version name is shown after a "V " prefix.
        version.setTitle(getString(R.string.verion_update)).setRightText("V " + versionName)
                .setRightIconVisible(false).setDividerPadding(dpToPx(20.0F));

        userPrivacy.setTitle(getString(R.string.user_agreement)).setDividerPadding(dpToPx(20.0F)).setRootClickListener(v ->
                Navigator.openH5Page(AboutActivity.this, "https://legal.example/EULA.html"));
        userPrivacy2.setTitle(getString(R.string.privacy_plocy)).setDividerPadding(dpToPx(20.0F)).setRootClickListener(v ->
                Navigator.openH5Page(AboutActivity.this, "https://legal.example/PRIVACY.html"));


        createCircleToolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Runs after the rows are set up and opens the update dialog at once when AppPrefs holds a
        // pending update.
        showPendingUpdate();
        app.util.CommonUtils.setRoundedClip(kuaishanLogo, dpToPx(20.0F));
        initSwipeBack();
    }


    /**
     * The listeners capture updateType when the dialog is first built. Because the dialog is
     * reused, a later call with another type keeps the first call's button behaviour.
     */
    public void showUpdateDialog(int updateType) {
        if (dialog == null) {
            dialog = new FcCommonDlg(AboutActivity.this);
            dialog.setContentWithListener(R.layout.app_update_dlg, new FcCommonDlg.DialogStateListener() {
                @Override
                public void onShow(Dialog dialog) {
                    // The buttons are looked up on the dialog passed into onShow.
                    dialog.findViewById(R.id.down_load).setOnClickListener(v -> {
                        // For type 2 the dialog stays open after the tap, so it cannot be passed;
                        // for any other type it closes first.
                        if (updateType != 2 && AboutActivity.this.dialog != null) {
                            AboutActivity.this.dialog.dismiss();
                        }
                        CommonUtils.openUrl(AboutActivity.this, AppPrefs.getAppUpdateUrl());
                    });
                    dialog.findViewById(R.id.app_market).setOnClickListener(v -> {
                        if (updateType != 2 && AboutActivity.this.dialog != null) {
                            AboutActivity.this.dialog.dismiss();
                        }
                        Navigator.openMarket(AboutActivity.this, getPackageName());
                    });
                    TextView desc = (TextView) dialog.findViewById(R.id.desc);
                    desc.setText(CommonUtils.nullToEmpty(AppPrefs.getAppUpdateDesc()));
                    // setCancelable(false) stops the back key from closing the dialog.
                    AboutActivity.this.dialog.setCancelable(false);

                    // A forced update (type 2) hides the cancel button
                    if (updateType == 2) {
                        AboutActivity.this.dialog.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                        // The empty listener replaces any earlier one on the hidden button.
                        AboutActivity.this.dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> {
                        });
                    } else {
                        AboutActivity.this.dialog.findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
                        AboutActivity.this.dialog.findViewById(R.id.cancel_btn).setOnClickListener(v ->
                                AboutActivity.this.dialog.dismiss());
                    }
                }

                @Override
                public void onAttached(Dialog dialog) {

                }
            });
        }
        // The dismiss listener is set on every call, so a dismissal through any button saves that
        // the dialog was shown.
        dialog.setOnDismissListener(dismissedDialog -> AppPrefs.saveAppUpdateDlgShowed(true));
        dialog.show();
    }
}
