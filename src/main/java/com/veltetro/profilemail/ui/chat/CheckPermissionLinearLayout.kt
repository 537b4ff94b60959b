/*
 * A LinearLayout that runs a supplied check before letting its children receive touches. When the
 * check fails, it intercepts the whole gesture itself and runs a callback on the down event. Both
 * hooks default to allowing every touch and doing nothing.
 */
package com.veltetro.profilemail.ui.chat

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class CheckPermissionLinearLayout: LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var checkPermission: () -> Boolean = { true }
    private var noPermissionTouchDown: () -> Unit = { }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if(checkPermission()){
            return super.onInterceptTouchEvent(event)
        }
        // The callback runs only on the down event, so one blocked gesture triggers it once rather
        // than once for every move.
        if(event?.action == MotionEvent.ACTION_DOWN){
            noPermissionTouchDown()
        }
        return true
    }

    fun setOnCheckPermission(checkPermission: () -> Boolean) {
        this.checkPermission = checkPermission
    }

    fun setOnNoPermissionTouchDown(noPermissionTouchDown: () -> Unit) {
        this.noPermissionTouchDown = noPermissionTouchDown
    }
}
