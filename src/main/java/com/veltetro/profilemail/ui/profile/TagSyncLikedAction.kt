/*
 * Posts a MatchedUserSync event marked liked and set to show the completeness score dialog;
 * TagSelectFragment runs it after tags are saved.
 */
package com.veltetro.profilemail.ui.profile

import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.data.event.MatchedUserSync

internal object TagSyncLikedAction : () -> Unit {
    override fun invoke() {
        val matchedUserSync = MatchedUserSync()
        matchedUserSync.isLiked = true
        matchedUserSync.isShowCompletenessScoreDialog = true
        CCApplication.getEventBus().post(matchedUserSync)
    }
}
