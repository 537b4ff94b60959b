/*
 * Shows three on/off rows, playVideo, waterImg and shakeScreen, each backed by its own AppPrefs
 * flag. initSwitches reads every flag to set the starting switch position. It then gives each row
 * a listener that saves the new value and animates the switch to match. Nothing is sent to a
 * server; each choice lives only in local preferences.
 */
package com.veltetro.profilemail.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.view.SettingItemView;

public class GeneralSettingActivity extends CCActivity {

    @BindView(R.id.play_video)
    SettingItemView playVideo;
    @BindView(R.id.water_img)
    SettingItemView waterImg;
    @BindView(R.id.shake_screen)
    SettingItemView shakeScreen;
    @BindView(R.id.setting_1)
    LinearLayout setting1;
    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;

    /**
     * All three rows follow one pattern: title, type 0, the stored flag as the starting position,
     * then a listener. The listener writes the preference before calling animateToState, so the
     * stored value is already updated when the switch moves. Unlike the privacy screen, no network
     * reply can hold the switch back.
     */
    private void initSwitches() {

        playVideo.setTitle(getString(R.string.play_video_auto)).setType(
                View.VISIBLE).setSwitchChecked(AppPrefs.isPlayVideoAuto())
                .setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
                    @Override
                    public void onTurnedOff(IosSwitchView iosSwitchView) {
                        AppPrefs.savePlayVideoAuto(false);
                        iosSwitchView.animateToState(false);
                    }

                    @Override
                    public void onTurnedOn(IosSwitchView iosSwitchView) {
                        // Saving true here and false in onTurnedOff keeps isPlayVideoAuto in step
                        // with the switch the next time this screen opens.
                        AppPrefs.savePlayVideoAuto(true);
                        iosSwitchView.animateToState(true);
                    }
                });

        waterImg.setTitle(getString(R.string.water_img_upload)).setType(
                View.VISIBLE).setSwitchChecked(AppPrefs.isWaterUploadImg())
                .setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
                    @Override
                    public void onTurnedOff(IosSwitchView iosSwitchView) {
                        AppPrefs.saveWaterUploadImg(false);
                        iosSwitchView.animateToState(false);
                    }

                    @Override
                    public void onTurnedOn(IosSwitchView iosSwitchView) {
                        AppPrefs.saveWaterUploadImg(true);
                        iosSwitchView.animateToState(true);
                    }
                });

        shakeScreen.setTitle(getString(R.string.shake_screen)).setType(
                View.VISIBLE).setSwitchChecked(AppPrefs.isShakeScreen())
                .setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
                    @Override
                    public void onTurnedOff(IosSwitchView iosSwitchView) {
                        AppPrefs.saveShakeScreen(false);
                        iosSwitchView.animateToState(false);
                    }

                    @Override
                    public void onTurnedOn(IosSwitchView iosSwitchView) {
                        AppPrefs.saveShakeScreen(true);
                        iosSwitchView.animateToState(true);
                    }
                });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_general_setting);

        // Runs after setContentView, because the row views it configures come from that layout.
        initSwitches();

        // The toolbar's navigation icon simply closes the screen; switch changes were already
        // saved when they happened.
        createCircleToolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }

}
