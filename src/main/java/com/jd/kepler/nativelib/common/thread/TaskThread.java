/*
 * Worker thread for the pool: DispatchThread fills its task list with addTasks, then calls wakeUp,
 * and run executes the tasks in the order added. run holds the thread's own monitor except while
 * it is in wait(), so wakeUp blocks until the worker is idle. ready stays true from wakeUp until
 * the batch is drained, which is how acquireThread tells busy workers from free ones.
 */
package com.jd.kepler.nativelib.common.thread;

import android.os.Process;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 任务线程
 */
public class TaskThread extends Thread {
    /**
     * 所属线程池
     */
    private ThreadPool pool;
    /**
     * 任务数组
     */
    protected List<Runnable> tasks = new ArrayList<Runnable>();

    /**
     * 是否就绪
     */
    protected boolean ready = false;

    /**
     * 清空剩余任务的标识
     */
    protected boolean clearPending = false;

    /**
     * 放弃的标识
     */
    protected boolean yieldPending = false;

    /**
     * 退出请求的标识
     */
    protected boolean exitRequested = false;

    /**
     * 共享的线程池
     */
    private static ThreadPool sharedPool;

    /**
     * 得到共享的线程池
     *
     * @return 返回获取后的线程池
     */
    public synchronized static ThreadPool getSharedPool() {
        // Created and started on the first call with two core threads and a maximum of two; the
        // static lock makes concurrent first callers share one pool.
        if (null == sharedPool) {
            sharedPool = new ThreadPool(2, 2);
            sharedPool.start();
        }
        return sharedPool;
    }


    /**
     * 构造方法
     *
     * @param pool 线程池
     */
    public TaskThread(ThreadPool pool) {
        this.pool = pool;
    }

    /**
     * 添加任务
     *
     * @param taskList 任务列表
     */
    public void addTasks(Collection taskList) {
        tasks.addAll(taskList);
    }

    /**
     * 弹出任务
     *
     * @return 返回弹出的任务
     */
    protected Runnable pollTask() {
        // Removes from the front, so tasks run in insertion order; null on an empty list ends the
        // inner loop in run.
        return tasks.size() > 0 ? tasks.remove(0) : null;
    }

    /**
     * 是否就绪
     *
     * @return 返回是否就绪
     */
    public boolean isReady() {
        return this.ready;
    }

    /**
     * 唤醒任务
     */
    public synchronized void wakeUp() {
        ready = true;
        this.notify();
    }

    /**
     * 线程的主要处理方法
     */
    @SuppressWarnings("rawtypes")
    @Override
    public synchronized void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        try {
            do {
                // Work starts only after wakeUp set ready and tasks are present; otherwise the
                // worker tells the pool a slot is free and sleeps.
                if (ready && tasks.size() != 0) {
                    Runnable task;
                    while (null != (task = pollTask())) {
                        task.run();
                        // clearPending drops the rest of the batch after the current task.
                        // yieldPending stops early but keeps the remaining tasks, which then wait
                        // in the list until the next wakeUp.
                        if (clearPending) {
                            clearPending = false;
                            if (tasks.size() > 0) {
                                tasks.clear();
                                break;
                            }
                        }
                        if (yieldPending) {
                            yieldPending = false;
                            if (tasks.size() > 0) {
                                break;
                            }
                        }
                    }
                    // Clearing ready makes this worker selectable again by acquireThread.
                    ready = false;
                } else {
                    // Releases a waitForSlot caller so acquireThread rescans the workers before
                    // this thread sleeps.
                    pool.notifyWaiters();
                    this.wait();
                }
            } while (!exitRequested);
            exitRequested = false;
        } catch (InterruptedException e) {
        }
    }
}
