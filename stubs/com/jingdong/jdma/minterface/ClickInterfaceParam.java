// Stand-in for JD analytics (not served): a click event bean.
package com.jingdong.jdma.minterface;

public class ClickInterfaceParam {
    public String event_id;
    public String event_param;
    public String page_name;
    public String next_page_name;
}
