/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread made on
 * first use; lastTask holds the Future of the latest submission.
 */
package jd.cdyjy.mommywant.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 简单的任务提交执行类(用于处理线程间任务的提交)
 */
public class BackgroundTaskRunner {
    public static Future<?> lastTask = null;
    private static ExecutorService executor = null;

    public static synchronized void execute(final Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (runnable != null) {
            lastTask = executor.submit(runnable);
        }
    }
}
