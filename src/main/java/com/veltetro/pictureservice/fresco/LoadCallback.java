/*
 * Notified by FrescoImageLoader.loadWithCallbacks when a load finally succeeds or fails.
 */
package com.veltetro.pictureservice.fresco;

public interface LoadCallback {
    void onSuccess();
    void onFailure();
}
