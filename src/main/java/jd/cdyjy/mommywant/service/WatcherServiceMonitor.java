package jd.cdyjy.mommywant.service;

/**
 * 使用NDK编成的so库（watch）创建监视器
 */
public class WatcherServiceMonitor
{
    static{
        // No watch library ships with the app; a failed load is only printed, as in Speex, and
        // startWatcher then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("watch");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    WatcherServiceMonitor(String packageName) {
    }

    public int startWatcher(String path){
        return creatWatcher(path) == 0 ?0 : 1;
    }

    private native  int creatWatcher(String packageName);


}
