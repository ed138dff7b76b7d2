/*
 * Runs an endless animation of an ImageViewWave's maskX property from 0 to 200 once per second. It
 * turns the view's sinking flag on when it starts and off when the animator ends, and the end also
 * triggers a redraw so the wave disappears.
 */
package jd.cdyjy.mommywant.ui.base;

import android.os.Build;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class WaveAnimator {

	private ObjectAnimator animator;
	private Animator.AnimatorListener listener;

	public void start(final ImageViewWave view) {

		// Cancelling the previous animator ends it, so its listener clears sinking before the new
		// run sets it again.
		if (animator != null) {
			animator.cancel();
		}

		final Runnable run = new Runnable() {
			@Override
			public void run() {
				view.setSinking(true);
				animator = ObjectAnimator.ofFloat(view, "maskX", 0f, 200f);
				// A count of -1 repeats forever and mode 1 restarts from 0 on each cycle, so the
				// animator only ends through cancel.
				animator.setRepeatCount(-1);
				animator.setRepeatMode(1);
				animator.setDuration(1000L);
				animator.setStartDelay(0L);
				animator.setInterpolator(new LinearInterpolator());
				animator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						view.setSinking(false);
						if (Build.VERSION.SDK_INT < 16) {
							view.postInvalidate();
						} else {
							view.postInvalidateOnAnimation();
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
				if (listener != null) {
					animator.addListener(listener);
				}
				animator.start();
			}
		};
		run.run();
	}

	public void stop() {
		if (animator != null) {
			animator.cancel();
		}
	}
}
