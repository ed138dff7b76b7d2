/*
 * Checks that AppPrefs, AppPreferences and PreferenceUtil all read and write one shared set of
 * stored values, so a value put through any one of them is read back through the others. It also
 * checks what reads return for keys never written, and that put keeps a value's type. Calls go
 * both through the Robolectric application context and through the context-free boolean overloads.
 */
package jd.cdyjy.mommywant.application;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theThreeNamesShareOneStore() {
        // Each pair writes through one class and reads through another, so these checks pass only
        // if all three classes resolve to the same preferences file; ApplicationImpl.getContext()
        // is expected to reach that file too.
        AppPrefs.putString(context, "cookie", "a2-value");
        assertEquals("a2-value", AppPreferences.getString(ApplicationImpl.getContext(), "cookie", ""));

        AppPreferences.putString(context, "shareurl", "http://share.example/1");
        assertEquals("http://share.example/1", PreferenceUtil.getString(context, "shareurl"));

        PreferenceUtil.putString(context, "sid", "s1");
        assertEquals("s1", AppPreferences.getString(context, "sid", ""));
        assertEquals("s1", PreferenceUtil.getString(context, "sid", ""));
    }

    @Test
    public void missingKeysGiveTheCallersDefaults() {
        // For absent keys, the two-argument getString gives null, getInt gives 0, and the
        // overloads that take a default return that default.
        assertNull(PreferenceUtil.getString(context, "INFO_icon"));
        assertEquals("请设置", PreferenceUtil.getString(context, "INFO_typeDetailDesc", "请设置"));
        assertEquals(0, PreferenceUtil.getInt(context, "INFO_type"));
        assertFalse(PreferenceUtil.getBoolean("isHomeSplashShowed", false));
    }

    @Test
    public void putKeepsTheValueType() {
        // The untyped put stores 2 as an int and "Mia" as a string, so getInt and getString read
        // them back without conversion.
        PreferenceUtil.put(context, "INFO_role", 2);
        PreferenceUtil.put(context, "INFO_nickName", "Mia");
        PreferenceUtil.putBoolean("isHomeSplashShowed", true);
        assertEquals(2, PreferenceUtil.getInt(context, "INFO_role"));
        assertEquals("Mia", PreferenceUtil.getString(context, "INFO_nickName"));
        // A value written by the context-free putBoolean is read back by the overload that takes a
        // context, so both overloads share the store.
        assertTrue(PreferenceUtil.getBoolean(context, "isHomeSplashShowed", false));
    }
}
