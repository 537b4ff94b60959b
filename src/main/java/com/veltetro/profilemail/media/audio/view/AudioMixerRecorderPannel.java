/*
 * Custom FrameLayout that combines a background-music picker with a voice recorder. Choosing a
 * track plays it on a loop through an AudioPlayer and adds it to the shared AudioRecordManager at
 * the seek bar's volume; choosing row 0 removes it. Tapping the record button, once audio
 * permission is granted, runs a three-second countdown, then records PCM to a new file under a
 * one-second timer that stops at maxRecordTime; a second tap stops recording early. After a
 * recording, the PCM file is converted to WAV on an IO thread before the path is reported back on
 * the main thread. Detaching releases the player, the timers and any recording in progress.
 */
package com.veltetro.profilemail.media.audio.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.view.RingProgressView;
import com.veltetro.profilemail.data.AudioBg;
import com.veltetro.profilemail.media.AudioFileUtils;
import com.veltetro.profilemail.media.AudioPlayer;
import com.veltetro.profilemail.media.AudioRecordManager;
import com.veltetro.profilemail.media.PcmToWavConverter;
import com.veltetro.profilemail.ui.feed.view.AudioRecordVolumeView;
import com.veltetro.profilemail.ui.feed.view.FeedAudioPlayView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Flowable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 音乐选择和录制
 */
public class AudioMixerRecorderPannel extends FrameLayout {
    /**
     * onRecordStart fires when the countdown begins. onRecordFinished fires after the WAV
     * conversion and receives recordedSeconds, which is a count of seconds.
     */
    public interface RecordListener {
        void onRecordStart();
        void onRecordFinished(String path, long milliseconds);
    }

    private RecordListener recordListener;

    @BindView(R.id.bg_audio_list)
    RecyclerView bgAudioList;


    @BindView(R.id.h)
    Guideline h;
    @BindView(R.id.bg_audio_volume)
    ConstraintLayout bgAudioVolume;
    @BindView(R.id.item_root)
    ConstraintLayout itemRoot;
    @BindView(R.id.volume_lable)
    TextView volumeLable;
    @BindView(com.ralnovo.fun.emojilibs.R.id.bottom_seek_progress)
    SeekBar bottomSeekProgress;
    @BindView(R.id.volume_icon)
    ImageView volumeIcon;

    @BindView(R.id.dvider)
    View dvider;

    @BindView(R.id.audio_lay_recording_ll)
    ConstraintLayout audioLayRecording;

    @BindView(R.id.audio_record_bt)
    FrameLayout audioRecordBt;


    @BindView(R.id.audio_record_bg)
    ImageView audioRecordBg;
    @BindView(R.id.audio_recording_volume)
    AudioRecordVolumeView audioRecordingVolume;
    @BindView(R.id.audio_recording_sample)
    FeedAudioPlayView audioRecordingSample;

    @BindView(R.id.record_progress)
    RingProgressView recordProgress;
    @BindView(R.id.record_desc)
    TextView recordDesc;
    @BindView(R.id.record_count_down)
    TextView recordCountDown;
    @BindView(R.id.ic_record_mask)
    ImageView icRecordMask;

    /**
     * Only one ContextWrapper layer is unwrapped, and its base context is cast straight to
     * Activity.
     */
    private Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return  (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return  (Activity) ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
    private AudioBgAdapter bgAdapter;

    public AudioMixerRecorderPannel(Context context) {
        this(context, null);
    }

    public AudioMixerRecorderPannel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioMixerRecorderPannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleans up playback, both timers and any active recording, so nothing keeps running after
        // the view leaves the screen.
        super.onDetachedFromWindow();
        if (player != null) {
            player.release();
        }
        CommonUtils.disposeQuietly(countDownTimer);
        countDownTimer = null;
        CommonUtils.disposeQuietly(recordTimer);
        audioRecordManager.stopIfRecording();
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflated without a parent and then added with MATCH_PARENT in both directions, so it
        // fills this frame.
        View root = LayoutInflater.from(context).inflate(R.layout.audio_mixer_recorder_pannel, null);
        addView(root, new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Views must be bound before setupBgList and the listeners below use them.
        ButterKnife.bind(this, this);
        setupBgList();
        audioRecordingSample.setBarColor(R.color.color_E4E4E4);
        bottomSeekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is scaled by 1/100, so 30 gives a volume of 0.3. It goes to both the
                // recorder mix and the preview player.
                double volume = progress * 1.0f / 100;
                audioRecordManager.setBgVolume((float) volume);
                if (player != null) {
                    player.setVolume((float) volume);
                }


                if (progress >0) {
                    volumeIcon.setSelected(true);
                } else {
                    volumeIcon.setSelected(false);
                }
                // Only user drags update savedProgress, so programmatic setProgress calls never
                // overwrite the remembered level.
                if (fromUser) {
                    savedProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Level readings from the recorder drive the live volume meter.
        audioRecordManager.setVolumeListener(new AudioRecordManager.VolumeListener() {
            @Override
            public void onVolume(double db) {
                audioRecordingVolume.pushVolume(db);
            }
        });

    }

    /**
     * Field initializers run before the constructor body, so this manager, player and
     * savedProgress are already set when init runs.
     */
    private AudioRecordManager audioRecordManager = AudioRecordManager.getInstance();
    private DisposableSubscriber countDownTimer;
    private DisposableSubscriber recordTimer;


    private long recordedSeconds = 0;
    /**
     * In seconds; the record timer ticks once per second.
     */
    private int maxRecordTime = 90;

    /**
     * Zero or negative values are ignored, and the previous limit stays.
     */
    public void setMaxRecoderTime(int maxRecordTime) {
        if (maxRecordTime > 0) {
            this.maxRecordTime = maxRecordTime;
        }
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }


    public boolean isRecording() {
        return audioRecordManager != null && audioRecordManager.isRecording();
    }

    /**
     * Takes the same path as a button tap, which stops the recording and finishes it.
     */
    public void stopIfRecording() {
        if (audioRecordManager != null && audioRecordManager.isRecording()) {
            onRecordBtnClick();
        }
    }

    @OnClick(R.id.audio_record_bt)
    void onRecordBtnClick() {
        // A tap during recording stops the timer, then the recorder, then resets the UI and
        // processes the file.
        if (audioRecordManager.isRecording()) {
            CommonUtils.disposeQuietly(recordTimer);
            audioRecordManager.stopRecord();
            finishRecording();
            return;
        }

        if (PermissionUtils.canRecordAudio(getActivity())) {
            startCountDown();
        } else {
            // The callback checks the permission again and starts the countdown only if it was
            // granted.
            PermissionUtils.requestAudioPermission(getActivity(), 4, (p, r) -> {
                if (PermissionUtils.canRecordAudio(getActivity())) {
                    startCountDown();
                }
            });
        }
    }

    void startCountDown() {
        // Prevents a second countdown while one is still running.
        if (countDownTimer != null && !countDownTimer.isDisposed()) return;

        if (recordListener != null) recordListener.onRecordStart();
        icRecordMask.setVisibility(View.GONE);
        recordCountDown.setTextColor(getContext().getResources().getColor(com.ralnovo.fun.emojilibs.R.color.white));
        recordCountDown.setTextSize(40);
        countDownTimer = Flowable.interval(0, 1, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long value) {
                // Ticks 0, 1, 2 and 3 display 3, 2, 1 and 0. On tick 3 the countdown is disposed,
                // recording starts, and the text switches to a smaller blue style for the seconds
                // readout.
                recordCountDown.setText((3 - value) + "");
                if (value >= 3) {
                    CommonUtils.disposeQuietly(countDownTimer);
                    countDownTimer = null;
                    startRecording();
                    recordCountDown.setTextColor(getContext().getResources().getColor(R.color.c_3CC1F6));
                    recordCountDown.setTextSize(24);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
        CommonUtils.addDisposable(getActivity(), countDownTimer);
    }

    private String filePath;
    private void startRecording() {
        // Each recording gets a new PCM path, which is later replaced by the WAV path.
        filePath = AudioFileUtils.newPcmPath();

        audioRecordingVolume.setVisibility(View.VISIBLE);
        audioRecordingSample.setVisibility(View.GONE);
        audioRecordingVolume.start();
        audioRecordManager.startRecord(filePath);
        recordProgress.setVisibility(View.VISIBLE);
        recordProgress.setItemsLineWidth(DensityUtil.dp2px(5));
        recordProgress.setFirstIndicatorColor(R.color.c_3CC1F6);
        recordDesc.setText(getActivity().getString(R.string.click_stop_record));
        audioRecordBg.setImageResource(R.drawable.ic_record_audio_bg);
        recordTimer = Flowable.interval(0, 1, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long value) {
                // The count is clamped to the limit. With a limit of 90, ticks 0 to 90 update the
                // ring, and tick 91 records 90 seconds and stops.
                recordedSeconds = value > maxRecordTime ? maxRecordTime : value;
                durationText = getActivity().getString(R.string.number_second, recordedSeconds);
                if (value > maxRecordTime) {
                    CommonUtils.disposeQuietly(recordTimer);
                    audioRecordManager.stopRecord();
                    finishRecording();
                } else {
                    // Integer math: at tick 45 with a 90-second limit, the ring shows 45*100/90 =
                    // 50.
                    int progress = (int) (value * 100 / maxRecordTime);
                    recordProgress.setProgeress(progress);
                    recordCountDown.setText(getActivity().getString(R.string.number_second2, recordedSeconds));
                }
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {}
        });

        CommonUtils.addDisposable(getActivity(), recordTimer);
    }

    private String durationText;

    /**
     * Stops the preview music and restores the idle UI. Conversion and reporting happen only when
     * the PCM file exists and is not empty.
     */
    private void finishRecording() {
        if (player != null) player.stop();
        audioRecordingVolume.setVisibility(View.GONE);
        audioRecordingSample.setVisibility(View.VISIBLE);
        audioRecordingVolume.stop();
        recordProgress.setVisibility(View.GONE);
        recordDesc.setText(getActivity().getString(R.string.click_start_record));
        icRecordMask.setVisibility(View.VISIBLE);
        audioRecordBg.setImageResource(R.drawable.ic_record_btn_bg);
        if (hasRecordedFile()) {
            // The conversion runs on an IO thread and points filePath at the new WAV file before
            // the result is reported.
            CommonUtils.subscribeIo(() -> {
                String newPath = AudioFileUtils.newTempPath(".wav");
                new PcmToWavConverter(48000, 16, 2).convert(filePath, newPath);
                filePath = newPath;
                // Posted back to the UI thread. The selection is reset to "none", the volume to 0
                // and savedProgress to its default of 30, but only if the view is still attached.
                post(() -> {
                    if (recordListener != null) recordListener.onRecordFinished(filePath, recordedSeconds);
                    if (isAttachedToWindow()) {
                        bgAdapter.setSelectedPosition(0);
                        bottomSeekProgress.setProgress(0);
                        savedProgress = 30;
                    }
                });
            });
        }
    }

    private void setupBgList() {
        bgAudioList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        bgAudioList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 12 dp gap to the left of every item.
                outRect.left = DensityUtil.dp2px(12);
            }
        });
        bgAdapter = new AudioBgAdapter(getActivity());
        bgAudioList.setAdapter(bgAdapter);
        bgAdapter.setData(AudioBgManager.getInstance(getActivity()).getBgList());
        // Row 0, "none", starts out selected.
        bgAdapter.setSelectedPosition(0);
        bgAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<AudioBg>() {
            @Override
            public void onItemLongClick(int position, AudioBg data) {
                // A music row enables the slider, restores the remembered level and starts the
                // looping preview. It also adds the track to the recorder mix at the same volume.
                if (data != null) {
                    bottomSeekProgress.setEnabled(true);
                    bottomSeekProgress.setProgress(savedProgress);
                    playBgMusic(data.getMusicPath());
                    if (player != null) player.setVolume(bottomSeekProgress.getProgress() * 1.0f / 100);
                    audioRecordManager.addBgAudio(data.getMusicPath());
                    audioRecordManager.setBgVolume(bottomSeekProgress.getProgress() * 1.0f / 100);
                } else {
                    // The "none" row disables the slider at 0, removes the track from the mix and
                    // stops the preview.
                    bottomSeekProgress.setEnabled(false);
                    bottomSeekProgress.setProgress(0);
                    audioRecordManager.removeBgAudio();
                    if (player != null) player.stop();
                }
            }
        });
    }
    private boolean hasRecordedFile() {
        boolean hasFile = false;
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            // A file that exists but is empty counts as no recording.
            hasFile = f.exists() && f.length() > 0;
        }
        return hasFile;
    }


    /**
     * Default slider level used when a track is picked; it is restored after each recording.
     */
    private int savedProgress = 30;

    private AudioPlayer player = new AudioPlayer();
    private String currentPath = "";
    /**
     * Does nothing if the same path is already playing. Otherwise any current clip is stopped and
     * the new one is loaded to loop, starting once it is prepared.
     */
    private void playBgMusic(String path) {
        if (TextUtils.isEmpty(path)) return;

        if (player == null) {
            player = new AudioPlayer();
        }
        if (player.isPlaying()) {
            if (path.equals(currentPath)) return;
            player.stop();
        }
        player.load(path, true);
        currentPath = path;
    }
}
