/*
 * Trim callbacks: show progress, success with output path, cancel.
 */
package com.veltetro.video.trimer.callback;

public interface OnTrimVideoListener {
    void showProgress();

    void onTrimSuccess(String url);

    void onCancel();
}
