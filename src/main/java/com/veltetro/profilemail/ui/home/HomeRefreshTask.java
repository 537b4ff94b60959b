/*
 * Swipes the fragment's card right, then passes 2000 ms to k_2.c with a callback that posts a
 * UiRefreshTask to the UI thread. The result is kept in the fragment's animationDisposable.
 */
package com.veltetro.profilemail.ui.home;

import e.a.k_2;
import e.a.w.e_2;

import java.util.concurrent.TimeUnit;

class HomeRefreshTask implements Runnable {
    final HomeFragment fragment;

    HomeRefreshTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRightCard();
        fragment.animationDisposable = k_2.c(2000L, TimeUnit.MILLISECONDS).a((e_2<Long>) l ->
                fragment.getActivity().runOnUiThread(new UiRefreshTask(HomeRefreshTask.this)));
    }
}
