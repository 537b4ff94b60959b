package com.veltetro.profilemail.ui

import android.view.View
import com.veltetro.profilemail.base.dlg.GNIntimacyCenterDialog

/**
 * Dismisses the dialog.
 */
class DismissDialogClickListener(
    private val dialog: GNIntimacyCenterDialog,
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dissmissEvent()
    }
}
