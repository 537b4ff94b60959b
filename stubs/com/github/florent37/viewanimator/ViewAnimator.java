// Stand-in for ViewAnimator (com.github.florent37.viewanimator): runs the animations that an AnimationBuilder collected, together.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.List;

public class ViewAnimator {
    private final AnimatorSet set = new AnimatorSet();

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }

    ViewAnimator(List<Animator> animators, long duration, final AnimationListener.Start onStart,
                 final AnimationListener.Stop onStop) {
        set.playTogether(animators);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onStart != null) {
                    onStart.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onStop != null) {
                    onStop.onStop();
                }
            }
        });
    }

    ViewAnimator start() {
        set.start();
        return this;
    }

    public void cancel() {
        set.cancel();
    }
}
