// Stand-in for JD analytics (not served): the start-up info bean.
package com.jingdong.jdma.minterface;

public class MaInitCommonInfo {
    public String site_id;
    public String app_device;
    public String appv;
    public String appc;
    public String build;
    public String channel;
    public String guid;
}
