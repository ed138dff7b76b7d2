/*
 * An ImageView that reports an analytics click event each time it is clicked. The constructor
 * parses the logging attributes into a LogAttrs. setOnClickListener stores the caller's listener
 * and registers the view itself, so onClick runs that listener first and then reportClick.
 * reportClick builds the click parameters, using the hosting Context when it implements
 * LogCallback, and sends them through LogReporter.
 */
package jd.cdyjy.mommywant.ui.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jingdong.jdma.minterface.ClickInterfaceParam;

import jd.cdyjy.mommywant.ui.view.log.LogAttrs;
import jd.cdyjy.mommywant.ui.view.log.LogCallback;
import jd.cdyjy.mommywant.ui.view.log.LogReporter;

public class BaseLogImageView extends ImageView implements View.OnClickListener {
    private OnClickListener clickListener;
    private LogAttrs logAttrs;

    public BaseLogImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        logAttrs = LogAttrs.fromAttributes(context, attrs, defStyle);
    }

    public BaseLogImageView(Context context) {
        this(context, null);
    }

    public BaseLogImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final LogAttrs getjLogXmlAttrs() {
        return logAttrs;
    }

    /**
     * 上报点击统计
     */
    public void reportClick() {
        LogCallback logCallback = null;
        Context context = getContext();
        // The host Context supplies per-view event ids and page names only when it implements
        // LogCallback; otherwise buildClickParam falls back to values from LogValues.
        if (context instanceof LogCallback) logCallback = (LogCallback) context;
        ClickInterfaceParam clickParam = logAttrs.buildClickParam(logCallback, this);
        if (logCallback != null) logCallback.onLogClick(this, clickParam);
        LogReporter.report(clickParam);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
        // The view itself becomes the registered listener, so every click reaches reportClick even
        // when the caller passed null.
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) clickListener.onClick(v);
        reportClick();
    }
}
