package com.veltetro.profilemail.ui.mail.view

import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.veltetro.base.util.DensityUtil
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.ui.mail.StampActivity
import com.veltetro.profilemail.ui.mail.WriteLetterActivity

abstract class BaseLetterGroupView(context: Context) : RelativeLayout(context) {
    lateinit var letter: Letter

    val isNew: Boolean get() {
        // letter is lateinit, so reading it before setLetterData throws rather than returning
        // null; a letter counts as new when its type is 1 and its id is 0 or below.
        return letter == null || letter.type == 1 && letter.id <= 0
    }

    // A new letter is the user's own draft, whose writer head stays hidden.
    val isHideHead: Boolean get() = isNew

    private var showDetailMode = false
    val isShowDetailMode: Boolean get() = showDetailMode

    fun setShowDetailMode(detailMode: Boolean) {
        showDetailMode = detailMode
    }

    // Views that take clicks bind them here.
    open fun bindClickListeners() {
    }

    // While writing, the stamp goes back to the stamp picker and the cover opens the text editor.
    fun onStampClick() {
        if (context is WriteLetterActivity) {
            context.startActivity(Intent(context, StampActivity::class.java))
        }
    }

    fun onChoiceClicked() = openTextEditor()

    fun openGallery() {
        if (context is WriteLetterActivity) {
            (context as WriteLetterActivity).openGallery()
        }
    }

    fun openTextEditor() {
        if (context is WriteLetterActivity) {
            (context as WriteLetterActivity).openTextEditor()
        }
    }

    fun setLetterData(writter: Letter) {
        // The letter is stored before refreshView so subclasses read the new data while redrawing.
        letter = writter
        refreshView()
    }

    abstract fun refreshView()

    protected fun dpToPx(dp: Float): Int {
        return DensityUtil.dpToPx(context, dp)
    }
}
