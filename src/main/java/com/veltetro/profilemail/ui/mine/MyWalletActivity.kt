/*
 * Shows the wallet layout with a toolbar whose navigation icon goes back; there is no other logic.
 */
package com.veltetro.profilemail.ui.mine

import android.os.Bundle
import com.veltetro.lightyear.R
import com.veltetro.profilemail.base.CCActivity
import kotlinx.android.synthetic.main.activity_my_wallet.*

class MyWalletActivity : CCActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_wallet)

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }


}
