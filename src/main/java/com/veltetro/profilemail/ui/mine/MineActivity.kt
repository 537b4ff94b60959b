/*
 * A full-screen profile menu opened over another screen, with a blurred snapshot of that screen as
 * its background. launch captures the caller's content view, scales it to a quarter, stores it in
 * the companion cachedBlurBitmap and then starts this activity with a fade-in. onCreate blurs that
 * capture into blurredBitmap, and onDestroy recycles both, the shared capture only when finishing.
 * Avatar, name, like counts and credit come from CCApplication's current user, on creation and on
 * each UserInfoChangeEvent. clickOn sends taps to other screens or opens a share panel whose
 * selected index picks the title, description and platform.
 */
package com.veltetro.profilemail.ui.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import com.veltetro.base.util.FileUtils
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.platform.model.ThirdShareInfo
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.ChatUtils
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.ActivityUtils
import com.veltetro.profilemail.base.ApiUrls
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.share.ShareSelectionInvitedPanelFun
import com.veltetro.profilemail.data.event.UserInfoChangeEvent
import com.veltetro.profilemail.ui.setting.SettingActivity
import kotlinx.android.synthetic.main.activity_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class MineActivity : CCActivity() {

    /**
     * This copy belongs to this instance, unlike the shared capture.
     */
    private var blurredBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_mine)

        ActivityUtils.applyStatusBarPadding(this, constraint_layout)

        // If the activity was opened without launch, the cache is null and the background keeps
        // its layout default.
        if (cachedBlurBitmap != null) {
            // The shared capture is left intact, so a recreated instance can blur it again.
            blurredBitmap = ChatUtils.HELPER.blurBitmap(this, cachedBlurBitmap!!, 10)
            bg_image.setImageBitmap(blurredBitmap)
        }

        close.setOnClickListener {
            onBackPressed()
        }

        // Opening this screen makes the same markLikeMeRead call as loading page 1 in
        // LikeMeActivity.
        CCApplication.getApp().markLikeMeRead()

        onEventMainThread(UserInfoChangeEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The capture lives in the companion object, so it would outlive this screen. It is
        // recycled and cleared here once the screen is finishing, so the bitmap can be freed.
        if (isFinishing) {
            if (cachedBlurBitmap != null) {
                cachedBlurBitmap!!.recycle()
            }
            cachedBlurBitmap = null
        }

        // This is recycled on every destroy, even when not finishing, because a recreated instance
        // builds its own copy from the cache.
        blurredBitmap?.recycle()
        blurredBitmap = null
    }

    fun clickOn(view: View) {
        when (view.id) {
            R.id.edit_profile -> {
                val intent = Intent(this, EditProfileActivity::class.java)
                startActivity(intent)
            }

            R.id.like_me_layout -> startActivity(Intent(this, LikeMeActivity::class.java))

            R.id.my_page_layout -> {
                Navigator.openUserProfile(this, CCApplication.getApp().uid)
            }

            R.id.money_layout -> {
                startActivity(Intent(this, com.veltetro.profilemail.ui.profile.MyWalletActivity::class.java))
            }

            R.id.participating_activities -> {
                Navigator.openMySubjectList(this)
            }

            R.id.setting -> startActivity(Intent(this, SettingActivity::class.java))

            R.id.recommended_to_friends -> {
                initShareHelper()
                showSharePanel()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setStatusBarLight()
        ActivityUtils.updateStatusBarHeight(this)
    }

    override fun finish() {
        super.finish()
        // The fade-out pairs with the fade-in set in launch.
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserInfoChangeEvent?) {
        if (null == event) {
            return
        }

        val user = CCApplication.getApp().currentUser

        if (null != user) {
            PictureService.loadResized(user.avatar_url, head, dpToPx(100f), dpToPx(100f))
            nickname.fromHtml(user.displayNameOrNickName)
            val likeNumber = if (user.extend != null) user.extend.likes_count else 0
            like_me_number.text = getString(R.string.like_me_number, likeNumber)
            val newLikeNumber = if (user.extend != null) user.extend.new_likes_count else 0
            // The badge shows only for a positive count; for example, 3 shows "3", and 0 hides it.
            if (newLikeNumber > 0) {
                new_like_me_number.visibility = View.VISIBLE
                new_like_me_number.text = "$newLikeNumber"
            } else {
                new_like_me_number.visibility = View.GONE
            }

            val creditNumber = if (user.extend != null) user.extend.credit else 0
            credit_number.text = getString(R.string.money_number, creditNumber)
        }
    }

    private fun showSharePanel() {
        val shareInfo = ThirdShareInfo()
        shareInfo.setShareType(0)
        shareInfo.setUrl(ApiUrls.homeUrl)

        val file = File(CommonUtils.getShareTempDir(), "share_logo.png")

        // The logo is copied from assets only when the file is missing or empty, so later shares
        // reuse the existing copy.
        if (!file.exists() || file.length() <= 0) {
            FileUtils.copyAsset(this, "share_logo.png", file.absolutePath)
        }
        shareInfo.setImagePath(file.absolutePath)

        val shareUtils = ShareSelectionInvitedPanelFun(this)

        val shareView = shareUtils.rootView
        val titleShare = shareView.findViewById<ConstraintLayout>(com.veltetro.profilemail.R.id.share_invite_title_layout)

        titleShare.visibility = View.GONE

        // Indices 0 and 2 set a title and description, 1 and 3 set only the timeline title, and 4
        // sets the weibo title; the index itself becomes the platform. For any other index, no
        // field is set but shareThirdInfo still runs.
        shareUtils.setSelectListener { sharePanel, index ->
            when (index) {
                0 -> {
                    shareInfo.setTitle(getString(R.string.app_share_to_friends_title))
                    shareInfo.setDescription(getString(R.string.app_share_to_friends_desc))
                    shareInfo.setPlatform(index)
                }

                1 -> {
                    shareInfo.setTitle(getString(R.string.app_share_to_timeline))
                    shareInfo.setPlatform(index)
                }

                2 -> {
                    shareInfo.setTitle(getString(R.string.app_share_to_friends_title))
                    shareInfo.setDescription(getString(R.string.app_share_to_friends_desc))
                    shareInfo.setPlatform(index)
                }

                3 -> {
                    shareInfo.setTitle(getString(R.string.app_share_to_timeline))
                    shareInfo.setPlatform(index)
                }

                4 -> {
                    shareInfo.setTitle(getString(R.string.app_share_to_weibo))
                    shareInfo.setPlatform(index)
                }
            }

            shareThirdInfo(shareInfo)
        }

        shareUtils.show()
    }

    companion object {

        /**
         * This lives in the companion, so it outlives any single instance until onDestroy clears
         * it on finish.
         */
        private var cachedBlurBitmap: Bitmap? = null

        fun launch(context: Activity) {
            val content = context.window.decorView.findViewById<View>(android.R.id.content)
            val capture = ChatUtils.HELPER.viewToBitmap(content)
            // The capture is taken before startActivity so it shows the caller; a 0.25 scale turns
            // a 1080x1920 view into 270x480.
            cachedBlurBitmap = ChatUtils.HELPER.scaleBitmap(capture, 0.25f)
            context.startActivity(Intent(context, MineActivity::class.java))
            context.overridePendingTransition(android.R.anim.fade_in, 0)
        }
    }

}
