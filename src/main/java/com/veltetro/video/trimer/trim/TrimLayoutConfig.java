package com.veltetro.video.trimer.trim;

/**
 * Sizes shared by the trimmer view and its thumbnail adapter.
 */
public class TrimLayoutConfig {
    /** Width in pixels of the strip of frame thumbnails; set by VideoTrimmerView before it fills the strip. */
    public static int framesWidth;
}
