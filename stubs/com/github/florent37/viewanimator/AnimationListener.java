// Stand-in for ViewAnimator's AnimationListener (not served here).
package com.github.florent37.viewanimator;

public class AnimationListener {
    public interface Stop {
        void onStop();
    }
}
