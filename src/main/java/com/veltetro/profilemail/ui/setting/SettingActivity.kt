/*
 * Builds the settings screen: a list of setting items, account rows for phone, password and linked
 * accounts, and a quit button. initViews gives each item its click handler. It then starts a
 * background read of the image disk cache size and loads the current user, which in turn requests
 * bind info from the server. Once received, the bind info is kept in mBindInfo and passed on to
 * the bind-account and phone screens. One ConfirmDialog instance is shared by the clear-cache and
 * quit prompts, and each prompt sets its title, text, colors and OK listener again before showing
 * it.
 */
package com.veltetro.profilemail.ui.setting

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralnovo.`fun`.emojilibs.R as EmojiR
import com.veltetro.base.util.CommonUtils
import com.veltetro.base.util.EmptyObserver
import com.veltetro.base.util.FileUtils
import com.veltetro.base.util.LogUtil
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.platform.model.ThirdShareInfo
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.ActivityUtils
import com.veltetro.profilemail.base.AnalyticsReporter
import com.veltetro.profilemail.base.ApiUrls
import com.veltetro.base.AppUtils
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.UserAccountKeys
import com.veltetro.profilemail.base.dlg.ConfirmDialog
import com.veltetro.profilemail.base.dlg.FunCenterDialog
import com.veltetro.profilemail.base.share.ShareSelectionPanelFun
import com.veltetro.profilemail.base.view.SettingItemView
import com.veltetro.profilemail.data.BindInfo
import com.veltetro.profilemail.data.User
import com.veltetro.profilemail.data.event.UserInfoChangeEvent
import com.veltetro.profilemail.phone.PhoneUtils
import com.facebook.drawee.backends.pipeline.Fresco
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class SettingActivity : CCActivity() {
    /**
     * Created lazily by whichever prompt opens first, then reused by both. clearCacheData also
     * dismisses it after clearing.
     */
    var confirmDialog: ConfirmDialog? = null
    /**
     * Written only by the background task in refreshCacheSize. It stays 0 until that task
     * finishes, so showClearCacheDialog takes its toast branch before then.
     */
    var cacheSize: Long = 0    //缓存数据大小
    /**
     * Assigned in refreshUser before its uid check, so it is set once initViews has returned.
     */
    private lateinit var user: User
    private lateinit var mBindInfo: BindInfo

    private fun initViews() {
        ActivityUtils.applyStatusBarOffset(this, findViewById<ConstraintLayout>(id.root))

        findViewById<Toolbar>(id.create_circle_toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        // The notifications row leaves the app through CommonUtils.openAppSettings instead of
        // opening an in-app screen.
        findViewById<SettingItemView>(id.msg_notify).setTitle(getString(R.string.msg_notify)).setArrowVisibility(View.VISIBLE)
                .setOnItemClickListener { CommonUtils.openAppSettings(this) }

        findViewById<SettingItemView>(id.clear_cache).setTitle(getString(R.string.clear_cache)).setArrowVisibility(View.VISIBLE)
                .setOnItemClickListener { showClearCacheDialog() }

        findViewById<SettingItemView>(id.about).setTitle(getString(R.string.about_fun)).setArrowVisibility(View.VISIBLE)
                .setOnItemClickListener { openActivity(AboutActivity::class.java) }

        findViewById<SettingItemView>(id.star).setTitle(getString(R.string.star_fun)).setArrowVisibility(View.VISIBLE)
                .setOnItemClickListener { openAppStore() }

        findViewById<SettingItemView>(id.clear_chatboxs).setTitle(getString(R.string.clear_chatboxes)).setArrowVisibility(View.VISIBLE)
                .setOnItemClickListener { openClearChatboxes() }

        // Only the block list row also shows its switch and badge. Its value text is set to an
        // empty string.
        findViewById<SettingItemView>(id.black_list).setTitle(getString(R.string.black_list)).setSwitchVisibility(View.VISIBLE)
                .setBadgeVisibility(View.VISIBLE).setArrowVisibility(View.VISIBLE).setValue("")
                .setOnItemClickListener { openActivity(BlcokingListActivity::class.java) }

        findViewById<SettingItemView>(id.recommend_app).setTitle(getString(R.string.recommend_app)).setArrowVisibility(View.VISIBLE)
                .setOnItemClickListener { shareApp() }

        findViewById<SettingItemView>(id.feed_back).setTitle(getString(R.string.feed_back)).setArrowVisibility(View.VISIBLE)
                .setOnItemClickListener { openActivity(FeedBackActivity::class.java) }

        // Both calls start asynchronous work whose results are written into the rows bound above,
        // so they run last.
        refreshCacheSize()
        refreshUser()
    }

    private fun loadBindInfo() {
        val observer = object : HttpCallback<CommonRsp<BindInfo>>() {
            override fun onStart() {
                super.onStart()
                // The loading indicator covers the request and is hidden again in onEnd.
                showNetLoading()
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }

            override fun onSuccess(rsp: CommonRsp<BindInfo>) {
                // When handleError returns true, the response counts as an error and no field or
                // icon changes.
                if (handleError(rsp)) {
                    return
                }
                // Each field is applied only when data is present. If the response has no data,
                // mBindInfo stays uninitialized, and clickOn then sends no bind info.
                rsp.data?.let { mBindInfo = it }
                // A flag equal to 1 selects the icon. Any other value, 0 included, deselects it.
                rsp.data?.let { findViewById<ImageView>(id.user_account_bind_QQ).isSelected = it.qq == 1 }
                rsp.data?.let { findViewById<ImageView>(id.user_account_bind_WB).isSelected = it.wb == 1 }
                rsp.data?.let { findViewById<ImageView>(id.user_account_bind_WX).isSelected = it.wx == 1 }
            }
        }
        // The request runs on the IO scheduler and results arrive on the main thread, so onSuccess
        // can touch views directly.
        CCApplication.getApp().profileService.fetchBindInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        subscribe(observer)

    }

    private fun openClearChatboxes() {
        openActivity(ClearChatboxesActivity::class.java)
    }

    private fun refreshUser() {
        // Re-read on every call, so the rows follow the latest account after a
        // UserInfoChangeEvent.
        user = CCApplication.getApp().currentUser
        // A uid of -1 returns before the rows are filled or bind info is requested, so the rows
        // keep their layout values.
        if (user.uid == -1L) {
            return
        }
        findViewById<TextView>(id.user_account_phone).text =
                PhoneUtils.maskPhoneNumber(user.mobile)

        // With isHas_pwd true the row reads fix_password and its value is blank. With false it
        // reads set_psw and un_set.
        if (user.isHas_pwd) {
            findViewById<TextView>(id.user_account_password_title).setText(R.string.fix_password)
            findViewById<TextView>(id.user_account_password).text = ""
        } else {
            findViewById<TextView>(id.user_account_password_title).setText(R.string.set_psw)
            findViewById<TextView>(id.user_account_password).setText(R.string.un_set)
        }
        loadBindInfo()
    }

    /**
     * Dispatches on the clicked view's id. Ids not listed fall through and do nothing.
     */
    fun clickOn(view: View) {
        when (view.id) {
            R.id.user_account_bind_layout -> {
                val intent = Intent(this, UserBindAccountActivity::class.java)
                // mBindInfo is lateinit. Before loadBindInfo has succeeded no extra is sent, and
                // UserBindAccountActivity fetches the bind info itself.
                if (::mBindInfo.isInitialized) intent.putExtra("com.veltetro.fun.ui.setting.UserAccountActivity_data_key", mBindInfo)
                startActivity(intent)
            }

            R.id.user_account_password_layout -> {
                val dialog = FunCenterDialog(this)
                dialog.setOkTextRes(R.string.send)
                // Only the dialog title depends on whether a password exists. Either way, OK leads
                // to openResetPassword.
                dialog.setTitleTextRes(if (user.isHas_pwd) R.string.modify_login_psw else R.string.set_psw_login)
                dialog.setDescText(getString(R.string.prepare_send_code, PhoneUtils.maskPhoneNumber(user.mobile)))
                dialog.setDescTextColor(EmojiR.color.app_primary_color)
                // The dialog is cancelled before the verification screen is started.
                dialog.setOkClickListener {
                    dialog.cancel()
                    openResetPassword()
                }
                dialog.setCancelClickListener { dialog.cancel() }
                dialog.show()
            }
            R.id.user_account_phone_layout -> {
                val intent = Intent(this, UserSetPhoneActivity::class.java)
                if (::mBindInfo.isInitialized) intent.putExtra("com.veltetro.fun.ui.setting.UserAccountActivity_data_key", mBindInfo)
                startActivity(intent)
            }

            // 退出
            R.id.quit -> showQuitDialog()
        }
    }

    /**
     * The server quit request is fire-and-forget. EmptyObserver ignores its result, and the local
     * logout runs at once without waiting for it.
     */
    private fun logout() {
        val app = CCApplication.getApp()
        val observer = EmptyObserver()
        app.apiService.quit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        subscribe(observer)
        CCApplication.getApp().logout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initViews()
        CCApplication.getApp().initServices()
        initShareHelper()
        initSwipeBack()

    }

    private fun showClearCacheDialog() {

        // With a size of zero, a toast is shown and no dialog opens.
        if (cacheSize == 0L) {
            CommonUtils.showToastRes(R.string.cache_cleared)
            return
        }

        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog(this)
        }
        confirmDialog!!.setTitleText(getString(R.string.clear_cache))
        confirmDialog!!.setDescText(getString(R.string.clear_cache_confirm))
        confirmDialog!!.setDescTextColor(EmojiR.color.b2)
        confirmDialog!!.setDescTextSize(14)
        confirmDialog!!.setOkText(getString(EmojiR.string.ok))
        // The dialog is not dismissed here. clearCacheData dismisses it after its background work.
        confirmDialog!!.setOkClickListener { clearCacheData() }
        confirmDialog!!.show()
    }

    private fun showQuitDialog() {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog(this)
        }
        confirmDialog!!.setTitleText(" ")
        confirmDialog!!.setDescTextColor(EmojiR.color.b1a)
        confirmDialog!!.setDescTextSize(16)
        confirmDialog!!.setDescText(getString(R.string.quit_confirm))
        confirmDialog!!.setOkText(getString(EmojiR.string.ok))
        // The prompt is dismissed before logout starts.
        confirmDialog!!.setOkClickListener {
            confirmDialog!!.dismiss()
            logout()
        }
        confirmDialog!!.show()
    }

    private fun openAppStore() {
        // Fully qualified because the imported CommonUtils is the base.util class. This one opens
        // the store page for this package name.
        com.veltetro.profilemail.base.CommonUtils.openAppStore(this, packageName)
    }

    private fun openResetPassword() {
        val intent = Intent(this, VerifyMobileActivity::class.java)
        // The "reset" mode under MODE_KEY is passed to VerifyMobileActivity.
        intent.putExtra(UserAccountKeys.MODE_KEY, "reset")
        startActivity(intent)
    }

    private fun refreshCacheSize() {
        // The block runs through subscribeIo, so trimming and reading the size happen off the main
        // thread. Only setValue is posted back through subscribeMain.
        subscribeIo(Action {
            val imagePipelineFactory = Fresco.getImagePipelineFactory()
            // The cache is trimmed first, so the reported size is the size after trimming.
            imagePipelineFactory.mainFileCache.trimToMinimum()
            cacheSize = imagePipelineFactory.mainFileCache.size
            LogUtil.logDebugDefault("fresco cache$cacheSize")
            // The readable size string is built on the background thread and captured by the
            // main-thread action.
            val sizeText = CommonUtils.formatFileSize(cacheSize)
            subscribeMain(Action { findViewById<SettingItemView>(id.clear_cache).setValue(sizeText) })
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserInfoChangeEvent?) {
        // Null events are ignored.
        if (event == null) {
            return
        }
        refreshUser()
    }

    fun shareApp() {
        LogUtil.logDebugDefault("ShareFeed")
        // Returns silently unless the activity is resumed.
        if (!isResumed) {
            return
        }
        val shareLogo = File(com.veltetro.profilemail.base.CommonUtils.getShareTempDir(), "share_logo.png")
        // The asset is copied into the share temp dir only when the file is missing or zero bytes.
        // Otherwise the existing copy is reused.
        if (!shareLogo.exists() || shareLogo.length() <= 0) {
            FileUtils.copyAsset(this, "share_logo.png", shareLogo.absolutePath)
        }
        shareFile(shareLogo.absolutePath)
    }

    private fun shareFile(shareFilePath: String?) {
        // Built once per panel. The selection listener below edits this same object before sharing
        // it.
        val shareInfo = ThirdShareInfo()
        shareInfo.shareType = 0
        shareInfo.url = ApiUrls.HOME_URL
        shareInfo.imagePath = shareFilePath
        shareInfo.bitmap = null
        shareInfo.title = getString(R.string.share_title)
        shareInfo.description = getString(R.string.share_tip_2)
        val shareSelectionPanel = ShareSelectionPanelFun(this)
        shareSelectionPanel.setSelectListener(object : ShareSelectionPanelFun.PanelSelectListener {
            override fun onSelected(panel: ShareSelectionPanelFun, position: Int) {
                val inviteCode = panel.inviteCode
                if (!TextUtils.isEmpty(inviteCode)) {
                    // A non-empty invite code is appended to the URL as a c parameter.
                    shareInfo.url += "&c=$inviteCode"
                }
                // the panel position doubles as the share platform id
                when (position) {
                    0 -> shareInfo.platform = 0
                    // For positions 1 and 3 the description is emptied and the tip is merged into
                    // the title with a full-width comma.
                    1 -> {
                        shareInfo.platform = 1
                        shareInfo.description = ""
                        shareInfo.title = getString(R.string.share_title) + "\uFF0C" + getString(R.string.share_tip_2)
                    }
                    2 -> shareInfo.platform = 2
                    3 -> {
                        shareInfo.platform = 3
                        shareInfo.description = ""
                        shareInfo.title = getString(R.string.share_title) + "\uFF0C" + getString(R.string.share_tip_2)
                    }
                    // Position 4 joins title and tip with a slash but keeps the description.
                    // Positions outside 0 to 4 assign no platform.
                    4 -> {
                        shareInfo.title = getString(R.string.share_title) + "/" + getString(R.string.share_tip_2)
                        shareInfo.platform = 4

                    }
                }
                // The share is recorded under the panel's platform name with the "app" label, then
                // handed to shareThirdInfo.
                AnalyticsReporter.trackShare(ShareSelectionPanelFun.getPlatformName(position), "app")
                shareThirdInfo(shareInfo)
            }
        })
        shareSelectionPanel.show()
    }

    private fun clearCacheData() {
        // The loading indicator is shown on the main thread before the background work starts.
        showNetLoading()
        subscribeIo(Action {
            // The Fresco disk cache and the KTV directory are both removed off the main thread.
            Fresco.getImagePipelineFactory().mainFileCache.clearAll()
            CommonUtils.deleteRecursively(FileUtils.getKtvDir(this))
            subscribeMain(Action { hideLoading() })
            // This starts a new background size read, so the clear-cache row shows the size after
            // clearing.
            refreshCacheSize()
            confirmDialog!!.dismiss()
        })
    }
}
