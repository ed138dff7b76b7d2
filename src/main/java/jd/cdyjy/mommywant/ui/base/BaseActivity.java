/*
 * Base activity that the other screens extend. onCreate first lets a subclass read the intent,
 * then sets the layout from getLayoutId, then prepares the window, the toolbar and the multi-state
 * root view, calling the setupToolbar and onStateViewReady hooks on the way. It measures the time
 * from onCreate to the first onStart and, when isStatEnabled allows, reports it once as a page
 * view through LogReporter. Pause and resume are forwarded to the JPush and JDMa SDKs. Subclasses
 * add their own content into the root view through inflateContent.
 */
package jd.cdyjy.mommywant.ui.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.jingdong.jdma.JDMaInterface;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.view.MultiStateView;
import jd.cdyjy.mommywant.ui.view.log.LogReporter;
import jd.cdyjy.mommywant.util.CommonUtil;

public class BaseActivity extends AppCompatActivity {

	private static final String TAG = BaseActivity.class.getSimpleName();

	protected MultiStateView stateView;

	/**
	 * Holds the onCreate timestamp until the first onStart turns it into an elapsed duration. It
	 * is zero after that, so later starts report nothing.
	 */
	private long pageStartTime = 0;
	private Toolbar toolbar;

	protected int getLayoutId() {
		return R.layout.activity_base;
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageStartTime = SystemClock.elapsedRealtime();

		// Runs before the layout and all view setup. A subclass can read extras that later hooks
		// depend on, or finish early as CommonExteralActivity does.
		parseIntent(getIntent());
		int layoutId = getLayoutId();
		// A zero id from an override falls back to the base layout, so setContentView always gets
		// a real resource.
		if (layoutId == 0) {
			layoutId = R.layout.activity_base;
		}
		super.setContentView(layoutId);

		// The toolbar and state view are found by id, so these calls must come after the content
		// view is set.
		initWindow();
		initToolbar();
		initStateView();
	}

	protected boolean isStatEnabled() {
		return false;
	}

	/**
	 * 获取页面名称，用于页面统计
	 */
	protected String getPageName() {
		return "";
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Example: onCreate at 10000 ms and the first onStart at 10350 ms report 350 ms. The reset
		// to 0 then makes every later onStart skip the report.
		if (pageStartTime > 0 && isStatEnabled()) {

			pageStartTime = SystemClock.elapsedRealtime() - pageStartTime;

			LogReporter.reportPageView(getClass().getSimpleName(), getPageName(), pageStartTime);

			pageStartTime = 0;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume, so both SDKs receive each pause and resume of this activity.
		JPushInterface.onPause(this);
		JDMaInterface.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		JDMaInterface.onResume(this);
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			//disable the toolbar statically
			if (!isToolbarEnabled()) {
				toolbar.setVisibility(View.GONE);
			}
			//disable the toolbar dynamically
			else if (getIntent() != null && !getIntent().getBooleanExtra("t_toolbar_enable", true)) {
				toolbar.setVisibility(View.GONE);
			}
			else {
				// Only a visible toolbar becomes the support action bar and reaches setupToolbar.
				// A hidden toolbar gets none of the subclass customisation.
				setSupportActionBar(toolbar);

				setupToolbar(toolbar);
			}
		}
	}

	private void initStateView() {
		stateView = (MultiStateView) findViewById(R.id.divRootParent);
		// From API 23 the transparent foreground is applied whenever the view exists. Below API 23
		// a subclass can opt out through shouldSkipForeground.
		if (Build.VERSION.SDK_INT >= 23) {
			if (stateView != null) {
				stateView.setForeground(new ColorDrawable(Color.TRANSPARENT));
			}
		} else {
			if (!shouldSkipForeground() && stateView != null) {
				stateView.setForeground(new ColorDrawable(Color.TRANSPARENT));
			}
		}
		if (stateView != null) {
			// The hook fires only when the layout contains a divRootParent view.
			onStateViewReady(stateView);
		}
	}

	public void onStateViewReady(MultiStateView view) {}

	private void initWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			// ORs the translucent-status flag into the existing attribute flags in place, keeping
			// any flags already set.
			layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutParams.flags);
		}

		if (CommonUtil.isStatusBarDarkModeSupported()) {
			setStatusBarDarkMode(true);
		}

	}

	/**
	 * Prepare and initialize the toolbar to be ready to use (adding some listener or whatever else)
	 *
	 * @param toolbar the reference of toolbar
	 */
	protected void setupToolbar(Toolbar toolbar) {

	}

	/**
	 * Indicates whether setting a transparent foreground on the MultiStateView
	 * should be skipped below API 23.
	 */
	protected boolean shouldSkipForeground() {
		return false;
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Repeats the window setup once onCreate, including any subclass onCreate, has finished,
		// so translucency and the dark status bar are applied again at that point.
		if (CommonUtil.isStatusBarDarkModeSupported()) {
			initWindow();
		}
	}

	/**
	 * 状态栏模式
	 */
	public boolean setStatusBarDarkMode(boolean darkmode) {
		// Returns whatever CommonUtil reports after applying the mode to this window.
		return CommonUtil.setStatusBarDarkMode(this.getWindow(), darkmode);
	}

	protected void parseIntent(Intent intent) {

	}

	protected void inflateContent(int layoutId) {
		// Content goes into the same divRootParent view that initStateView uses as the
		// MultiStateView.
		ViewGroup container = (ViewGroup) findViewById(R.id.divRootParent);
		// A zero id does nothing; subclasses with no extra content layout return 0 to opt out.
		if (layoutId == 0) {
			return;
		}
		LayoutInflater.from(this).inflate(layoutId, container, true);

		// onContentInflated is called only on KitKat and above. On older releases the hook never
		// fires.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			onContentInflated(container);
		}
	}

	protected void onContentInflated(View content) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
