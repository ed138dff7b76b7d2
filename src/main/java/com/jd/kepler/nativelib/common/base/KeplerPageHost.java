/*
 * Contract for a page host: attach and detach hooks, destroy callbacks, guarded main-thread
 * posting, its Activity and an HttpGroup.
 */
package com.jd.kepler.nativelib.common.base;

import android.app.Activity;

import com.jd.kepler.nativelib.common.utils.HttpGroup;

/**
 * 宿主接口
 */
public interface KeplerPageHost {

	public void onAttach();

	public void addDestroyCallback(final DestroyCallback destroyCallback);

	/**
	 * 等同于runOnUiThread,但是被保护起来,activity正在finish时不再执行
	 */
	void postSafely(final Runnable runnable);

	public void onDetach();

	public Activity getActivity();

	/**
	 * BaseKeplerActivity returns a new group on each call.
	 */
	public HttpGroup getHttpGroup();

}
