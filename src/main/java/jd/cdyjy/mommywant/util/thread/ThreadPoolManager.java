/*
 * Creates the shared static executor: a positive count gives a fixed pool of at least three
 * threads, so 1 becomes 3, while zero or less gives an unbounded cached pool.
 */
package jd.cdyjy.mommywant.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.cdyjy.mommywant.util.Logger;

public class ThreadPoolManager {

    public final static String TAG = ThreadPoolManager.class.getSimpleName();

    static ExecutorService executor;

    public static void init(int maxThreadCount) {
        if (maxThreadCount > 0) {
            if (maxThreadCount < 3) {
                maxThreadCount = 3;
            }
            executor = Executors.newFixedThreadPool(maxThreadCount);
        } else {
            executor = Executors.newCachedThreadPool();
        }
        Logger.debug(TAG, "[ThreadPool]ThreadPool init success...max thread: " + maxThreadCount);
    }
}
