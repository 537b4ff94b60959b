/*
 * Fragment base that forwards its visibility to the host's video playback: becoming visible
 * resumes and becoming hidden pauses. When the host is not a VideoPlayActivity, getVideoActivity
 * returns null and both calls do nothing.
 */
package com.veltetro.profilemail.base;

public abstract class VideoPlayFragment extends BaseEmptyViewFragment {
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            resumeVideo();
        } else {
            pauseVideo();
        }
    }

    public VideoPlayActivity getVideoActivity() {
        if (getActivity() instanceof VideoPlayActivity) {
            return (VideoPlayActivity) getActivity();
        }
        return null;
    }

    public void pauseVideo() {
        VideoPlayActivity videoPlayActivity = getVideoActivity();
        if (videoPlayActivity != null) {
            videoPlayActivity.pauseVideo();
        }
    }

    public void resumeVideo() {
        VideoPlayActivity videoPlayActivity = getVideoActivity();
        if (videoPlayActivity != null) {
            videoPlayActivity.resumeVideo();
        }
    }
}
