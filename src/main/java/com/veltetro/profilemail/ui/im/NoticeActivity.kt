/*
 * Shows one channel announcement and lets a user whose channel flags allow it edit, clear or
 * publish it. The announcement arrives either as a parcelable intent extra or is fetched by space,
 * channel and announcement ids, and both paths end in bindAnnouncement, which fills the views and
 * picks the mode. updateEditMode switches the screen between the read view and the editor, and
 * toolbarBtnClick and onBackPressed compare the trimmed editor text with originalContent to decide
 * whether to confirm, publish or just close. mAnnouncement must be assigned before any method that
 * reads it runs.
 */
package com.veltetro.profilemail.ui.im

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.v4.widget.NestedScrollView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralnovo.`fun`.emojilibs.EmojiconEditText
import com.ralnovo.`fun`.emojilibs.EmojiconTextView
import com.veltetro.base.dlg.FcRCDlg
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.FlagUtils
import com.veltetro.profilemail.event.ChannelPermissionEvent
import com.veltetro.profilemail.data.ChannelAnnouncement
import com.veltetro.profilemail.data.rsp.ChannelAnnouncementParams
import com.chinalwb.are.render.AreTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.properties.Delegates
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NoticeActivity : CCActivity() {
    /**
     * Assigned from the intent extra, from the fetch response, or from the server's copy after
     * publishing; reading it earlier throws because it is lateinit.
     */
    private lateinit var mAnnouncement: ChannelAnnouncement

    /**
     * Read from the "notEditable" extra and used only in onEventMainThread, where true stops
     * permission events from touching the toolbar button.
     */
    private var notEditable = false
    /**
     * True while the editor is shown; bindAnnouncement sets it for an empty announcement the user
     * may write, toolbarBtnClick sets it on Edit, and nothing here resets it.
     */
    private var editing = false
    /**
     * Single M prints the month unpadded while dd pads the day to two digits.
     */
    private val dateFormat =
        SimpleDateFormat("yyyy.M.dd HH:mm", Locale.getDefault())

    /**
     * notNull delegates throw IllegalStateException if an id is read before it is assigned;
     * onCreate assigns the ids only on the fetch path.
     */
    private val spaceIdDelegate = Delegates.notNull<Long>()
    private val channelIdDelegate = Delegates.notNull<Long>()
    private val announcementIdDelegate = Delegates.notNull<Long>()

    var spaceId by spaceIdDelegate
    var channelId by channelIdDelegate
    var announcementId by announcementIdDelegate

    /**
     * Content as loaded, compared after trimming with the editor text to detect unsaved changes;
     * stays empty if bindAnnouncement never runs.
     */
    private var originalContent: String = ""

    /**
     * The request runs on the IO scheduler and delivers on the main thread; the callback
     * subscribes to the observable and is then passed to this::subscribe, and onEnd hides the
     * loading indicator shown here.
     */
    private fun fetchAnnouncement() {
        showNetLoading()
        CCApplication.getApp().apiService.fetchChannelAnnouncement(spaceId, channelId, announcementId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .also {

                object : HttpCallback<CommonRsp<ChannelAnnouncementParams>>() {
                    override fun onSuccess(rsp: CommonRsp<ChannelAnnouncementParams>?) {
                        // A missing body, data or announcement leaves mAnnouncement unset and
                        // nothing bound.
                        rsp?.data?.announcement?.let {
                            mAnnouncement = it
                            bindAnnouncement()
                            val button: MaterialButton = findViewById(R.id.toolbar_button)
                            // A fetched announcement opens read-only (Navigator.openNotice), so
                            // the toolbar button shows only as Done when it opens straight into
                            // editing.
                            button.visibility = if (editing) View.VISIBLE else View.GONE
                        }
                    }

                    override fun onEnd() {
                        super.onEnd()
                        hideLoading()
                    }
                }.also(it::subscribe).let(this::subscribe)
            }
    }

    private fun bindAnnouncement() {
        originalContent = mAnnouncement.content
        // An announcement counts as existing only with a positive id, a member and non-empty
        // content; for example, id 0 puts the screen straight into editing if the user may edit,
        // otherwise the activity finishes.
        if (mAnnouncement.id > 0 && mAnnouncement.member != null && !TextUtils.isEmpty(mAnnouncement.content)) {
            mAnnouncement.member?.let { member ->
                PictureService.loadResized(
                    member.avatar_url,
                    findViewById<FCHeadImageView>(R.id.head),
                    dpToPx(40.0f),
                    dpToPx(40.0f)
                )
                findViewById<AreTextView>(R.id.chat_frame_name).fromHtml(member.nick_name)
            }

            findViewById<TextView>(R.id.time).text = dateFormat.format(mAnnouncement.publish_time)
            findViewById<EmojiconTextView>(R.id.notice_content).text = mAnnouncement.content
            findViewById<EmojiconEditText>(R.id.notice_edit).setText(mAnnouncement.content)

            val button: MaterialButton = findViewById(R.id.toolbar_button)
            if (canEditAnnouncement())
                button.visibility = View.VISIBLE
            else
                button.visibility = View.GONE
        } else {
            if (canEditAnnouncement())
                editing = true
            else
                finish()
        }
        // Runs on both branches so the views match editing, even right after finish() was called.
        updateEditMode()
    }

    /**
     * Editing hides the back arrow and scroll view and shows the cancel text, counter and editor;
     * the editor is reloaded from mAnnouncement with the caret at the end and the keyboard up.
     * Otherwise the keyboard is hidden with the editor's window token before the editor is hidden.
     */
    private fun updateEditMode() {
        if (editing) {
            findViewById<ImageView>(R.id.common_toolbar_back).visibility = View.GONE
            findViewById<TextView>(R.id.common_toolbar_cancel_edit).visibility = View.VISIBLE
            findViewById<MaterialButton>(R.id.toolbar_button).text = getString(R.string.done)
            findViewById<NestedScrollView>(R.id.nest_scroll_view).visibility = View.GONE
            with(findViewById<EmojiconEditText>(R.id.notice_edit)) {
                visibility = View.VISIBLE
                // setText fires the TextWatcher, so the counter refreshes and, with editing
                // already true, the toolbar button is enabled.
                setText(mAnnouncement.content)
                setSelection(mAnnouncement.content.length)
                requestFocus()
                showKeyboard(this)
            }
            findViewById<TextView>(R.id.edit_number).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.common_toolbar_back).visibility = View.VISIBLE
            findViewById<TextView>(R.id.common_toolbar_cancel_edit).visibility = View.GONE
            findViewById<MaterialButton>(R.id.toolbar_button).text = getString(R.string.edit)
            findViewById<NestedScrollView>(R.id.nest_scroll_view).visibility = View.VISIBLE
            findViewById<EmojiconEditText>(R.id.notice_edit).apply {
                hideKeyboard(windowToken)
                visibility = View.GONE
            }
            findViewById<TextView>(R.id.edit_number).visibility = View.GONE
        }
    }

    /**
     * Sends the content to the announcement's space and channel, empty text included, which is how
     * clearing works. On code 0 with an announcement it stores the reply, returns it under
     * "announcement" with RESULT_OK and finishes; a nonzero code goes to onFailure with the server
     * message, a null response to onError.
     */
    private fun publishAnnouncementContent(content: String) {
        showNetLoading()
        CCApplication.getApp().apiService.addChannelAnnouncement(
            mAnnouncement.space_id,
            mAnnouncement.channel_id,
            content
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .also {
                object : HttpCallback<CommonRsp<ChannelAnnouncementParams>>() {
                    override fun onSuccess(rsp: CommonRsp<ChannelAnnouncementParams>?) {
                        if (rsp != null) {
                            // The else below pairs with this code check, so code 0 without an
                            // announcement does nothing.
                            if (rsp.code == 0)
                                rsp.data?.announcement?.let {
                                    mAnnouncement = it
                                    setResult(
                                        Activity.RESULT_OK,
                                        Intent().putExtra("announcement", mAnnouncement)
                                    )
                                    finish()
                                }
                            else
                                onFailure(rsp.msg)
                        } else {
                            onError(Exception())
                        }
                    }

                    override fun onEnd() {
                        super.onEnd()
                        hideLoading()
                    }
                }.also(it::subscribe).let(this::subscribe)
            }

    }

    /**
     * Edit permission is bit 17 of the flags the application keeps for this announcement's
     * channel.
     */
    private fun canEditAnnouncement(): Boolean =
        FlagUtils.isBit17(CCApplication.getApp().getChannelFlags(mAnnouncement.channel_id))

    /**
     * In read mode the editor still holds the loaded content, so the comparison matches and back
     * works normally; the dialog's OK finishes without publishing.
     */
    override fun onBackPressed() {
        val content = findViewById<EmojiconEditText>(R.id.notice_edit).text.toString()
        // Both texts are trimmed here, so surrounding whitespace alone is not treated as
        // a change.
        if (!TextUtils.equals(originalContent.trim(), content.trim())) {
            val dlg = FcRCDlg(this)
            dlg.setDescText(getString(R.string.confirm_edit_quit))
            dlg.setOkButton(getString(com.ralnovo.`fun`.emojilibs.R.string.ok), View.OnClickListener {
                finish()
            })
            dlg.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Both the back arrow and the cancel text route through onBackPressed, so leaving either way
     * goes through the unsaved-change check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice)

        findViewById<ImageView>(R.id.common_toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.common_toolbar_cancel_edit).setOnClickListener { onBackPressed() }
        findViewById<EmojiconEditText>(R.id.notice_edit).addTextChangedListener(object :
            TextWatcher {
            // The counter shows the remaining characters out of 500, e.g. 120 typed shows 380; it
            // is not clamped, so longer text shows a negative number.
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.edit_number).text =
                    (500 - s.length).toString()
                if (editing)
                    findViewById<MaterialButton>(R.id.toolbar_button).isEnabled = true
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Read before binding so later permission events see it.
        notEditable = intent.getBooleanExtra("notEditable", false)

        intent.getParcelableExtra<ChannelAnnouncement>("announcement")?.let {
            mAnnouncement = it
            bindAnnouncement()
        } ?: kotlin.run {
            // Missing extras fall back to -1 and are still sent in the fetch.
            spaceId = intent.getLongExtra(
                "com.veltetro.lava.ui.global.GlobalActivity_select_param_space_id",
                -1
            )
            channelId = intent.getLongExtra(
                "com.veltetro.lava.ui.global.GlobalActivity_select_param_channel_id",
                -1
            )
            announcementId = intent.getLongExtra(
                "com.veltetro.lava.ui.global.GlobalActivity_select_param_channel_announce_id",
                -1
            )

            fetchAnnouncement()
        }
    }

    /**
     * Permission events recheck the channel flags and show or hide the Edit button; this reads
     * mAnnouncement through canEditAnnouncement.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChannelPermissionEvent) {
        if (editing) // ignore update in editing mode
            return
        if (notEditable)
            return

        val button: MaterialButton = findViewById(R.id.toolbar_button)
        button.text = getString(R.string.edit)
        if (canEditAnnouncement())
            button.visibility = View.VISIBLE
        else
            button.visibility = View.GONE
    }

    /**
     * When not editing, the button enters edit mode. When editing, unchanged text finishes with
     * RESULT_OK and no extras, empty text asks to clear, and other text asks to publish; both
     * confirmations publish the trimmed content and dismiss the dialog.
     */
    fun toolbarBtnClick(view: View) {
        when (view.id) {
            R.id.toolbar_button -> {
                if (editing) {
                    val content =
                        findViewById<EmojiconEditText>(R.id.notice_edit).text.toString().trim()
                    // For example, an original of "Hello " and editor text " Hello" count as
                    // equal, so nothing is published.
                    if (TextUtils.equals(originalContent.trim(), content)) {
                        setResult(Activity.RESULT_OK)
                        finish()
                        return
                    }

                    val dlg = FcRCDlg(this)
                    if (TextUtils.isEmpty(content)) {
                        dlg.setDescText(getString(R.string.confirm_clear_channel_notice))
                        dlg.setOkButton(
                            getString(R.string.clear),
                            View.OnClickListener {
                                publishAnnouncementContent(content)
                                dlg.dismiss()
                            })
                        dlg.show()
                    } else {
                        dlg.setDescText(getString(R.string.confirm_publish_channel_notice))
                        dlg.setOkButton(
                            getString(R.string.publish),
                            View.OnClickListener {
                                publishAnnouncementContent(content)
                                dlg.dismiss()
                            })
                        dlg.show()
                    }
                } else {
                    editing = true
                    updateEditMode()
                }
            }
        }
    }
}
