/*
 * Covers the login screen. A login asked for by a personal-centre row reopens that row's target
 * once it succeeds, and afterwards the stored preferences and user info are checked. Other tests
 * cover wrong or unknown credentials, blank fields, the dialog shown when a state chosen before
 * login meets the account's, and the image code demanded after repeated wrong passwords. Most
 * tests first register the shared PHONE and PASSWORD through Accounts.register, which leaves the
 * login screen in front. The blank-field test skips this and opens the login screen directly.
 */
package jd.cdyjy.mommywant.ui.account;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.PersonalCenterContentManagement;
import jd.cdyjy.mommywant.ui.WebViewActivity;
import jd.cdyjy.mommywant.util.UserInfoStore;
import jd.wjlogin_sdk.util.MD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Accounts {

    @Test
    public void loginAskedForByTheOrdersRowReturnsOkAndTheOrdersOpen() {
        Accounts.register(driver);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalCenterContentManagement.class), -1);
        // The orders row needs a login, so while signed out it opens the login screen instead of
        // the orders page.
        driver.click("tv_pc_all_order_form");
        assertTrue(driver.foreground() instanceof LoginActivity);

        Accounts.login(driver, Accounts.PHONE, Accounts.PASSWORD);
        until(() -> driver.foreground() instanceof WebViewActivity);
        // After login the app opens the page the row asked for, with its address and title passed
        // as intent extras.
        assertEquals("http://mall.example/newAllOrders/newAllOrders.action", driver.foreground().getIntent().getStringExtra("url"));
        assertEquals("全部订单", driver.foreground().getIntent().getStringExtra("title"));
        // The account prefs, the user info and the default address of the account are stored.
        assertEquals(Accounts.PHONE, PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "account"));
        // The password is stored as the MD5.encrypt32 digest of PASSWORD, not as typed.
        assertEquals(MD5.encrypt32(Accounts.PASSWORD), PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "password"));
        assertEquals(Accounts.PHONE, PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "pin"));
        // The cookie preference holds the same value the login helper returns from getA2.
        assertEquals(ApplicationImpl.getLoginHelper().getA2(), PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "cookie"));
        assertEquals("1,72,2799,0", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "SEL_ADDRESS_ID", ""));
        assertTrue(UserInfoStore.isInfoSet());
        // The server gives this account 20 points; the personal centre shows the same value as
        // 乐豆20.
        assertEquals("20", UserInfoStore.loadUserInfo().points);
    }

    @Test
    public void loginAskedForByAnH5ListReturnsItsTypeAndTheListOpens() {
        Accounts.register(driver);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalCenterContentManagement.class), -1);
        driver.click("tv_pc_collect");
        // The collect row passes type 1 to the login screen, and the list opened after login
        // carries it in its address as type=1.
        assertEquals(1, driver.foreground().getIntent().getIntExtra("type", -1));

        Accounts.login(driver, Accounts.PHONE, Accounts.PASSWORD);
        until(() -> driver.foreground() instanceof WebViewActivity);
        assertTrue(driver.foreground().getIntent().getStringExtra("url").contains("type=1"));
    }

    @Test
    public void aWrongPasswordAndAnUnknownAccountAreRefused() {
        Accounts.register(driver);
        // The first try uses the registered account with a wrong password, the second an
        // unregistered number with the right password; the server answers each with its own
        // message.
        Accounts.login(driver, Accounts.PHONE, "abc123456");
        assertEquals("账号或密码不正确", Accounts.toast());
        Accounts.login(driver, "13900000000", Accounts.PASSWORD);
        assertEquals("您输入的账号不存在，请核对后重试。", Accounts.toast());
        // Neither refusal logs the user in or closes the login screen.
        assertFalse(ApplicationImpl.isLogin());
        assertTrue(driver.foreground() instanceof LoginActivity);
        assertFalse(driver.foreground().isFinishing());
    }

    @Test
    public void emptyFieldsAreRefused() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), -1);
        driver.type("activity_login_input_username", Accounts.PHONE);
        // With only the account typed the button stays disabled, so an empty password field is
        // enough to keep it off.
        assertFalse(driver.find("activity_login_button").isEnabled());
        // blanks count as empty: the button stays disabled and a tap on it does nothing
        Accounts.login(driver, "   ", Accounts.PASSWORD);
        assertFalse(driver.find("activity_login_button").isEnabled());
        Accounts.login(driver, Accounts.PHONE, "   ");
        // No toast at all shows that the taps on the disabled button never reached a login
        // request.
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
        assertFalse(ApplicationImpl.isLogin());
        assertFalse(driver.foreground().isFinishing());
    }

    @Test
    public void aStateChosenBeforeLoginMayOverwriteTheAccountsState() {
        Accounts.register(driver);
        // Marks the local user info as set, with state type 1, before logging in. The login then
        // finds a local state next to the account's state on the server and raises a dialog.
        UserInfoStore.setInfoSet(true);
        UserInfoStore.setTypeDetail("1000", "备孕中", 1);
        Accounts.login(driver, Accounts.PHONE, Accounts.PASSWORD);
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // The dialog's right button keeps the local choice, so the server's state type becomes 1,
        // the value set before login.
        driver.click("layout_alert_message_dialog_button_right");
        until(() -> !(driver.foreground() instanceof LoginActivity));
        assertEquals(1, server.data.getAsJsonObject("users").getAsJsonObject(Accounts.PHONE)
                .getAsJsonObject("state").get("type").getAsInt());
        assertTrue(ApplicationImpl.isLogin());
    }

    @Test
    public void threeWrongPasswordsAskForTheImageCode() {
        Accounts.register(driver);
        // Three wrong passwords in a row make the login screen show the image-code field.
        for (int i = 0; i < 3; i++) {
            Accounts.login(driver, Accounts.PHONE, "abc123456");
        }
        assertEquals(android.view.View.VISIBLE, driver.find("autoCodeLayout").getVisibility());
        // Once the code field is shown, even the right password is refused until a code is typed.
        Accounts.login(driver, Accounts.PHONE, Accounts.PASSWORD);
        assertEquals("请输入验证码", Accounts.toast());
        assertFalse(ApplicationImpl.isLogin());

        driver.type("autoCode", "{imagecode}");
        // Only the button is pressed here, because both credential fields still hold the right
        // values from the last login call.
        driver.click("activity_login_button");
        until(() -> !(driver.foreground() instanceof LoginActivity));
        assertTrue(ApplicationImpl.isLogin());
    }
}
