package com.veltetro.profilemail.ui

import android.view.View
import com.veltetro.profilemail.data.User
import com.veltetro.profilemail.Navigator

/**
 * Opens the user's profile.
 */
class OpenProfileClickListener(
    private val user: User,
    private val fragment: LetterChatFragment,
) : View.OnClickListener {

    override fun onClick(v: View) {
        Navigator.openUserProfile(fragment.activity, user.uid)
    }
}
