/*
 * Plays a chosen video above a strip of thumbnails and two sliders that mark the part to keep, and
 * copies that part into a new MP4 without re-encoding. loadVideo is the entry point. It points the
 * VideoView at the uri, and once the player is ready the sliders take the duration in milliseconds
 * as their range. One background thread first pulls the thumbnails and later runs the cut, so the
 * two never overlap. The cut copies compressed samples through MediaExtractor and MediaMuxer, and
 * the listener hears the result on the UI thread.
 */
package com.veltetro.video.trimer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltetro.video.trimer.callback.OnTrimVideoListener;
import com.veltetro.video.trimer.trim.TrimLayoutConfig;
import com.veltetro.video.trimer.trim.VideoTrimmerAdapter;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays a video above a strip of its frames and two sliders for the start and the end of the
 * part to keep. Save cuts that part out (whole samples from the key frame at or before the
 * start) into an MP4 in the cache directory and hands its path to the listener; cancel hands
 * nothing.
 */
public class VideoTrimmerView extends LinearLayout {

    /**
     * Number of thumbnails and the divisor for the strip height: on a 1080 px wide screen the
     * strip is 108 px tall, and frame i is taken at i/10 of the duration.
     */
    private static final int FRAME_COUNT = 10;

    private final VideoView videoView;
    private final VideoTrimmerAdapter frameAdapter;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private final TextView rangeText;
    /**
     * A single thread runs thumbnail extraction and cutting strictly in the order they were
     * submitted, so a save queued while thumbnails are loading waits for them.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private OnTrimVideoListener listener;
    private Uri source;
    /**
     * Player duration in milliseconds, known only after the player is prepared; the sliders use
     * the same unit.
     */
    private long durationMs;
    /**
     * Set by the host screen; consumed by the next window-focus gain.
     */
    private boolean restoreState;

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        // Height 0 with weight 1 lets the video take whatever height the strip, sliders, label and
        // buttons leave over.
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Fills the shared static with the full screen width before the adapter is created, so the
        // adapter sees the value from its start.
        TrimLayoutConfig.framesWidth = getResources().getDisplayMetrics().widthPixels;
        RecyclerView frames = new RecyclerView(context);
        frames.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new VideoTrimmerAdapter(context);
        frames.setAdapter(frameAdapter);
        addView(frames, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TrimLayoutConfig.framesWidth / FRAME_COUNT));

        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        // One listener serves both sliders. A clamping setProgress call re-enters this callback
        // with fromUser false, and on that second pass the check holds and the label is refreshed.
        SeekBar.OnSeekBarChangeListener onRange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The start never passes the end, nor the end the start.
                if (bar == startBar && progress > endBar.getProgress()) {
                    // Example: end at 5000 ms and the start dragged to 6000 ms, so the start is
                    // pulled back to 5000 ms.
                    bar.setProgress(endBar.getProgress());
                } else if (bar == endBar && progress < startBar.getProgress()) {
                    bar.setProgress(startBar.getProgress());
                }
                showRange();
                // Only a drag of the start slider by the user seeks the preview; clamps and
                // end-slider moves leave playback where it is.
                if (fromUser && bar == startBar) {
                    videoView.seekTo((int) startMs());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        startBar.setOnSeekBarChangeListener(onRange);
        endBar.setOnSeekBarChangeListener(onRange);
        addView(startBar);
        addView(endBar);
        rangeText = new TextView(context);
        rangeText.setTextColor(Color.WHITE);
        rangeText.setGravity(Gravity.CENTER);
        addView(rangeText);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        // Cancel only informs the listener; playback and the worker keep going until release is
        // called.
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> trim());
        buttons.addView(cancel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(save, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Starts playing the video, with the whole of it selected, and fills the frame strip in the
     * background.
     */
    public void loadVideo(Uri uri) {
        source = uri;
        videoView.setVideoURI(uri);
        // The start slider keeps progress 0 and the end slider jumps to the duration, so the whole
        // video is selected; the duration is cast to int for the slider range.
        videoView.setOnPreparedListener(player -> {
            durationMs = player.getDuration();
            startBar.setMax((int) durationMs);
            endBar.setMax((int) durationMs);
            endBar.setProgress((int) durationMs);
            showRange();
            videoView.start();
        });
        // getFrameAtTime takes microseconds. For an 8000 ms video the frames come from 0, 800000,
        // … 7200000 µs, so the last frame is at 90% of the length. Each bitmap is handed to the
        // adapter on the UI thread through post.
        worker.execute(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(getContext(), uri);
                // A missing duration makes parseLong throw; the catch below logs it and the strip
                // stays empty.
                long length = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                for (int i = 0; i < FRAME_COUNT; i++) {
                    Bitmap frame = retriever.getFrameAtTime(length * 1000 * i / FRAME_COUNT);
                    // Frames the retriever cannot decode are skipped, so the strip can hold fewer
                    // than ten thumbnails.
                    if (frame != null) {
                        post(() -> frameAdapter.addBitmap(frame));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Any exception from release is swallowed so it cannot escape the worker task.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        });
    }

    public void pauseVideo() {
        videoView.pause();
    }

    /**
     * true when the screen paused the video; playback then starts again from the selected start
     * when the window regains focus.
     */
    public void setRestoreState(boolean restoreState) {
        this.restoreState = restoreState;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The flag is cleared at once, so only the first focus gain after setRestoreState(true)
        // restarts playback, and it restarts from the selected start.
        if (hasWindowFocus && restoreState) {
            restoreState = false;
            videoView.seekTo((int) startMs());
            videoView.start();
        }
    }

    public void release() {
        videoView.stopPlayback();
        // shutdownNow drops queued tasks that have not started yet; a save still waiting in the
        // queue then never reaches the listener.
        worker.shutdownNow();
    }

    /**
     * Slider progress is already in milliseconds, so no conversion is needed.
     */
    private long startMs() {
        return startBar.getProgress();
    }

    private void showRange() {
        // Locale.US keeps the decimal point a dot: 1500 and 4000 ms show as "1.5s - 4.0s".
        rangeText.setText(String.format(Locale.US, "%.1fs - %.1fs", startMs() / 1000f, endBar.getProgress() / 1000f));
    }

    private void trim() {
        // Save does nothing before loadVideo or without a listener, so showProgress is never left
        // without its matching answer.
        if (source == null || listener == null) {
            return;
        }
        videoView.pause();
        // The progress shown here ends with either onTrimSuccess or onCancel, both posted from the
        // worker.
        listener.showProgress();
        // Slider values are read on the UI thread now, so later slider moves do not change a cut
        // that is already queued; 1500 ms becomes 1500000 µs.
        long startUs = startMs() * 1000;
        long endUs = endBar.getProgress() * 1000L;
        // The millisecond timestamp in the name gives each save its own file in the cache
        // directory.
        File out = new File(getContext().getCacheDir(), "trimmed_" + System.currentTimeMillis() + ".mp4");
        worker.execute(() -> {
            try {
                cut(startUs, endUs, out);
                post(() -> listener.onTrimSuccess(out.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
                // A failed cut is reported through onCancel, the same call that the Cancel button
                // uses.
                post(() -> listener.onCancel());
            }
        });
    }

    private void cut(long startUs, long endUs, File out) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(getContext(), source, null);
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each extractor track index to its muxer track index; -1 marks a track that is
            // not copied.
            int[] tracks = new int[extractor.getTrackCount()];
            // The sample buffer is at least 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE of
            // any copied track.
            int bufferSize = 1 << 20;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                tracks[i] = -1;
                // Only audio and video tracks are selected, so the extractor never returns samples
                // from other tracks; the -1 check below still guards the lookup.
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    tracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // MediaMuxer accepts addTrack only before start, so every track is added in the loop
            // above first.
            muxer.start();
            // The extractor moves to the sync sample at or before the start, so the copy begins on
            // a key frame and can open slightly earlier than the chosen start.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                // readSampleData returns a negative size at the end of the stream.
                info.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                // The loop ends at the end of the stream or at the first sample later than the
                // end; a sample exactly at the end is still copied.
                if (info.size < 0 || time > endUs) {
                    break;
                }
                int track = tracks[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    // Timestamps are shifted so that the chosen start becomes 0. With the start at
                    // 1.5 s, a key frame at 1.2 s is clamped to 0 and a sample at 2.0 s becomes
                    // 500000 µs.
                    info.presentationTimeUs = Math.max(0, time - startUs);
                    // The extractor's sync flag is turned into the muxer's key-frame flag so the
                    // key frames stay marked in the output.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            // stop completes the MP4 and runs only on the success path; the finally block releases
            // the muxer and extractor on both paths.
            muxer.stop();
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }
}
