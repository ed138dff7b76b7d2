// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network.file;

import com.jd.framework.network.JDResponseListener;

/**
 * 文件下载的回调，多了暂停与进度。
 */
public interface JDFileResponseListener<T> extends JDResponseListener<T> {

    void onPause();

    void onProgress(int total, int current);
}
