/*
 * Main-thread task that sets a button's enabled flag; setButtonEnabled posts it only while the
 * activity is not finishing.
 */
package com.jd.kepler.nativelib.common.base;

import android.widget.Button;

class ButtonEnabler implements Runnable {
	final BaseKeplerActivity activity;
	final Button button;
	final boolean enabled;

	ButtonEnabler(final BaseKeplerActivity activity, final Button willBeEnabled,
			final boolean enableIt) {
		this.activity = activity;
		button = willBeEnabled;
		enabled = enableIt;
	}

	@Override
	public void run() {
		button.setEnabled(enabled);
	}
}
