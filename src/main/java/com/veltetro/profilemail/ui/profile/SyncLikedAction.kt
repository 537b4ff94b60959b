/*
 * Posts a MatchedUserSync event marked liked and set to show the completeness score dialog;
 * DeclarationEditFragment runs it by default after a declaration save.
 */
package com.veltetro.profilemail.ui.profile

import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.data.event.MatchedUserSync

internal object SyncLikedAction : () -> Unit {
    override fun invoke() {
        val matchedUserSync = MatchedUserSync()
        matchedUserSync.isLiked = true
        matchedUserSync.isShowCompletenessScoreDialog = true
        CCApplication.getEventBus().post(matchedUserSync)
    }
}
