package jd.cdyjy.mommywant.ui.home;

import org.junit.After;
import org.junit.Before;

import jd.cdyjy.mommywant.AppDriver;
import jd.cdyjy.mommywant.ui.home.data.HomeArticleCache;
import jd.cdyjy.mommywant.util.cache.CacheManager;
import replacement.ReplacementServer;

/** The base of the home tests: each test gets its own server and app driver. */
public abstract class FreshHome {
    ReplacementServer server;
    AppDriver driver;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start();
        driver = new AppDriver(server);
        // What the app keeps in memory outlives a test here: start each from the server.
        CacheManager.getInstance().clearCache();
        HomeArticleCache.getInstance().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
