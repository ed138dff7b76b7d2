/*
 * Lazily created singleton that runs Runnables on a fixed pool of poolSize threads, built on first
 * execute. poolSize is read only when a pool is created. If the pool rejects a task, a new pool
 * replaces it and the task is tried once more; a second rejection is rethrown.
 */
package jd.cdyjy.mommywant.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class TaskExecutor {

    private static TaskExecutor instance;
    public static int poolSize = 3;
    private ExecutorService executor;

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public synchronized void execute(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException();
        }

        if (executor == null) {
            executor = Executors.newFixedThreadPool(poolSize);
        }

        try {
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            executor = null;
            executor = Executors.newFixedThreadPool(poolSize);
            try {
                executor.execute(runnable);
            } catch (RejectedExecutionException ex) {
                throw ex;
            }
        }
    }
}
