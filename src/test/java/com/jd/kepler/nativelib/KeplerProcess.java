package com.jd.kepler.nativelib;

import android.os.Looper;

import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.config.AppConfig;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import jd.cdyjy.mommywant.AppDriver;
import replacement.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK keeps its start-up in static fields, as a process does; Robolectric runs all tests in
 * one JVM, so each test starts the SDK as a new process would (see @LazyApplication on the tests:
 * the app, and with it the SDK, starts once the server is up). The base of the SDK tests: each
 * test gets its own server and app driver.
 */
public abstract class KeplerProcess {
    protected ReplacementServer server;
    protected AppDriver driver;

    @Before
    public void startFresh() throws Exception {
        Field initialized = KeplerApiManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        // and a new shared thread pool: a thread still busy with an earlier test's task is not this one's
        Field pool = com.jd.kepler.nativelib.common.thread.TaskThread.class.getDeclaredField("sharedPool");
        pool.setAccessible(true);
        pool.set(null, null);
        AppConfig.webEnabled = true;
        server = ReplacementServer.start();
        driver = new AppDriver(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the app run (main thread and network) until the condition holds (at most 10 s unless told). */
    protected static boolean await(AppDriver driver, BooleanSupplier condition) {
        return await(driver, condition, 10000);
    }

    protected static boolean await(AppDriver driver, BooleanSupplier condition, long millis) {
        for (int i = 0; i < millis / 50 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            driver.settle();
        }
        return condition.getAsBoolean();
    }
}
