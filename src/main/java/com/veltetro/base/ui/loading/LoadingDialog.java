/*
 * Shows a loading indicator over an Activity: a Dialog with a custom style holds an animated image
 * and an optional text line. The constructor builds the dialog and inflates its view once. show()
 * starts the image's frame animation and then shows the dialog, but only while the activity is not
 * finishing. dismiss() stops that animation before closing the dialog, and setMessage() fills in
 * the text and shows the dialog.
 */
package com.veltetro.base.ui.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetro.base.R;

public class LoadingDialog {

    private Dialog dialog;

    private Activity activity;

    /**
     * Taken from the loading image on the first show() and kept, so the stop() in dismiss() acts
     * on the same animation that show() started.
     */
    private AnimationDrawable frameAnimation;
    private String message; // 消息
    ImageView loadingImage;
    TextView messageView;

    public LoadingDialog(Activity activity) {
        initDialog(activity);
    }

    public void dismiss() {
        // Does nothing unless the dialog is showing, so calling it twice is harmless; any
        // exception from the dismiss call is printed and swallowed.
        if (activity != null && dialog != null && dialog.isShowing()) {
            if(frameAnimation != null) {
                frameAnimation.stop();
            }
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void show() {
        // A finishing activity is skipped so no window is added to it, and a dialog that is
        // already showing is skipped so the animation is not restarted.
        if (activity != null && dialog != null
                && !activity.isFinishing() && !dialog.isShowing()) {
            if (frameAnimation == null) {
                frameAnimation = (AnimationDrawable) loadingImage.getDrawable();
            }
            if (frameAnimation != null) {
                frameAnimation.start();
            }

            dialog.show();
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener){
        dialog.setOnCancelListener(listener);
    }

    private void initDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.app_main_dialog_loading, null);
        loadingImage = view.findViewById(R.id.loading_image);
        messageView = view.findViewById(R.id.tvMessage);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);

        // When called from the constructor, message is still null, so the text view always starts
        // hidden until setMessage() is called.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }else{
            messageView.setVisibility(View.GONE);
        }

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(view);

    }

    /**
     * Also calls show(), so this one call is enough to display a message; if the dialog is already
     * visible, show() does nothing.
     */
    public void setMessage(String message) {
        this.message = message;
        messageView.setText(this.message);
        messageView.setVisibility(View.VISIBLE);
        show();
    }


    public void setCancelable(boolean canCancel){
        dialog.setCancelable(canCancel);
    }
}
