package jd.cdyjy.mommywant.ui.account;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.AppDriver;
import jd.cdyjy.mommywant.AppTest;
import jd.cdyjy.mommywant.ui.LoginActivity;

/**
 * The base of the account tests (each test gets its own server and app driver) and the steps they
 * share: a user registers, then logs in, through the app's screens.
 */
public abstract class Accounts extends AppTest {
    /** Opens the login screen and registers PHONE with PASSWORD from it; ends on the login screen. */
    public static void register(AppDriver driver) {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), -1);
        AppTest.register(driver);
    }

    /** Types the account and password on the login screen in front and presses login. */
    static void login(AppDriver driver, String account, String password) {
        driver.type("activity_login_input_username", account);
        driver.type("activity_login_input_password", password);
        driver.click("activity_login_button");
    }

    /** A registered user, logged in right after registering (the login screen closes). */
    void registerAndLogin(AppDriver driver) {
        register(driver);
        login(driver, PHONE, PASSWORD);
        until(() -> !(driver.foreground() instanceof LoginActivity));
    }
}
