// Stand-in for ViewAnimator (com.github.florent37.viewanimator): collects property animations of some views, a duration and listeners.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 3000;
    private AnimationListener.Start onStart;
    private AnimationListener.Stop onStop;

    AnimationBuilder(View[] views) {
        this.views = views;
    }

    private AnimationBuilder property(String name, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    public AnimationBuilder translationY(float... y) {
        return property("translationY", y);
    }

    public AnimationBuilder fadeIn() {
        return property("alpha", 0f, 1f);
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start listener) {
        onStart = listener;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        onStop = listener;
        return this;
    }

    public ViewAnimator start() {
        return new ViewAnimator(animators, duration, onStart, onStop).start();
    }
}
