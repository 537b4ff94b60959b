/*
 * Swipes the card of the posting HomeRefreshTask's fragment left; it runs on the UI thread.
 */
package com.veltetro.profilemail.ui.home;

class UiRefreshTask implements Runnable {
    final HomeRefreshTask task;

    UiRefreshTask(HomeRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.swipeLeftCard();
    }
}
