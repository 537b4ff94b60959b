package com.veltetro.profilemail.base.keyboard;

/**
 * Listener for keyboard height changes, notices from PopupWindow will post
 * according to orientations
 */
public interface KeyboardHeightListener {
    void onKeyboardHeightChanged(int height, int orientation);
}
