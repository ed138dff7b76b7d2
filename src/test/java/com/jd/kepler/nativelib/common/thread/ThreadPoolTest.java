package com.jd.kepler.nativelib.common.thread;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The shared pool's dispatcher waits for a free thread when all are busy. */
public class ThreadPoolTest {

    @Test(timeout = 10000)
    public void anIdleSignalJustBeforeTheDispatcherWaitsStillEndsTheWait() {
        ThreadPool pool = new ThreadPool(0, 0);
        pool.notifyWaiters();
        assertTrue(pool.waitForSlot());
    }
}
