/*
 * Wraps one MediaPlayer together with a state field and an optional listener. load creates a fresh
 * player and prepares it asynchronously; once prepared, it sets looping and starts playback. Each
 * setState call reports the old and new state, then starts a 100 ms progress timer on PLAYING and
 * stops it for any other state. stop releases the MediaPlayer and sets it to null, so play, pause
 * and the query methods do nothing, or return 0 or false, until load is called again.
 */
package com.veltetro.profilemail.media;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.veltetro.profilemail.base.CommonUtils;

import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Flowable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioPlayer {
	public enum PlayerState {
		IDLE, PREPARED, PLAYING, PAUSED, COMPLETED, STOP
	}

	public interface PlayerListener {
		void onProgress(MediaPlayer player);
		void onStateChanged(PlayerState oldState, PlayerState newState);
	}

    private MediaPlayer mediaPlayer;
    private PlayerState state = PlayerState.IDLE;

    private DisposableSubscriber progressTimer;
    private PlayerListener listener;
    /**
     * Any earlier timer is stopped first, so only one interval runs. Ticks arrive on the main
     * thread every 100 ms, and the timer cancels itself once the player is gone or no longer
     * playing.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTimer = Flowable
                .interval(0, 100, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<Long>() {
                    @Override
                    public void onNext(Long o) {
						if (mediaPlayer == null) {
							stopProgressTimer();
							return;
						}

						// The timer also stops while playback continues if no listener is set.
						boolean isplaying = isPlaying();
						if (isplaying && listener != null) {
							listener.onProgress(mediaPlayer);
						} else {
							stopProgressTimer();
						}
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            CommonUtils.disposeQuietly(progressTimer);
            progressTimer = null;
        }
    }


	public void release() {
		if (mediaPlayer != null) {
			stop();
		}
		stopProgressTimer();
	}

    /**
     * Returns true whether or not a player was loaded.
     */
    public boolean pause() {
		if (mediaPlayer != null) {
			try {
				CommonUtils.abandonAudioFocus();
				mediaPlayer.pause();
				setState(PlayerState.PAUSED);
			} catch (Exception e){
				e.printStackTrace();
			}
		}

        return true;
    }

    public void play() {
		if (mediaPlayer != null) {
			try {
				CommonUtils.requestAudioFocusQuietly();
				mediaPlayer.start();
				setState(PlayerState.PLAYING);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
    }

    /**
     * Stop and release are wrapped separately, so release still runs when stop throws. Afterwards
     * mediaPlayer is null, and a new load is needed before playback.
     */
    public boolean stop() {
        try {
			CommonUtils.abandonAudioFocus();
			mediaPlayer.stop();
			setState(PlayerState.STOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer = null;
        return true;
    }

    public AudioPlayer load(String path) {
        return load(path, false);
    }

    /** Loads the clip at path; it starts once prepared. */
    public AudioPlayer play(String path) {
        return load(path);
    }

    /** Continues a paused clip from where it stopped. */
    public void resume() {
        play();
    }

    /**
     * Returns 0 whenever the clip is not playing, including while it is paused.
     */
    public int getDuration() {
        return isPlaying() ? mediaPlayer.getDuration() : 0;
    }

    /** True once a loaded clip has finished preparing and has not been stopped since. */
    public boolean isPrepared() {
        return mediaPlayer != null && state != PlayerState.IDLE && state != PlayerState.STOP;
    }

    public boolean isPlaying() {
    	if (mediaPlayer != null) {
    		return mediaPlayer.isPlaying();
		}
		return false;
    }

    /**
     * An empty path leaves the current player and state untouched.
     */
    public AudioPlayer load(String path, boolean loop) {
        if (TextUtils.isEmpty(path)) {
            return this;
        }

        mediaPlayer = new MediaPlayer();
        // Assigned directly instead of through setState, so the listener hears nothing and the
        // progress timer is left as it was.
        state = PlayerState.IDLE;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
			// Because play runs right after PREPARED, the listener sees IDLE→PREPARED and then
			// PREPARED→PLAYING.
			mediaPlayer.setOnPreparedListener(mp -> {
				mediaPlayer.setLooping(loop);
				setState(PlayerState.PREPARED);
				play();
			});
        } catch (IOException e) {
            e.printStackTrace();

        }
		mediaPlayer.setOnCompletionListener(mp -> setState(PlayerState.COMPLETED));
        return this;
    }



    /**
     * The listener is called before the field is updated, so this.state still holds the old value
     * when it is reported.
     */
    private void setState(PlayerState state) {
		if (listener != null) {
			listener.onStateChanged(this.state, state);
		}
        this.state = state;
        if (state == PlayerState.PLAYING) {
			startProgressTimer();
		} else {
			stopProgressTimer();
		}
    }

	/**
	 * Applied only while playing. A volume set before the prepared callback has started playback
	 * is not applied.
	 */
	public void setVolume(float v) {
		if (isPlaying()) {
			try {
				mediaPlayer.setVolume(v, v);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public int getCurrentPosition() {
    	if (isPlaying()) {
			return mediaPlayer.getCurrentPosition();
		}
    	return 0;
	}

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the completion listener installed by load, so COMPLETED is no longer reported after
     * this call.
     */
    @Deprecated
	public AudioPlayer setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
    	if (mediaPlayer != null) {
			try {
				mediaPlayer.setOnCompletionListener(listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

    	return this;
	}

}
