/*
 * Builds a horizontal popup menu of text items shown above an anchor view. addTextItem appends
 * items one at a time to the inflated layout's popup_linear container, puts a thin divider before
 * every item except the first, and counts the items so that showAsDropDownAt can centre the row
 * over its anchor. For that reason all items should be added before the popup is shown. Tapping an
 * item runs its action and then dismisses the popup, and a touch outside the popup dismisses it as
 * well.
 */
package com.veltetro.profilemail.base.dlg

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.veltetro.base.util.DensityUtil
import com.veltetro.lightyear.R

class CommonPopup(private val context: Context) : PopupWindow(context) {
    /**
     * Counts the text items added, not the dividers, and is read only for horizontal centring.
     */
    private var itemCount = 0
    init {
        val contentView =  LayoutInflater.from(context).inflate(R.layout.common_popup, null)

        setContentView(contentView)
        setAnimationStyle(R.style.common_popup)
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true

        setTouchInterceptor(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // ACTION_OUTSIDE reaches this interceptor because the popup is outside-touchable,
                // and returning true consumes the touch after dismissing.
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    this@CommonPopup.dismiss()
                    return true
                }

                return false
            }
        })
    }

    fun addTextItem(text: String, onClick: () -> Unit) {
        val popupLinear = contentView.findViewById<LinearLayout>(com.veltetro.profilemail.R.id.popup_linear)
        // The divider goes in before every item but the first, so three items give item, divider,
        // item, divider, item.
        if (popupLinear.childCount > 0) {
            addDivider()
        }

        itemCount += 1

        val tvPopupItem = TextView(context)
        tvPopupItem?.setGravity(Gravity.CENTER)
        tvPopupItem?.setTextColor(Color.WHITE)
        tvPopupItem?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        tvPopupItem?.setOnClickListener {
            onClick()
            this@CommonPopup.dismiss()
        }

        tvPopupItem?.run {
            this.text = text
            setText(text)
            minWidth = dpToPx(50f)
            setPaddingRelative(dpToPx(12f), 0, dpToPx(12f), 0)
        }

        contentView.findViewById<LinearLayout>(com.veltetro.profilemail.R.id.popup_linear).addView(tvPopupItem, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun addDivider() {
        val vDivider = View(context)
        // An alpha of 0x1A over white gives a faint translucent line that is 1px wide and 15dp
        // tall.
        vDivider.setBackgroundColor(0x1AFFFFFF)
        contentView.findViewById<LinearLayout>(com.veltetro.profilemail.R.id.popup_linear).addView(vDivider, ViewGroup.LayoutParams(1,  dpToPx(15f)))
    }

    private fun dpToPx(dp: Float): Int {
        return DensityUtil.dpToPx(context, dp)
    }

    fun showAsDropDownAt(view: View) {
        // Horizontal offset assumes each item is 50dp wide: with 3 items on a view 300px wide,
        // the offset is (300 - 150dp)/2 in pixels; vertically the popup sits 33dp above the
        // anchor's top.
        showAsDropDown(view, ((view.width - itemCount * dpToPx(50f))/2).toInt(), -(view.height + dpToPx(33f)))
    }
}
