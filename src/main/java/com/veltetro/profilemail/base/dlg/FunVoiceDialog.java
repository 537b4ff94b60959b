/*
 * Builds a recording panel with a volume image, a large countdown text and a grey hint. The caller
 * drives it through setState and the two setters. setState shows the panel on its first call with
 * any state other than idle and dismisses it on idle. The volume image is visible only while
 * recording, and the countdown only in the countdown state.
 */
package com.veltetro.profilemail.base.dlg;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.lightyear.R;

/**
 * The panel shown while a voice message is recorded. States: 0 the finger has moved away (release
 * cancels), 1 recording (shows the volume), 2 too short, 3 idle (the panel closes), 4 the last
 * seconds (shows the countdown).
 */
public class FunVoiceDialog extends FcCommonDlg {

    public static final int STATE_CANCEL = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_TOO_SHORT = 2;
    public static final int STATE_IDLE = 3;
    public static final int STATE_COUNTDOWN = 4;

    private final ImageView volumeImage;
    private final TextView countdownText;
    private final TextView hintText;

    public FunVoiceDialog(Activity activity) {
        super(activity);
        LinearLayout card = DialogViews.card(activity);
        volumeImage = new ImageView(activity);
        volumeImage.setImageResource(R.drawable.voice_volume_1);
        card.addView(volumeImage);
        countdownText = DialogViews.text(activity, 36, DialogViews.DARK);
        card.addView(countdownText);
        hintText = DialogViews.text(activity, 14, DialogViews.GREY);
        card.addView(hintText);
        setContentView(card);
        // Back does not close the panel; only setState(STATE_IDLE) dismisses it.
        setCancelable(false);
    }

    public void setState(int state) {
        if (state == STATE_IDLE) {
            dismiss();
            return;
        }
        // The image and the countdown are set for every state, so moving from countdown back to
        // recording hides the countdown again.
        volumeImage.setVisibility(state == STATE_RECORDING ? View.VISIBLE : View.GONE);
        countdownText.setVisibility(state == STATE_COUNTDOWN ? View.VISIBLE : View.GONE);
        // Recording, countdown and any unknown number fall to the default hint. For state 4 the
        // countdown shows, the volume image is hidden and the hint is the same as while recording.
        switch (state) {
            case STATE_CANCEL:
                hintText.setText(R.string.release_cancel_send);
                break;
            case STATE_TOO_SHORT:
                hintText.setText(R.string.voice_time_short);
                break;
            default:
                hintText.setText(R.string.voice_up_cancel);
                break;
        }
        // Calling show only when the panel is not showing lets setState be called again and again
        // without reopening it.
        if (!isShowing()) show();
    }

    public void setCountdownText(String text) {
        countdownText.setText(text);
    }

    public void setVolumeImage(int drawableRes) {
        volumeImage.setImageResource(drawableRes);
    }
}
