/*
 * Hosts a DeclarationEditFragment in the frame and closes when the fragment reports a successful
 * edit. Back, from either the toolbar or the system, leaves at once when the fragment's submit is
 * disabled and otherwise asks for confirmation first.
 */
package com.veltetro.profilemail.ui.mine

import android.os.Bundle

import com.veltetro.base.dlg.FcRCDlg
import com.veltetro.lightyear.R
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.ui.profile.DeclarationEditFragment
import kotlinx.android.synthetic.main.activity_edit_profile_declaration.*

class EditProfileDeclarationActivity : CCActivity() {

    private lateinit var fragment: DeclarationEditFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile_declaration)

        toolbar.setNavigationOnClickListener { onBackPressed() }

        fragment = DeclarationEditFragment()
        val bundle = Bundle()
        bundle.putBoolean("clear_frame", true)
        fragment.arguments = bundle
        fragment.setOnEditSuccess { finish() }
        supportFragmentManager.beginTransaction()
                .replace(R.id.frame, fragment)
                .commit()
    }

    override fun onBackPressed() {
        if (!fragment.isSubmitEnabled()) {
            super.onBackPressed()
            return
        }
        val dlg = FcRCDlg(this)
        dlg.setDescText(getString(R.string.confirm_edit_quit))
        // OK calls the superclass method directly, so leaving skips this override and the dialog
        // does not show again.
        dlg.setOkButton(getString(com.ralnovo.`fun`.emojilibs.R.string.ok)) { super.onBackPressed() }
        dlg.show()
    }
}
