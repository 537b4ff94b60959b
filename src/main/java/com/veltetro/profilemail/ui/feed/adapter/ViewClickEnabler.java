/*
 * Runnable that, when run, sets the given view back to clickable.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.view.View;

class ViewClickEnabler implements Runnable {

    final View view;

    ViewClickEnabler(FeedAdapter.ProfileItemViewHolder ts, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setClickable(true);
    }

}
