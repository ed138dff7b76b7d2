/*
 * Single-method contract: getPriority gives the value a task is ordered by.
 */
package com.jd.kepler.nativelib.common.thread;

/**
 * 带优先级的任务，ThreadPool 的队列按优先级排序
 */
public interface PriorityTask {

    int getPriority();
}
