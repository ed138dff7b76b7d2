/*
 * Lets subclasses drop queued messages by what code; does nothing while handler is null.
 */
package com.jd.kepler.nativelib.utils;

import android.os.Handler;

public abstract class HandlerHolder {
	private Handler handler;

	public final void cancelMessages(int what) {
		if (handler != null) {
			handler.removeMessages(what);
		}
	}

}
