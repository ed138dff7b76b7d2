/*
 * Static entry points that send analytics logs through ApplicationImpl. They cover click
 * parameters built by the logging views, page views carrying the user pin and the session's last
 * page, and plain events built from a numeric id. reportViewHolder picks an event id and parameter
 * from a view holder's type.
 */
package jd.cdyjy.mommywant.ui.view.log;

import com.jingdong.jdma.minterface.ClickInterfaceParam;
import com.jingdong.jdma.minterface.PvInterfaceParam;

import jd.cdyjy.mommywant.application.AppSession;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.util.DiscoverEntityUtils;
import jd.cdyjy.mommywant.util.TextHelper;

/**
 * Report client log
 */
public class LogReporter {

    public static void report(ClickInterfaceParam clickParam) {
        ApplicationImpl.sendClickLog(clickParam);
    }

    public static void reportPageView(String pageId, String title, long ts) {
        PvInterfaceParam pvParam = new PvInterfaceParam();
        pvParam.page_name = pageId;
        pvParam.page_param = title;
        // The timestamp is sent as its decimal string.
        pvParam.loadTime = String.valueOf(ts);
        pvParam.pin = ApplicationImpl.getPin();
        pvParam.lastPage = AppSession.getInstance().getLastPage();
        ApplicationImpl.sendPvLog(pvParam);
    }

    public static void reportEvent(int eventId, String eventParam) {
        ClickInterfaceParam param = new ClickInterfaceParam();
        // The numeric id becomes the formatted event id string from LogValues.
        param.event_id = LogValues.formatEventId(eventId);
        param.event_param = eventParam;
        report(param);
    }

    public static void reportEventById(int eventId) {
        // Events without a parameter send "0".
        reportEvent(eventId, "0");
    }

	public static void reportViewHolder(IBaseVHO vho) {
		// Each listed view type maps to its own event id and to a parameter taken from the holder
		// or its target; types not listed, such as 6, send nothing.
		switch (vho.viewType) {
			case 3:
				reportEvent(20, TextHelper.textOrEmpty(vho.getTitle()));
				break;
			case 4:
				reportEvent(21, DiscoverEntityUtils.getBrandTitle(vho.mTarget));
				break;
			case 5:
				reportEvent(22, DiscoverEntityUtils.getSkuId(vho.mTarget));
				break;
			case 7:
				reportEvent(25, DiscoverEntityUtils.getCouponKey(vho.mTarget));
				break;
			case 8:
				reportEvent(26, DiscoverEntityUtils.getSkuId(vho.mTarget));
				break;
			case 9:
				reportEvent(23, DiscoverEntityUtils.getSkuId(vho.mTarget));
				break;
			case 10:
				reportEvent(24, DiscoverEntityUtils.getArticleId(vho.mTarget));
				break;
			default:
				break;
		}
	}

}
