package jd.cdyjy.mommywant.ui.base;

import android.os.Build;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.a.a;
import com.nineoldandroids.a.i;

public class WaveAnimator {

	private i animator;
	private a.a_2 listener;

	public void start(final ImageViewWave view) {

		if (animator != null) {
			animator.b();
		}

		// Each call builds a new animator and marks the view as sinking. The b callback clears
		// sinking and redraws, so onDraw stops painting the wave.
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				view.setSinking(true);
				animator = i.a(view, "maskX", 0f, 200f);
				animator.a(-1);
				animator.b(1);
				animator.c(1000L);
				animator.a(0L);
				animator.a(new LinearInterpolator());
				animator.a(new a.a_2() {
					@Override
					public void a(a animation) {

					}

					@Override
					public void b(a animation) {
						view.setSinking(false);
						if (Build.VERSION.SDK_INT < 16) {
							view.postInvalidate();
						} else {
							view.postInvalidateOnAnimation();
						}
					}

					@Override
					public void c(a animation) {

					}

					@Override
					public void d(a animation) {

					}
				});
				if (listener != null) {
					animator.a(listener);
				}
				animator.a();
			}
		};
		// Runs synchronously on the caller's thread.
		run.run();
	}

	public void stop() {
		if (animator != null) {
			animator.b();
		}
	}
}
