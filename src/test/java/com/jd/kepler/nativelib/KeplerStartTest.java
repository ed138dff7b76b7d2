/*
 * Starts the SDK inside a lazily created app against a fresh server, then reads what the start
 * left behind: the hot-fix preferences, the patch files kept under the app's files directory, and
 * the requests the server recorded. Each test edits the server data before it touches the
 * application, because the first getApplication call is what starts the app and, with it, the SDK.
 */
package com.jd.kepler.nativelib;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.kepler.nativelib.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The host starts the SDK: hot-fix check, patch download and its MD5 check, the web switch. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KeplerStartTest extends KeplerProcess {

    private SharedPreferences hotfixConfig() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(".mlab_hotfix_config", Context.MODE_PRIVATE);
    }

    private File[] keptPatches() {
        // listFiles gives null when the directory does not exist yet, so a start that kept nothing
        // counts as zero patches.
        File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apatch").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void startingTheAppChecksForAHotFixAndKeepsTheVerifiedPatch() {
        // Touching the application here starts the app and the SDK; the server is already up from
        // the base class.
        RuntimeEnvironment.getApplication();
        assertTrue(KeplerProcess.await(driver, () -> keptPatches().length == 1));
        // The server records the client field of each hot-fix request it answers.
        assertEquals("Android", server.data.getAsJsonObject("kepler").getAsJsonArray("hotfixClients").get(0).getAsJsonObject().get("client").getAsString());
        assertEquals(3, hotfixConfig().getInt("hotFix_version_hotFix", 0));
        assertTrue(hotfixConfig().getBoolean("use_support", false));
        assertTrue(AppConfig.webEnabled);
    }

    @Test
    public void aPatchWhoseMd5DiffersFromTheSignIsDownloadedButNotKept() {
        // A sign that differs from the served patch's MD5 makes the check fail after the download.
        server.data.getAsJsonObject("kepler").getAsJsonObject("hotfix").addProperty("sign", "0123456789abcdef0123456789abcdef");
        RuntimeEnvironment.getApplication();
        assertTrue(KeplerProcess.await(driver, () -> hotfixConfig().contains("com.jingdong.app.kepler.hotpatch")));
        // Half a second more with a condition that never holds, so that a late move into the kept
        // directory would already have happened before the checks below.
        KeplerProcess.await(driver, () -> false, 500);
        assertTrue(new File(hotfixConfig().getString("com.jingdong.app.kepler.hotpatch", "")).exists());
        assertEquals(0, keptPatches().length);
    }
}
