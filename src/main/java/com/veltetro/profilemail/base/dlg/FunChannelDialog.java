/*
 * A dialog for entering a name and a switch setting, with a tips panel reached by a card-flip
 * animation. The constructor inflates the layout, binds the views, clears the input, builds the
 * two flip animator sets and sets each panel's camera distance. Text changes keep the OK button's
 * selected state in step with the length rule, and callers read getInputName, isOkSelected and
 * isSwitchOn, typically from the listener passed to setOkClickListener. The tips and tips-root
 * clicks swap which panel is in front, and tipsShowing decides which views take clicks once a flip
 * ends.
 */
package com.veltetro.profilemail.base.dlg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.ui.view.IosSwitchView;

public class FunChannelDialog extends FcCommonDlg {
    /**
     * True while the tips panel is in front; the animation end callback reads it to decide which
     * views stay clickable.
     */
    private boolean tipsShowing;
    @BindView(com.veltetro.lightyear.R.id.main_root)
    LinearLayout mainRoot;
    @BindView(com.veltetro.lightyear.R.id.tips_root)
    LinearLayout tipsRoot;
    @BindView(android.support.v4.R.id.title)
    TextView title;
    @BindView(com.veltetro.lightyear.R.id.name)
    TextView name;
    @BindView(com.veltetro.lightyear.R.id.input_name)
    EditText inputName;
    @BindView(com.veltetro.lightyear.R.id.tips)
    ImageView tips;
    @BindView(com.veltetro.lightyear.R.id.swith_view)
    IosSwitchView switchView;
    @BindView(R.id.ok_btn)
    TextView okBtn;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(com.veltetro.lightyear.R.id.tips_title)
    TextView tipsTitle;
    @BindView(com.veltetro.lightyear.R.id.tips_desc)
    TextView tipsDesc;
    @BindView(com.veltetro.lightyear.R.id.tips_ok_button)
    TextView tipsOkButton;

    /**
     * Both sets are built once with no target, and the click handlers retarget them before every
     * start.
     */
    private AnimatorSet hideAnimatorSet;
    private AnimatorSet showAnimatorSet;
    private Activity activity;

    public FunChannelDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    private void initAnimators() {
        showAnimatorSet = new AnimatorSet();
        // The incoming panel turns from -180 to 0 degrees over 500 ms.
        ObjectAnimator showLayoutAnim = ObjectAnimator.ofFloat(null, "rotationY", -180f, 0f);
        showLayoutAnim.setDuration(500);
        showLayoutAnim.setStartDelay(0);
        ObjectAnimator showViewAlphaAnim = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        // Alpha jumps at 250 ms, halfway through the turn, when the panel is edge-on at 90
        // degrees, so the faces swap without a visible fade.
        showViewAlphaAnim.setStartDelay(250);
        showViewAlphaAnim.setDuration(0);
        showAnimatorSet.playTogether(showLayoutAnim, showViewAlphaAnim);
        showAnimatorSet.addListener(animatorListener);

        hideAnimatorSet = new AnimatorSet();
        // The outgoing panel turns from 0 to 180 while the other comes in from -180, so both move
        // in the same direction.
        ObjectAnimator hideLayoutAnim = ObjectAnimator.ofFloat(null, "rotationY", 0f, 180f);
        hideLayoutAnim.setDuration(500);
        hideLayoutAnim.setStartDelay(0);
        ObjectAnimator hideVyewAlphaAnim = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);
        hideVyewAlphaAnim.setStartDelay(250);
        hideVyewAlphaAnim.setDuration(0);
        hideAnimatorSet.playTogether(hideLayoutAnim, hideVyewAlphaAnim);
        hideAnimatorSet.addListener(animatorListener);
    }
    /**
     * A field initializer runs before the constructor body, so the listener exists when
     * initAnimators attaches it; it is shared by both sets and runs for each one's start and end.
     */
    AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // Blocks clicks on both panels while a flip is running.
            tipsRoot.setClickable(false);
            mainRoot.setClickable(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Once a flip ends, only the front panel takes clicks: with tips showing, tipsRoot is
            // clickable so a tap flips back, while mainRoot, OK and cancel are not.
            tipsRoot.setClickable( tipsShowing);
            mainRoot.setClickable(!tipsShowing);

            if (tipsShowing) {
                okBtn.setClickable(false);
                cancelBtn.setClickable(false);
            } else {
                okBtn.setClickable(true);
                cancelBtn.setClickable(true);
            }
        }
    };

    private void initViews() {
        // Must come first, because it binds the fields that the next three steps use.
        setContentView(com.veltetro.lightyear.R.layout.channel_create_dialog);
        resetInput();
        initAnimators();
        initCameraDistance();
    }

    private void resetInput() {
        inputName.setText("");
    }

    private void initCameraDistance() {
        int distance = 16000;
        float density = activity.getResources().getDisplayMetrics().density;
        // For example, density 3.0 gives 48000; a large camera distance keeps perspective from
        // stretching or clipping the panels during the rotationY flip.
        float scale = density * distance;
        mainRoot.setCameraDistance(scale);
        tipsRoot.setCameraDistance(scale);
    }

    public String getInputName(){
        return inputName.getText().toString();
    }

    /**
     * Reflects the length check in searchEditEvent, not whether OK was clicked.
     */
    public boolean isOkSelected() {
        return okBtn.isSelected();
    }

    @OnClick(R.id.cancel_btn)
    void closedEvent() {
        dismiss();
    }

    @OnClick(com.veltetro.lightyear.R.id.tips_root)
    void hideTipsLayoutEvent() {
        // Set before starting, so the end callbacks see the new state; tips turns away and main
        // turns back in.
        tipsShowing = false;
        showAnimatorSet.setTarget(mainRoot);
        hideAnimatorSet.setTarget(tipsRoot);
        hideAnimatorSet.start();
        showAnimatorSet.start();
    }

    @OnTextChanged(value = com.veltetro.lightyear.R.id.input_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchEditEvent() {
        String inputText = inputName.getText().toString();
        // OK is selected only for 2 to 12 characters inclusive, counted as String.length; for
        // example, "a" or a 13-character name leaves it unselected, while "ab" selects it.
        if (TextUtils.isEmpty(inputText)) {
            okBtn.setSelected(false);
        } else if (inputText.length() < 2 || inputText.length() > 12){
            okBtn.setSelected(false);
        } else {
            okBtn.setSelected(true);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @OnClick(com.veltetro.lightyear.R.id.tips)
    void tipsLayoutEvent() {
        // Set before the animations start so the end callback treats tips as the front panel.
        tipsShowing = true;
        showAnimatorSet.setTarget(tipsRoot);
        hideAnimatorSet.setTarget(mainRoot);
        showAnimatorSet.start();
        hideAnimatorSet.start();
    }

    public void setOkClickListener(View.OnClickListener dialog) {
        // A null listener is ignored, and any earlier listener stays in place.
        if(dialog != null)
            okBtn.setOnClickListener(dialog);
    }

    public boolean isSwitchOn(){
       return switchView.isOpened();
    }
}
