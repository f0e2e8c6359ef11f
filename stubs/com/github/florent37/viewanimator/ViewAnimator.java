// Stand-in for florent37's ViewAnimator (not served here), built on android.animation: one
// AnimatorSet a step; thenAnimate's step starts when the step before it ends.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 3000;
    private long startDelay;
    private Interpolator interpolator;
    private AnimationListener.Stop stopListener;
    private ViewAnimator next;

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(new ViewAnimator(), views);
    }

    public AnimationBuilder thenAnimate(View... views) {
        next = new ViewAnimator();
        return new AnimationBuilder(next, views);
    }

    public ViewAnimator start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.setStartDelay(startDelay);
        if (interpolator != null) set.setInterpolator(interpolator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) stopListener.onStop();
                if (next != null) next.start();
            }
        });
        set.start();
        return this;
    }

    public static class AnimationBuilder {
        private final ViewAnimator owner;
        private final View[] views;

        AnimationBuilder(ViewAnimator owner, View[] views) {
            this.owner = owner;
            this.views = views;
        }

        public AnimationBuilder translationX(float... x) {
            for (View view : views) owner.animators.add(ObjectAnimator.ofFloat(view, "translationX", x));
            return this;
        }

        public AnimationBuilder singleInterpolator(Interpolator interpolator) {
            owner.interpolator = interpolator;
            return this;
        }

        public AnimationBuilder duration(long duration) {
            owner.duration = duration;
            return this;
        }

        public AnimationBuilder startDelay(long startDelay) {
            owner.startDelay = startDelay;
            return this;
        }

        public AnimationBuilder onStop(AnimationListener.Stop stop) {
            owner.stopListener = stop;
            return this;
        }

        /**
         * This starts only this builder's own step and the steps chained after it. The library's
         * start() on a chained builder starts from the chain's first step, which this stub never
         * reaches.
         */
        public ViewAnimator start() {
            return owner.start();
        }
    }
}
