/*
 * A list of tasks that carries one fixed priority, so a whole batch can sit in the pool's
 * PriorityQueue as one element and be handed to a single worker.
 */
package com.jd.kepler.nativelib.common.thread;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 优先级集合
 */
public class PriorityCollection<T>  extends ArrayList<T> implements PriorityTask, Comparable<PriorityTask> {

    private static final long serialVersionUID = -8354086858658476004L;

    /**
     * 优先级
     */
    private int priority;

    public PriorityCollection(int priority) {
        super();
        this.priority = priority;
    }

    public PriorityCollection(int initialCapacity, int priority) {
        super(initialCapacity);
        this.priority = priority;
    }

    public PriorityCollection(Collection<? extends T> collection, int priority) {
        super(collection);
        this.priority = priority;
    }

    @Override
    public int compareTo(PriorityTask another) {
        // Orders by ascending priority, so the pool's PriorityQueue polls a batch of priority 0
        // before one of priority 1. Equal priorities return 0 and leave their order to the queue.
        if (this.getPriority() > another.getPriority()) {
            return 1;
        }
        if (this.getPriority() < another.getPriority()) {
            return -1;
        }
        return 0;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
