/*
 * Shows and edits the app's message notification settings. onCreate builds four switch rows and
 * then fetches the user setting from the server. refreshSwitches redraws every switch from stored
 * state: the system notification permission and the AppPrefs values. It runs on each resume and
 * after each successful server reply. Voice and vibrate are saved only to AppPrefs. The
 * show-detail switch goes to the server, and only the server's reply is written to AppPrefs. The
 * open-notify switch just opens system settings, and its state is read back when the screen
 * resumes.
 */
package com.veltetro.profilemail.ui.setting

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.support.constraint.ConstraintLayout
import android.support.v4.app.NotificationManagerCompat
import android.view.View
import com.veltetro.base.ui.view.IosSwitchView
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.ActivityUtils
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.view.SettingItemView
import com.veltetro.profilemail.data.rsp.UserSettingRsp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import notification.permission.settings.NotificationSettingsOpener
import com.veltetro.lightyear.R as LightyearR

class MsgNotifySettingActivity : CCActivity() {

    /**
     * These lateinit rows are assigned in initViews, and refreshSwitches reads them, so initViews
     * must run before any refresh.
     */
    private lateinit var openNotifyST: SettingItemView
    private lateinit var voiceSwitch: SettingItemView
    private lateinit var vibrateSwitch: SettingItemView

    private fun initViews() {
        ActivityUtils.setupRootView(this, findViewById<ConstraintLayout>(R.id.root))

        findViewById<Toolbar>(R.id.create_circle_toolbar).setNavigationOnClickListener { onBackPressed() }
        openNotifyST = findViewById(R.id.open_notify)
        openNotifyST.setTitle(getString(LightyearR.string.open_app_notify_pri)).setSwitchVisibility(View.VISIBLE).setBottomDividerVisibility(View.VISIBLE).setTopDividerVisibility(View.VISIBLE)
                .setOnSwitchListener(object: IosSwitchView.OnStateChangedListener {
                    override fun onTurnedOn(iosSwitchView: IosSwitchView) {
                        // Nothing is stored here; when the user comes back, onResume calls
                        // refreshSwitches, which sets this switch to the real system state.
                        NotificationSettingsOpener.open(this@MsgNotifySettingActivity)
                    }
                    // Turning the switch off does nothing, because notifications can only be
                    // disabled in system settings.
                    override fun onTurnedOff(iosSwitchView: IosSwitchView) {}
                })
        // Both directions call toggleShowDetail, which ignores the switch's new position and flips
        // the cached AppPrefs value instead.
        findViewById<SettingItemView>(R.id.notify_show_detail).setTitle(getString(LightyearR.string.notify_show_detail)).setSwitchVisibility(View.VISIBLE).setBottomDividerVisibility(View.VISIBLE).setTopDividerVisibility(View.VISIBLE)
            .setOnSwitchListener(object : IosSwitchView.OnStateChangedListener {
                override fun onTurnedOff(iosSwitchView: IosSwitchView) {
                    toggleShowDetail()
                }

                override fun onTurnedOn(iosSwitchView: IosSwitchView) {
                    toggleShowDetail()
                }

            })
        voiceSwitch = findViewById(R.id.msg_notify_voice)
        voiceSwitch.setTitle(getString(LightyearR.string.voice)).setSwitchVisibility(View.VISIBLE).setBottomDividerVisibility(View.VISIBLE).setTopDividerVisibility(View.VISIBLE)
                .setOnSwitchListener(VoiceSwitchListener())
        vibrateSwitch = findViewById(R.id.msg_notify_vibrator)
        vibrateSwitch.setTitle(getString(LightyearR.string.vibrate)).setSwitchVisibility(View.VISIBLE).setBottomDividerVisibility(View.VISIBLE).setTopDividerVisibility(View.VISIBLE)
                .setOnSwitchListener(VibrateSwitchListener())
    }

    /**
     * loadUserSetting is called after initViews because its callback calls refreshSwitches, which
     * needs the lateinit rows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LightyearR.layout.activity_message_notify_setting)
        initViews()
        initSwipeBack()
        loadUserSetting()
    }

    override fun onResume() {
        super.onResume()
        // This picks up a permission change made in system settings after the open-notify switch
        // sent the user there.
        refreshSwitches()
    }

    fun toggleShowDetail() {
        // For example, if AppPrefs holds true, the request sends 0. The cache is not changed until
        // the server replies.
        showLoading()
        // Sends the inverted current value to the server
        val request = CCApplication.getApp().getApiService().updateShowPushDetail(if (!AppPrefs.isShowPushDetail()) 1 else 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : HttpObserver<CommonRsp<Map<String, UserSettingRsp>>>() {
            override fun onSuccess(t: CommonRsp<Map<String, UserSettingRsp>>) {
                // If hasError reports a problem, AppPrefs and the switches are left alone, so the
                // detail switch may keep its toggled position until the next refresh.
                if (hasError(t)) {
                    return
                }

                // The reply is a map, and the setting is read from the "user_setting" key. If that
                // key is missing, nothing is stored or redrawn. A show_push_detail of 1 means
                // true, and any other value means false.
                t.data.get("user_setting")?.let {
                    AppPrefs.setShowPushDetail(it.show_push_detail == 1)
                    refreshSwitches()
                }
            }

            // This hides the loading indicator that toggleShowDetail shows before sending the
            // request.
            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }
        }
        request.subscribe(observer)
        addDisposable(observer)
    }

    /**
     * This request shows no loading indicator. It parses the reply the same way toggleShowDetail
     * does, so a successful load overwrites the cached show-detail value.
     */
    fun loadUserSetting() {
        val request = CCApplication.getApp().getApiService().getUserSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val observer = object : HttpObserver<CommonRsp<Map<String, UserSettingRsp>>>() {

            override fun onSuccess(t: CommonRsp<Map<String, UserSettingRsp>>) {
                if (hasError(t)) {
                    return
                }

                t.data.get("user_setting")?.let {
                    AppPrefs.setShowPushDetail(it.show_push_detail == 1)
                    refreshSwitches()
                }
            }
        }
        request.subscribe(observer)
        addDisposable(observer)
    }

    fun refreshSwitches() {
        // This reads the app-level notification permission from the system. It is not stored
        // anywhere, so it is queried on every refresh.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            openNotifyST.setSwitchOpened(true)
            // When notifications are already on, the switch is dimmed to 0.4 alpha, showing that
            // it can only be changed in system settings. The alpha is reset to full when
            // notifications are later turned off.
            openNotifyST.findViewById<IosSwitchView>(R.id.setting_switch).setAlpha(0.4f)
        } else {
            openNotifyST.setSwitchOpened(false)
            openNotifyST.findViewById<IosSwitchView>(R.id.setting_switch).setAlpha(1f)
        }
        // The voice, vibrate and show-detail switches are redrawn only from AppPrefs, so they
        // match whatever was last saved locally or received from the server.
        vibrateSwitch.setSwitchOpened(AppPrefs.isVibrateEnabled())
        voiceSwitch.setSwitchOpened(AppPrefs.isVoiceEnabled())
        findViewById<SettingItemView>(R.id.notify_show_detail).setSwitchOpened(AppPrefs.isShowPushDetail())
    }

    /**
     * This nested class has no reference to the activity. It sets the switch position itself and
     * saves the choice only to AppPrefs, without a server call.
     */
    class VoiceSwitchListener : IosSwitchView.OnStateChangedListener {
        override fun onTurnedOn(iosSwitchView: IosSwitchView) {
            iosSwitchView.setOpened(true)
            AppPrefs.setVoiceEnabled(true)
        }

        override fun onTurnedOff(iosSwitchView: IosSwitchView) {
            iosSwitchView.setOpened(false)
            AppPrefs.setVoiceEnabled(false)
        }

    }

    /**
     * This works like VoiceSwitchListener but saves the vibrate preference instead.
     */
    class VibrateSwitchListener : IosSwitchView.OnStateChangedListener {
        override fun onTurnedOn(iosSwitchView: IosSwitchView) {
            iosSwitchView.setOpened(true)
            AppPrefs.setVibrateEnabled(true)
        }

        override fun onTurnedOff(iosSwitchView: IosSwitchView) {
            iosSwitchView.setOpened(false)
            AppPrefs.setVibrateEnabled(false)
        }
    }
}
