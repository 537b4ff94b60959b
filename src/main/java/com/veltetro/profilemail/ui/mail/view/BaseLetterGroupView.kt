package com.veltetro.profilemail.ui.mail.view

import android.content.Context
import android.widget.RelativeLayout
import com.veltetro.base.util.DensityUtil
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.ui.mail.WriteLetterActivity

abstract class BaseLetterGroupView(context: Context) : RelativeLayout(context) {
    lateinit var letter: Letter

    fun isNew(): Boolean {
        // letter is lateinit, so reading it before setLetterData throws rather than returning
        // null; a letter counts as new when its type is 1 and its id is 0 or below.
        return letter == null || letter.type == 1 && letter.id <= 0
    }

    fun saveLetter() {
        if (context is WriteLetterActivity) {
            (context as WriteLetterActivity).openGallery()
        }
    }

    fun sendLetter() {
        if (context is WriteLetterActivity) {
            (context as WriteLetterActivity).showProgressDialog()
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
