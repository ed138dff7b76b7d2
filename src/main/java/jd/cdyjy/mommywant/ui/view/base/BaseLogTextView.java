/*
 * Text counterpart of the logging image view. LogAttrs are parsed at construction, and the
 * caller's click listener is wrapped so that onClick forwards to it and then reports the click
 * through LogReporter. setEventIdSource lets code replace the event id source read from XML before
 * the next click.
 */
package jd.cdyjy.mommywant.ui.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jingdong.jdma.minterface.ClickInterfaceParam;

import jd.cdyjy.mommywant.ui.view.log.LogAttrs;
import jd.cdyjy.mommywant.ui.view.log.LogCallback;
import jd.cdyjy.mommywant.ui.view.log.LogReporter;

public class BaseLogTextView extends TextView implements View.OnClickListener {
	private OnClickListener clickListener;
	private LogAttrs logAttrs;

	public BaseLogTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		logAttrs = LogAttrs.fromAttributes(context, attrs, defStyle);
	}

	public BaseLogTextView(Context context) {
		this(context, null, 0);
	}

	public BaseLogTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.clickListener = l;
		super.setOnClickListener(this);
	}

	public final LogAttrs getjLogXmlAttrs() {
		return logAttrs;
	}

	/**
	 * Returns false only when there is no LogAttrs, so the caller knows nothing was stored; the
	 * new source takes effect on the next buildClickParam call.
	 */
	public final boolean setEventIdSource(int id) {
		if (logAttrs != null) {
			logAttrs.setEventIdSource(id);
			return true;
		}

		return false;
	}

	public void reportClick() {
		LogCallback logCallback = null;
		Context context = getContext();
		if (context instanceof LogCallback) logCallback = (LogCallback) context;
		ClickInterfaceParam clickParam = logAttrs
				.buildClickParam(logCallback, this);
		// The callback receives the filled parameters before they are sent, so it sees the same
		// object that LogReporter gets.
		if (logCallback != null) logCallback.onLogClick(this, clickParam);
		LogReporter.report(clickParam);
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) clickListener.onClick(v);
		reportClick();
	}
}
