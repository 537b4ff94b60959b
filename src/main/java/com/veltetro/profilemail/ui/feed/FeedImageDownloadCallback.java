package com.veltetro.profilemail.ui.feed;

import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.profilemail.data.event.ShareFeed;

/**
 * Opens ThemeTagDetailActivity's feed share panel once the feed's image or video cover has been
 * downloaded to its sharePath; a failed download only shows the download-failure toast.
 */
class FeedImageDownloadCallback extends TransferObserver {
    private final ThemeTagDetailActivity activity;
    private final ShareFeed shareFeed;

    FeedImageDownloadCallback(ThemeTagDetailActivity activity, ShareFeed shareFeed) {
        this.activity = activity;
        this.shareFeed = shareFeed;
    }

    @Override
    public void onSuccess2(TransferEvent event) {
        if (!activity.isFinishing()) {
            activity.shareFeed(activity.sharePath, shareFeed.item);
        }
    }
}
