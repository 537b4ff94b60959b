/*
 * Shows two switches for a circle's private flag and its allow-anonymous flag, seeded from the
 * Space passed in the launching intent. Every real toggle calls the profile service's updateSpace
 * with both flags, under a loading indicator. On a successful reply the local Space is updated and
 * sent out in a RefreshCircleEvent over the app event bus.
 */
package com.veltetro.profilemail.ui.circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.RefreshCircleEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 圈子高级设置页面
 */

public class CircleHighSettingActivity extends CCActivity {

    @BindView(R.id.high_settings_circle_toolbar)
    Toolbar highSettingsCircleToolbar;
    @BindView(R.id.high_settings_circle_private_switch)
    IosSwitchView highSettingsCirclePrivateSwitch;
    @BindView(R.id.high_settings_circle_anonymity_switch)
    IosSwitchView highSettingsCircleAnonymitySwitch;

    /**
     * Set from the intent in initListeners. When it is absent, the switches keep their layout
     * defaults and no listeners are attached, so updateSpaceSettings is never reached with a null
     * space.
     */
    private Space space;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_settting_circle);
        initListeners();
    }

    private void initListeners() {
        highSettingsCircleToolbar.setNavigationOnClickListener(v -> finish());
        space = getIntent().getParcelableExtra("com.veltetro.fun.ui.circle.CircleHighSettingActivity_data_key");
        if (space == null) {
            return;
        }

        // Flags are stored as ints where 1 means on; any other value shows the switch off.
        highSettingsCirclePrivateSwitch.setOpened(space.getIs_private() == 1);
        highSettingsCircleAnonymitySwitch.setOpened(space.getAllow_anonymous() == 1);

        highSettingsCirclePrivateSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {

            @Override
            public void onTurnedOn(IosSwitchView view) {
                // The request fires only when the state actually changes; for example, turning on
                // a switch that is already open sends nothing. The switch is then forced to the
                // new state either way, so the view shows the choice before the server answers.
                if (!highSettingsCirclePrivateSwitch.isOpened()) {//切换到open的时候才调用
                    updateSpaceSettings(true, highSettingsCircleAnonymitySwitch.isOpened());
                }
                highSettingsCirclePrivateSwitch.setOpened(true);
            }

            @Override
            public void onTurnedOff(IosSwitchView view) {
                if (highSettingsCirclePrivateSwitch.isOpened()) {//切换到close的时候才调用
                    updateSpaceSettings(false, highSettingsCircleAnonymitySwitch.isOpened());
                }
                highSettingsCirclePrivateSwitch.setOpened(false);
            }

        });

        highSettingsCircleAnonymitySwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {

            @Override
            public void onTurnedOn(IosSwitchView view) {
                // Same guard as the private switch. The private switch's current state is sent
                // alongside, so every update carries both flags.
                if (!highSettingsCircleAnonymitySwitch.isOpened()) {//切换到open的时候才调用
                    updateSpaceSettings(highSettingsCirclePrivateSwitch.isOpened(), true);
                }
                highSettingsCircleAnonymitySwitch.setOpened(true);
            }

            @Override
            public void onTurnedOff(IosSwitchView view) {
                if (highSettingsCircleAnonymitySwitch.isOpened()) {//切换到close的时候才调用
                    updateSpaceSettings(highSettingsCirclePrivateSwitch.isOpened(), false);
                }
                highSettingsCircleAnonymitySwitch.setOpened(false);
            }

        });
    }

    /**
     * 圈子更新设置
     */
    private void updateSpaceSettings(boolean isPrivate, boolean allowAnonymous) {
        // Empty strings and zero ids are passed for the other updatable fields, and each flag maps
        // true to 1 and false to 0. The request runs on the io scheduler and results arrive on the
        // main thread, where views can be touched.
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService().editCircle(space.getId(), "", 0L, 0L, "", isPrivate ? 1 : 0, allowAnonymous ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> httpCallback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                if (!isFailed(rsp)) {
                    if (space != null) {
                        space.setIs_private(isPrivate ? 1 : 0);
                        space.setAllow_anonymous(allowAnonymous ? 1 : 0);
                    }
                    // The event is posted only when the reply passes isFailed, and it carries the
                    // same Space instance that was just edited.
                    CCApplication.getEventBus().post(new RefreshCircleEvent(space));
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }
        };
        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }
}
