/*
 * Shows a full-screen dialog in which the user picks interest tags from a three-column grid and
 * confirms the choice. The Tag objects passed to the factory are shared with InterestTagAdapter
 * and read back through their isSelected flag, both to update the confirm button's count and to
 * build the result. Pressing the confirm button sends the selected ids, joined with commas, to
 * callback, and tapping the background dismisses the dialog. The content starts transparent, and
 * show() scales it in with a slight overshoot.
 */
package com.veltetro.profilemail.base.dlg

import android.animation.ValueAnimator
import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltetro.profilemail.R
import com.veltetro.profilemail.data.Tag
import com.veltetro.profilemail.ui.mine.adapter.InterestTagAdapter

class TagSelectDialog private constructor(activity: Activity, private val tags: List<Tag>) :
    FcCommonDlg(activity) {
    companion object Factory {
        fun create(context: Activity, tagList: List<Tag>) =
            TagSelectDialog(context, tagList)
    }

    /**
     * Defaults to a no-op, so confirming before a callback is assigned has no effect beyond the
     * click.
     */
    var callback: (selected: String) -> Unit = { }

    init {
        setContentView(com.veltetro.lightyear.R.layout.dialog_interest_tag)
        findViewById<View>(R.id.background).setOnClickListener { dismiss() }
        val root = findViewById<ConstraintLayout>(R.id.constraint_layout)
        // The content stays transparent until show() runs its animation, which raises the alpha as
        // the scale grows.
        root.alpha = 0f

        val recyclerView = findViewById<RecyclerView>(R.id.dialog_tag_recycler)
        val layoutManager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = layoutManager

        val interestAdapter = InterestTagAdapter(activity, 0)
        findViewById<RecyclerView>(R.id.dialog_tag_recycler).adapter = interestAdapter
        interestAdapter.setTags(tags)
        interestAdapter.onChanged = {
            updateOkText()
        }

        findViewById<TextView>(R.id.ok).setOnClickListener {
            // The ids keep the order of the tags list, so selected ids 3 and 7 give "3,7".
            val selectedTagIds = tags.filter { it.isSelected }.map { it.id }.joinToString (separator = ",")
            callback(selectedTagIds)
        }

        updateOkText()
    }

    override fun show() {
        super.show()
        window?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = lp
        }

        // The scale rises to 1.05, dips to 0.95 and settles at 1 over 600ms. Alpha tracks the
        // scale only upward, so it never falls during the dip.
        val showAnim = ValueAnimator.ofFloat(0f, 1.05f, 0.95f, 1f).apply {
            duration = 600L
            addUpdateListener {
                val scale = it.animatedValue as Float
                val root = findViewById<ConstraintLayout>(R.id.constraint_layout)
                root.scaleX = scale
                root.scaleY = scale
                if (scale > root.alpha)
                    root.alpha = scale
            }
        }
        showAnim.start()

    }

    private fun updateOkText() {
        val size = tags.filter { it.isSelected }.size
        val ok = findViewById<TextView>(R.id.ok)
        // For example, two selected tags fill the ok_with_number string with 2, and with none
        // selected the plain ok string is used.
        if (size > 0) {
            ok.text = context.getString(com.veltetro.lightyear.R.string.ok_with_number, size)
        } else {
            ok.text = context.getString(com.ralnovo.`fun`.emojilibs.R.string.ok)
        }
    }
}
