/*
 * Builds a borderless dialog in code from a spinner, an icon and a message stacked vertically.
 * showProgress puts it in the loading state, shows it if hidden and reports true. stopLoading or
 * setResultMode(true) swaps the spinner for the icon. dismissProgress closes at once while
 * loading; otherwise it posts a delayed close through the message view and keeps it in
 * pendingDismiss, which a later showProgress cancels. Every dismissal reports false to the
 * listener.
 */
package jd.cdyjy.mommywant.custome_component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框: 转圈 + 文字。加载结束 (stopLoading) 后可换成结果图标和文字,
 * 此时 dismissProgress 让结果停留一秒再关闭。显示和关闭都通知 OnShowListener。
 */
public class LoadingDialog extends Dialog {

	public interface OnShowListener {
		void onShow(boolean show);
	}

	/**
	 * How long a result stays visible before the delayed close, in milliseconds.
	 */
	private static final long RESULT_DISPLAY_MILLIS = 1000;

	private ProgressBar progressBar;
	private ImageView iconView;
	private TextView messageView;
	/**
	 * Decides between an immediate and a delayed close in dismissProgress. It starts true, so a
	 * dialog that never showed a result closes at once.
	 */
	private boolean loading = true;
	private OnShowListener showListener;
	/**
	 * The delayed close posted by dismissProgress, kept so that showProgress can cancel it before
	 * it fires.
	 */
	private Runnable pendingDismiss;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp converted to pixels: on a density-2 screen the padding is 32 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		// A translucent black panel. The window background is made transparent below, so only this
		// panel shows.
		layout.setBackgroundColor(0xCC000000);
		progressBar = new ProgressBar(context);
		layout.addView(progressBar);
		iconView = new ImageView(context);
		iconView.setVisibility(View.GONE);
		layout.addView(iconView);
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setGravity(Gravity.CENTER);
		messageView.setVisibility(View.GONE);
		layout.addView(messageView);
		setContentView(layout);
		// The window can be null, so it is checked before the background is set.
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Taps outside do not close the dialog; only dismiss calls or the back key do.
		setCanceledOnTouchOutside(false);
		// Registered once here, so every dismissal reports false, including the delayed one and
		// one caused by the back key.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (showListener != null) {
					showListener.onShow(false);
				}
			}
		});
	}

	public void setMessage(String message) {
		messageView.setText(message);
		// A null or empty message hides the text view, so the panel shows no blank line.
		messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	/**
	 * Despite its name, this sets the same listener that showProgress and dismissal notify.
	 */
	public void setOnResultListener(OnShowListener listener) {
		this.showListener = listener;
	}

	/**
	 * Shows the dialog in its loading state.
	 */
	public void showProgress() {
		// Cancels a pending delayed close, so reopening the loading state right after a result is
		// not shut a second later.
		if (pendingDismiss != null) {
			messageView.removeCallbacks(pendingDismiss);
			pendingDismiss = null;
		}
		loading = true;
		progressBar.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.GONE);
		// Only a dialog that was hidden is shown and reported, so repeated calls give a single
		// onShow(true).
		if (!isShowing()) {
			show();
			if (showListener != null) {
				showListener.onShow(true);
			}
		}
	}

	/**
	 * Ends the loading state: the spinner gives way to the icon set with setIcon.
	 */
	public void stopLoading() {
		loading = false;
		progressBar.setVisibility(View.GONE);
		iconView.setVisibility(View.VISIBLE);
	}

	/**
	 * true shows the result (icon and message) instead of the spinner, false goes back to
	 * loading.
	 */
	public void setResultMode(boolean resultMode) {
		if (resultMode) {
			stopLoading();
		} else {
			// Same state change as showProgress, but it neither shows the dialog nor cancels a
			// pending close.
			loading = true;
			progressBar.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.GONE);
		}
	}

	public boolean isShowingProgress() {
		return isShowing();
	}

	/**
	 * Closes the dialog, after a second when a result is on show.
	 */
	public void dismissProgress() {
		// With nothing showing there is nothing to close, and no delayed close is posted.
		if (!isShowing()) {
			return;
		}
		// While loading the dialog closes at once; a shown result instead stays for
		// RESULT_DISPLAY_MILLIS.
		if (loading) {
			dismiss();
		} else {
			// Kept in pendingDismiss so that showProgress can remove it.
			pendingDismiss = new Runnable() {
				@Override
				public void run() {
					// The dialog may already have been closed another way during the delay.
					if (isShowing()) {
						dismiss();
					}
				}
			};
			// Posted through the message view, so the close runs on that view's UI thread.
			messageView.postDelayed(pendingDismiss, RESULT_DISPLAY_MILLIS);
		}
	}
}
