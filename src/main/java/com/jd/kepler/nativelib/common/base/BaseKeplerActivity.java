/*
 * Base activity for SDK pages that ties network work and activity limits to its own lifecycle.
 * onCreate registers the activity with ActivityStackManager through a tagged soft reference, and
 * onDestroy removes it, then runs each registered DestroyCallback, including every HttpGroup built
 * here. Main-thread posts and button changes are dropped once the activity is finishing.
 */
package com.jd.kepler.nativelib.common.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.jd.kepler.nativelib.common.utils.HttpGroup;

import java.util.ArrayList;

public class BaseKeplerActivity extends FragmentActivity implements KeplerPageHost {
	private ViewGroup contentView;
	/**
	 * Set to null once onDestroy has run the callbacks, so callbacks added after that are ignored.
	 */
	private ArrayList<DestroyCallback> destroyCallbacks = new ArrayList<>();
	private Intent currentIntent = new Intent();
	private TaggedSoftReference<Activity> activityWrapper;
	private Handler mainHandler = new Handler();

	public HttpGroup createHttpGroup(int eventId) {
		// The event id becomes the load state's code, and this activity becomes its listener.
		HttpGroup.LoadState loadState = new HttpGroup.LoadState();
		loadState.setListener(this);
		loadState.setCode(eventId);
		loadState.setContainer(getContentView());
		return buildHttpGroup(loadState);
	}

	public HttpGroup buildHttpGroup(HttpGroup.LoadState loadState) {
		final HttpGroup httpGroup = HttpGroup.create(loadState);
		// Cookies are synced for each new group, and the group is registered to be notified when
		// this activity is destroyed.
		HttpGroup.syncCookie(getApplicationContext());
		addDestroyCallback(httpGroup);
		return httpGroup;
	}

	@Override
	public void onAttach() {
	}

	public void startActivitySafely(Activity mActivity, final Intent intent, int requestCode) {
		if (intent == null || mActivity == null) {
			return;
		}
		// A missing target activity and any other launch exception are both printed and swallowed,
		// so the caller gets no failure signal.
		try {
			mActivity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setCurrentIntent(final Intent intent) {
		currentIntent = intent;
	}

	/**
	 * launchForResult 打开一个activity，忽略 startActivityForResult的异常
	 * 
	 * @param intent
	 *            Intent
	 * @param requestCode
	 *            int
	 */
	public void launchForResult(Intent intent, int requestCode) {
		startActivitySafely(this, intent, requestCode);
	}

	public void setButtonEnabled(final Button button, final boolean enabled) {
		if (button != null) {
			postSafely(new ButtonEnabler(this, button, enabled));
		}
	}

	@Override
	public void addDestroyCallback(final DestroyCallback destroyCallback) {
		synchronized (this) {
			if (destroyCallbacks != null) {
				destroyCallbacks.add(destroyCallback);
			}
		}
	}

	@Override
	public void postSafely(final Runnable runnable) {
		// The finishing check happens at post time, not when the runnable runs.
		if (!isFinishing()) {
			mainHandler.post(runnable);
		}
	}

	public void postDelayedSafely(final Runnable runnable, final int delayMillis) {
		if (!isFinishing()) {
			mainHandler.postDelayed(runnable, delayMillis);
		}
	}

	@Override
	public void onDetach() {
	}

	public void setResultCode(final int resultCode) {
		// currentIntent starts as an empty Intent, so result data is sent unless
		// setCurrentIntent(null) was called.
		if (getCurrentIntent() != null) {
			setResult(resultCode, getCurrentIntent());
		} else {
			setResult(resultCode);
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public ViewGroup getContentView() {
		return contentView;
	}

	@Override
	public HttpGroup getHttpGroup() {
		// Each call builds a new HttpGroup with event id 1000 and registers one more destroy
		// callback.
		return createHttpGroup(1000);
	}

	public Intent getCurrentIntent() {
		return currentIntent;
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tag is the runtime subclass name, which ActivityStackManager uses for per-class
		// caps; the push may finish older activities before super.onCreate runs.
		activityWrapper = new TaggedSoftReference<Activity>(this);
		activityWrapper.setTag(getClass().getName());
		ActivityStackManager.pushActivity(activityWrapper);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		ActivityStackManager.removeActivity(activityWrapper);
		super.onDestroy();
		// Callbacks run after super.onDestroy, under the activity's lock, and the list is then
		// dropped so each one runs once.
		synchronized (this) {
			if (destroyCallbacks != null) {
				for (final DestroyCallback destroyCallback : destroyCallbacks) {
					destroyCallback.onActivityDestroyed();
				}
				destroyCallbacks = null;
			}
		}
	}
}
