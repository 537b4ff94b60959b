package com.veltetro.profilemail.ui.feed;

import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;

/**
 * Opens ThemeTagDetailActivity's share panel once the creator avatar has been downloaded to its
 * sharePath; a failed download only shows the download-failure toast.
 */
class ShareLogoDownloadCallback extends TransferObserver {
    private final ThemeTagDetailActivity activity;

    ShareLogoDownloadCallback(ThemeTagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(TransferEvent event) {
        if (!activity.isFinishing()) {
            activity.shareWithImage(activity.sharePath);
        }
    }
}
