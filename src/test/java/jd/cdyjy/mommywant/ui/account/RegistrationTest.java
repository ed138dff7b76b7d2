/*
 * Walks registration from the login screen. The user enters a phone number with the agreement box
 * ticked, then the SMS code, then a password, and finally logs in. Other tests check that a wrong
 * code, an already registered number, a short number and a short password are each refused with a
 * toast while the screen stays open. The last test checks that the find-password link opens a web
 * page.
 */
package jd.cdyjy.mommywant.ui.account;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.InputMessageCodeActivity;
import jd.cdyjy.mommywant.ui.InputPasswordActivity;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.RegistActivity;
import jd.cdyjy.mommywant.ui.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends Accounts {

    @Test
    public void newUserRegistersWithTheSmsCodeSetsAPasswordAndLogsIn() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), -1);
        driver.click("activity_login_regist");
        assertTrue(driver.foreground() instanceof RegistActivity);
        driver.type("activity_regist_input_cellnumber", Accounts.PHONE);
        // The agreement box is ticked before the code is requested.
        driver.click("activity_regist_agree_jdprotocal_checkbox");
        driver.click("activity_regist_fetch_password_button");
        assertTrue(driver.foreground() instanceof InputMessageCodeActivity);
        driver.type("activity_regist_input_message_code", "{sms}");
        driver.click("activity_regist_next_button");
        assertTrue(driver.foreground() instanceof InputPasswordActivity);
        driver.type("activity_input_password", Accounts.PASSWORD);
        driver.click("activity_input_password_regist_button");
        assertEquals("注册成功", Accounts.toast());

        Accounts.login(driver, Accounts.PHONE, Accounts.PASSWORD);
        until(() -> driver.foreground() instanceof InputPasswordActivity);
        // Success is read from the application's login state, and its pin is the registered phone
        // number.
        assertTrue(ApplicationImpl.isLogin());
        assertEquals(Accounts.PHONE, ApplicationImpl.getPin());
    }

    @Test
    public void aWrongSmsCodeAndAnAlreadyRegisteredNumberAreRefused() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), -1);
        driver.click("activity_login_regist");
        driver.type("activity_regist_input_cellnumber", Accounts.PHONE);
        driver.click("activity_regist_agree_jdprotocal_checkbox");
        driver.click("activity_regist_fetch_password_button");
        // Putting "x" in front of the code the driver received makes the typed code differ from
        // it, so it is refused.
        driver.type("activity_regist_input_message_code", "x" + driver.smsCode());
        driver.click("activity_regist_next_button");
        assertEquals("短信验证码错误", Accounts.toast());
        assertTrue(driver.foreground() instanceof InputMessageCodeActivity);

        // The right code, typed on the same screen, then moves on to the password step and
        // registers the number.
        driver.type("activity_regist_input_message_code", "{sms}");
        driver.click("activity_regist_next_button");
        driver.type("activity_input_password", Accounts.PASSWORD);
        driver.click("activity_input_password_regist_button");
        // The three back steps end on RegistActivity, as asserted next, so the now-registered
        // number can be submitted again.
        driver.back();
        driver.back();
        driver.back();
        assertTrue(driver.foreground() instanceof RegistActivity);
        driver.click("activity_regist_fetch_password_button");
        assertEquals("该手机号码已被注册，请更换手机号码", Accounts.toast());
        assertTrue(driver.foreground() instanceof RegistActivity);
    }

    @Test
    public void shortNumbersAndShortPasswordsAreRefused() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class), -1);
        // This ten-digit number is refused before any code is requested.
        driver.type("activity_regist_input_cellnumber", "1381234567");
        driver.click("activity_regist_agree_jdprotocal_checkbox");
        driver.click("activity_regist_fetch_password_button");
        assertEquals("请输入正确的手机号码", Accounts.toast());
        assertTrue(driver.foreground() instanceof RegistActivity);

        driver.start(new Intent(RuntimeEnvironment.getApplication(), InputPasswordActivity.class)
                .putExtra("phoneNumber", Accounts.PHONE), -1);
        // The input is trimmed first: "  12345 " leaves five characters, under the six required.
        driver.type("activity_input_password", "  12345 ");
        driver.click("activity_input_password_regist_button");
        assertEquals("密码不能小于6位数", Accounts.toast());
        assertFalse(driver.foreground().isFinishing());
    }

    @Test
    public void findPasswordOpensTheSignInServicesPage() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), -1);
        driver.click("activity_find_password");
        assertTrue(driver.foreground() instanceof WebViewActivity);
        // Find password opens a web view on the sign-in service's find-password address.
        assertTrue(driver.foreground().getIntent().getStringExtra("url").startsWith("https://login.example/cgi-bin/m/mfindpwd"));
    }
}
