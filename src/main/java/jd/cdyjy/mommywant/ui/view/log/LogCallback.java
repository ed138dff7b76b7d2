/*
 * Implemented by a host Context to supply per-view logging values when a source number is 0, and
 * to see each click's parameters just before they are sent.
 */
package jd.cdyjy.mommywant.ui.view.log;

import android.view.View;

import com.jingdong.jdma.minterface.ClickInterfaceParam;

public interface LogCallback {

    String getEventId(View view);
    String getPageName(View view);
    String getNextPageName(View view);
    String getEventParam(View view);
    void onLogClick(View source, ClickInterfaceParam clickParam);

}
