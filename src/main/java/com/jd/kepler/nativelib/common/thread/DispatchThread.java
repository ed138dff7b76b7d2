/*
 * Runs an endless low-priority loop that moves queued task batches from the pool to worker
 * threads. It first takes a free worker from acquireThread, then polls the next batch, adds it to
 * that worker and wakes it. When the queue is empty it blocks on the task queue's monitor until
 * enqueue notifies it.
 */
package com.jd.kepler.nativelib.common.thread;

import android.os.Process;

import java.util.Collection;

/**
 * 信息调配线程，继承Thread类
 */

class DispatchThread extends Thread {

    /**
     * 线程池
     */
    final ThreadPool pool;

    /**
     * 构造方法
     *
     * @param pool 线程池
     */
    DispatchThread(ThreadPool pool) {
        super();
        this.pool = pool;
    }

    @Override
    public void run() {
        setName("ThreadPool_init");
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        while (true) {
            TaskThread thread = pool.acquireThread();
            Collection task = (Collection) pool.pollTask();
            if (task != null) {
                thread.addTasks(task);
                thread.wakeUp();
            } else {
                // The emptiness check and the wait share the queue's monitor, and enqueue notifies
                // under that same monitor. A task offered after the check can only be signalled
                // once this thread is waiting, so the wake-up is not lost.
                synchronized (pool.taskQueue) {
                    if (pool.taskQueue.isEmpty()) {
                        try {
                            pool.taskQueue.wait();
                        } catch (InterruptedException e) {
                            // An interrupt is only printed, and the loop goes on with the next
                            // acquire and poll.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
