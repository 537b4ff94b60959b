/*
 * Reports a user together with liked and unliked flags, plus a completeness-score dialog flag that
 * defaults to false. setLiked and setUnLiked each have two overloads. The User versions set their
 * flag to true and store that user, while the boolean versions change only the flag and leave user
 * untouched.
 */
package com.veltetro.profilemail.data.event;

import com.veltetro.profilemail.data.User;

public class MatchedUserSync {

    private User user;

    private boolean isLiked;

    private boolean isUnLiked;

    private boolean showCompletenessScoreDialog = false;

    public User getUser() {
        return user;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isShowCompletenessScoreDialog() {
        return showCompletenessScoreDialog;
    }

    public boolean isUnLiked() {
        return isUnLiked;
    }

    /**
     * This never clears isUnLiked, so calling setUnLiked(user) and then setLiked(user) leaves both
     * flags true and keeps the last user.
     */
    public void setLiked(User user) {
        isLiked = true;
        this.user = user;
    }

    public void setShowCompletenessScoreDialog(boolean showCompletenessScoreDialog) {
        this.showCompletenessScoreDialog = showCompletenessScoreDialog;
    }

    public void setUnLiked(User user) {
        isUnLiked = true;
        this.user = user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Unlike setLiked(User), this leaves user as it is and can also set the flag back to false.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setUnLiked(boolean unLiked) {
        isUnLiked = unLiked;
    }
}
