/*
 * Swipes the fragment's card right, then passes 2000 ms to Observable.timer with a callback that posts a
 * UiRefreshTask to the UI thread. The result is kept in the fragment's animationDisposable.
 */
package com.veltetro.profilemail.ui.home;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

class HomeRefreshTask implements Runnable {
    final HomeFragment fragment;

    HomeRefreshTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRightCard();
        fragment.animationDisposable = Observable.timer(2000L, TimeUnit.MILLISECONDS).subscribe(l -> {
            android.app.Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new UiRefreshTask(HomeRefreshTask.this));
            }
        });
    }
}
