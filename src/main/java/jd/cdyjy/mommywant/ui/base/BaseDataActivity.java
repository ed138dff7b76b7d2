/*
 * Activity base for screens that load remote data. It wires the reload button on the state view's
 * error page to onRetry and offers helpers that switch between the content, loading and error
 * states. Page statistics are always enabled here. User-info results that arrive while the
 * activity is stopped are queued and handed to LifecycleUtil.runAndClearRunnables on the next
 * onStart. Results for a dead activity are dropped.
 */
package jd.cdyjy.mommywant.ui.base;

import android.util.SparseArray;
import android.view.View;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;
import jd.cdyjy.mommywant.ui.listener.UserInfoListener;
import jd.cdyjy.mommywant.util.LifecycleUtil;
import jd.cdyjy.mommywant.util.ViewUtil;

/**
 * 目的是负责处理获取网络数据过程中出现各种状态的逻辑
 */
public class BaseDataActivity extends BaseSimpleToolBarActivity implements UserInfoListener {

	/**
	 * Keyed by callback id. A second result before onStart replaces the first under key 1001, so
	 * only the latest result is kept.
	 */
	private SparseArray<Runnable> pendingCallbacks = new SparseArray<Runnable>();
	private boolean started = false;

	@Override
	protected int getContentLayoutId() {
		return 0;
	}

	@Override
	protected boolean isStatEnabled() {
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Set after super.onStart, so the page-view report runs before any queued callback.
		started = true;
		LifecycleUtil.runAndClearRunnables(pendingCallbacks);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Clears the queue before marking the activity stopped; results from now until the next
		// start are queued again.
		pendingCallbacks.clear();
		started = false;
	}

	@Override
	protected void setupStateView() {
		super.setupStateView();

		if (stateView != null) {
			// State 1, the one showErrorState selects, holds the reload button. A click on it
			// reaches onClick, whose default branch forwards it to onViewAction below.
			View errorView = stateView.getStateView(1);
			ViewUtil.setClickListenerOnChild(errorView, R.id.reload, this);
		}
	}

	public void setViewState(int state) {
		if (stateView != null) {
			stateView.setViewState(state);
		}
	}

	@Override
	public boolean onViewAction(int viewId, Object object, View view) {
		boolean consumed = true;
		switch (viewId) {
			case R.id.reload:
				onRetry();
				break;
			default:
				consumed = super.onViewAction(viewId, object, view);
				break;
		}
		return consumed;
	}

	protected void showContentState() {
		setViewState(0);
	}

	protected void showLoadingState() {
		setViewState(3);
	}

	protected void showErrorState() {
		setViewState(1);
	}

	/**
	 * The base version only switches to the loading state and starts no request.
	 */
	protected void onRetry() {
		showLoadingState();
	}

	protected void onUserInfoLoaded(boolean successfully, EntityBaoUserInfo userInfo) {

	}

	@Override
	public void onUserInfoResult(final boolean successfully, final EntityBaoUserInfo userInfo) {
		if (!LifecycleUtil.isActivityDead(BaseDataActivity.this)) {
			if (started) {
				onUserInfoLoaded(successfully, userInfo);
			} else {
				pendingCallbacks.put(1001, new Runnable() {
					@Override
					public void run() {
						onUserInfoLoaded(successfully, userInfo);
					}
				});
			}
		}
	}
}
