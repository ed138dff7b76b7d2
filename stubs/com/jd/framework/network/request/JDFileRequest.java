// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network.request;

import com.android.volley.NetworkResponse;
import com.jd.framework.network.file.JDFileGuider;
import com.jd.framework.network.file.JDFileResponseListener;
import com.jd.framework.network.file.JDStopController;

import java.io.File;

/**
 * 文件下载请求。不经过 volley 的队列，由 JDFileDownloader 下载到 savePath 指定的位置。
 */
public class JDFileRequest extends JDRequest<File> implements JDStopController {

    private JDFileGuider savePath;
    private boolean breakpointTransmission;
    private long startPosBreakpointTransmission;
    private int attemptsTime;
    private volatile boolean stop;

    public JDFileRequest(String url) {
        super(Method.GET, url);
    }

    @Override
    protected File parseData(NetworkResponse response) throws Exception {
        throw new UnsupportedOperationException("file requests are downloaded by JDFileDownloader");
    }

    @Override
    public JDFileResponseListener<File> getResponseListener() {
        return (JDFileResponseListener<File>) super.getResponseListener();
    }

    public JDFileGuider getSavePath() {
        return savePath;
    }

    public void setSavePath(JDFileGuider savePath) {
        this.savePath = savePath;
    }

    public boolean isBreakpointTransmission() {
        return breakpointTransmission;
    }

    public void setBreakpointTransmission(boolean breakpointTransmission) {
        this.breakpointTransmission = breakpointTransmission;
    }

    public long getStartPosBreakpointTransmission() {
        return startPosBreakpointTransmission;
    }

    public void setStartPosBreakpointTransmission(long startPos) {
        this.startPosBreakpointTransmission = startPos;
    }

    public int getAttemptsTime() {
        return attemptsTime;
    }

    public void setAttemptsTime(int attemptsTime) {
        this.attemptsTime = attemptsTime;
    }

    /**
     * 停止下载，已下载的部分按是否断点续传保留或删除
     */
    public void stop() {
        stop = true;
    }

    @Override
    public boolean isStop() {
        return stop;
    }
}
