// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network.file;

/**
 * 下载过程中查询是否已停止。
 */
public interface JDStopController {

    boolean isStop();
}
