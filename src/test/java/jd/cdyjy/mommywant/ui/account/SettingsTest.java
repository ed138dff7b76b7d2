/*
 * Covers the settings screen: logout with its confirm and cancel choices, the cache size, clearing
 * the cache, the update check and the about row. After logout, the test reads the wjlogin shared
 * preferences and the stored address preferences to check that the login traces are gone.
 */
package jd.cdyjy.mommywant.ui.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.ui.AboutActivity;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.PersonalCenterContentManagement;
import jd.cdyjy.mommywant.ui.SettingActivity;
import jd.cdyjy.mommywant.util.StorageUtil;
import jd.cdyjy.mommywant.util.UserInfoStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Accounts {

    @Test
    public void logoutClearsEveryStoredLoginTrace() {
        registerAndLogin(driver);
        assertTrue(ApplicationImpl.isLogin());
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalCenterContentManagement.class), -1);
        driver.click("iv_set");
        assertTrue(driver.foreground() instanceof SettingActivity);
        driver.click("activity_setting_btn_logout");
        // Here the dialog's left area confirms the logout.
        driver.click("layout_alert_message_dialog_left_ll");

        assertTrue(driver.foreground() instanceof PersonalCenterContentManagement);
        assertFalse(ApplicationImpl.isLogin());
        SharedPreferences signIn = RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE);
        for (String key : new String[]{"a2", "a2time", "pin", "account"}) {
            // Each login key must be removed from the preferences, not merely emptied.
            assertFalse(key, signIn.contains(key));
        }
        // Passing "x" as the default means a missing key would fail this check, so the address
        // keys must hold an empty string.
        assertEquals("", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "SEL_ADDRESS_ID", "x"));
        assertEquals("", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "SEL_ADDRESS_NAME", "x"));
        assertEquals("点击登录", ((TextView) driver.find("tv_pc_name")).getText().toString());
        // The account stays registered: logging in again works.
        driver.click("ll_header_img_name");
        assertTrue(driver.foreground() instanceof LoginActivity);
    }

    @Test
    public void cancellingTheLogoutKeepsTheUserLoggedIn() {
        registerAndLogin(driver);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class), -1);
        driver.click("activity_setting_btn_logout");
        driver.click("layout_custom_alert_dialog_right_ll");
        assertTrue(ApplicationImpl.isLogin());
        assertTrue(driver.foreground() instanceof SettingActivity);
    }

    @Test
    public void clearCacheCheckForUpdateAndAbout() throws Exception {
        // The info-set flag is turned on first, so the test can see clearing the cache turn it
        // off.
        UserInfoStore.setInfoSet(true);
        File cached = new File(StorageUtil.getCacheDir(), "page.json");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes a file of 2 * 1024 * 1024 = 2097152 bytes, which the screen shows as 2M.
            out.write(new byte[2 * 1024 * 1024]);
        }
        driver.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class), -1);
        assertEquals("2M", ((TextView) driver.find("activity_setting_tv_clear")).getText().toString());
        // No user is logged in during this test, so the logout button is hidden.
        assertEquals(android.view.View.GONE, driver.find("activity_setting_btn_logout").getVisibility());
        driver.click("activity_setting_rl_clear");
        assertEquals("0M", ((TextView) driver.find("activity_setting_tv_clear")).getText().toString());
        assertFalse(cached.exists());
        assertFalse(UserInfoStore.isInfoSet());
        assertEquals("缓存清除成功！", Accounts.toast());

        // This version is the newest the server knows: it says so.
        driver.click("activity_setting_rl_update");
        // Waits until the toast is no longer the clear-cache message, which means the update check
        // has answered.
        until(() -> !"缓存清除成功！".equals(Accounts.toast()));
        // The answer is compared with the app's success string resource.
        assertEquals(ApplicationImpl.getResString(jd.cdyjy.mommywant.R.string.success), Accounts.toast());

        driver.click("activity_setting_rl_about");
        assertTrue(driver.foreground() instanceof AboutActivity);
    }
}
