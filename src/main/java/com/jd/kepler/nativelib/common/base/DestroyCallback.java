/*
 * Hook that BaseKeplerActivity calls from onDestroy for each registered callback.
 */
package com.jd.kepler.nativelib.common.base;

public interface DestroyCallback {

	public void onActivityDestroyed();

}
