package com.jd.kepler.nativelib.common.thread;

import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Vector;

/**
 * 线程池
 * Thread Pool. Uses a thread pool to execute tasks and even lets you use a priority queue to
 * determine the order in which to run them.
 * 使用线程池执行任务，甚至可以使用优先级队列来确定运行它们的顺序。
 */
public class ThreadPool {
    /**
     * 线程池
     */
    protected Vector threads = new Vector();

    /**
     * 是否开始的标识
     */
    protected boolean started = false;

    /**
     * 是否收到线程空闲的通知
     */
    protected boolean notified = false;

    /**
     * 任务队列
     */
    protected PriorityQueue<PriorityTask> taskQueue = new PriorityQueue<>();

    /**
     * 最大线程
     */
    protected int maxSize;

    /**
     * 核心线程
     */
    protected int coreSize;

    /**
     * 构造方法
     *
     * @param maxSize  最大尺寸
     * @param coreSize 核心尺寸
     */
    public ThreadPool(int maxSize, int coreSize) {
        // The constructor creates no threads; start() does.
        this.maxSize = maxSize;
        this.coreSize = coreSize;
    }

    /**
     * 弹出任务
     *
     * @return 返回弹出的任务
     */
    final synchronized PriorityTask pollTask() {
        return taskQueue.poll();
    }

    /**
     * 启动核心线程和调度线程
     */
    public void start() {
        // Each call creates coreSize threads plus a new dispatcher. Calling start twice doubles
        // them.
        started = true;
        for (int i = 0; i < coreSize; i++) {
            TaskThread ext = new TaskThread(this);
            ext.setName("ThreadPool_" + i);
            ext.start();
            // 10 is Thread.MAX_PRIORITY. It is set after start(), while run() also sets its own
            // thread priority.
            ext.setPriority(10);
            threads.add(ext);
        }
        // The dispatcher is the only consumer of taskQueue.
        DispatchThread dispatchThread = new DispatchThread(this);
        dispatchThread.start();
    }

    /**
     * 加入任务队列
     *
     * @param task 任务
     */
    public synchronized void enqueue(PriorityTask task) {
        // The dispatcher waits on the taskQueue monitor, not on the pool. The notify therefore has
        // to be on taskQueue, under its own lock.
        taskQueue.offer(task);
        synchronized (taskQueue) {
            taskQueue.notify();
        }
    }

    /**
     * 提交任务
     *
     * @param task     任务
     * @param priority 优先级
     */
    public synchronized void submit(Runnable task, int priority) {
        // Each Runnable is wrapped in a one-element collection, because the dispatcher casts every
        // queued item to Collection.
        PriorityCollection<Runnable> coll = new PriorityCollection<Runnable>(priority);
        coll.add(task);
        enqueue(coll);
    }

    /**
     * 线程数量
     *
     * @return 返回线程数量
     */
    public int threadCount() {
        return threads.size();
    }

    /**
     * 通知等待者
     */
    protected synchronized void notifyWaiters() {
        notified = true;
        this.notify();
    }

    /**
     * 等待插槽
     *
     * @return 是否等待成功
     */
    protected synchronized boolean waitForSlot() {
        // A notifyWaiters that came before this call (after the caller's scan) ends the wait too;
        // the wait consumes it.
        while (!notified && threadCount() >= maxSize) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                // Returning false makes acquireThread return null.
                return false;
            }
        }
        notified = false;
        return true;
    }

    /**
     * 获取线程
     *
     * @return 返回的线程池线程
     */
    @SuppressWarnings("rawtypes")
    public TaskThread acquireThread() {
        // Loop until a thread is acquired or waiting is interrupted
        while (true) {
            // Look for an available thread
            Iterator itr = threads.iterator();
            TaskThread cur;
            while (itr.hasNext()) {
                cur = (TaskThread) itr.next();
                // A thread that is not ready has no batch in progress and can take new tasks.
                if (!cur.isReady()) {
                    return cur;
                }
            }

            // If we can still handle more threads, create the new thread
            if (threadCount() < maxSize) {
                cur = new TaskThread(this);
                cur.start();
                threads.add(cur);
                return cur;
            }

            // If that fails, wait for someone else to finish
            if (!waitForSlot()) {
                return null;
            }
        }
    }

}
