package jd.cdyjy.mommywant.custome_component;

import android.view.animation.Animation;

/**
 * Clears SwitchLine's slide-in animation once it has run, leaving the view where its margin puts
 * it.
 */
class SwitchAnimationListener implements Animation.AnimationListener {

    private final SwitchLine line;

    SwitchAnimationListener(SwitchLine line) {
        this.line = line;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        line.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
