// Stand-in for JD analytics (not served): a page-view event bean.
package com.jingdong.jdma.minterface;

public class PvInterfaceParam {
    public String page_name;
    public String page_param;
    public String loadTime;
    public String pin;
    public String lastPage;
}
