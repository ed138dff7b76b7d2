/*
 * Android CountDownTimer that ignores ticks and calls its FinishCallback when time runs out. A
 * null callback turns finishing into a no-op.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.os.CountDownTimer;

final class SkuCountdownTimer extends CountDownTimer {
	final CountdownTimers.FinishCallback finishCallback;

	SkuCountdownTimer(long millisInFuture, long countDownInterval,
			CountdownTimers.FinishCallback callback) {
		super(millisInFuture, countDownInterval);
		finishCallback = callback;
	}

	public void onFinish() {
		if (finishCallback != null) {
			finishCallback.onFinish();
		}
	}

	public void onTick(long millisUntilFinished) {
	}
}
