/*
 * Holds one view's logging settings, read from its styled attributes, and turns them into click
 * parameters. The event id, page name and next page name each have a source number. Source 0 asks
 * the LogCallback, if there is one, for a value computed from the view; any other number, or 0
 * without a callback, is looked up in LogValues. The event parameter comes from a fixed number,
 * else from view text, else from the callback.
 */
package jd.cdyjy.mommywant.ui.view.log;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jingdong.jdma.minterface.ClickInterfaceParam;

import jd.cdyjy.mommywant.R;

public class LogAttrs {
	private int eventIdSource;
	private int pageNameSource;
	private int nextPageSource;

	private int fixedEventParam;
	private int paramViewId;
	/**
	 * One parameter object is reused and overwritten on every click, so a caller that keeps the
	 * returned object sees it change on the next click.
	 */
	private ClickInterfaceParam clickParam;

	public static LogAttrs fromAttributes(Context context, AttributeSet attrs, int defStyle) {
		LogAttrs jLog = new LogAttrs();
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JDBBLog, defStyle, 0);
		jLog.eventIdSource = ta.getInt(R.styleable.JDBBLog_eventIdSrc, 0);
		jLog.pageNameSource = ta.getInt(R.styleable.JDBBLog_pageNameSrc, 0);
		jLog.nextPageSource = ta.getInt(R.styleable.JDBBLog_nextPageSrc, 0);
		jLog.fixedEventParam = ta.getInt(R.styleable.JDBBLog_fixedParam, -1);
		jLog.paramViewId = ta.getInt(R.styleable.JDBBLog_paramViewId, -1);
		ta.recycle();
		return jLog;
	}

	public final void setEventIdSource(int source) {
		eventIdSource = source;
	}

	public ClickInterfaceParam buildClickParam(LogCallback logCallback, View logView) {
		if (this.clickParam == null) {
			this.clickParam = new ClickInterfaceParam();
		}
		// event id
		if (eventIdSource == 0 && logCallback != null)
			this.clickParam.event_id = logCallback.getEventId(logView);
		else
			this.clickParam.event_id = LogValues.eventIdFor(this.eventIdSource);
		// page name
		if (pageNameSource == 0 && logCallback != null)
			this.clickParam.page_name = logCallback.getPageName(logView);
		else
			this.clickParam.page_name = LogValues.pageNameFor(this.pageNameSource);
		// next page name
		if (nextPageSource == 0 && logCallback != null)
			this.clickParam.next_page_name = logCallback.getNextPageName(logView);
		else
			this.clickParam.next_page_name = LogValues.pageNameFor(this.nextPageSource);
		// append param
		String eventParam = null;
		// A fixedParam of 0 or more wins and is sent as its decimal text, for example 5 gives "5";
		// the default of -1 moves on to the view text.
		if (fixedEventParam >= 0)
			eventParam = String.valueOf(fixedEventParam);
		else {
			if (paramViewId >= 0)
				eventParam = LogValues.viewTextFor(paramViewId, logView);
			// Empty or missing view text falls through to the callback. Without a callback, the
			// parameter is null when paramViewId is negative, and possibly empty text otherwise.
			if (TextUtils.isEmpty(eventParam) && logCallback != null)
				eventParam = logCallback.getEventParam(logView);
		}
		this.clickParam.event_param = eventParam;

		return this.clickParam;
	}
}
