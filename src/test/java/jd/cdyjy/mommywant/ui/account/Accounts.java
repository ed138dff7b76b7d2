package jd.cdyjy.mommywant.ui.account;

import android.content.Intent;

import android.widget.TextView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import jd.cdyjy.mommywant.AppDriver;
import jd.cdyjy.mommywant.ui.LoginActivity;
import replacement.ReplacementServer;

/**
 * The base of the account tests (each test gets its own server and app driver) and the steps they
 * share: a user registers, then logs in, through the app's screens.
 */
public abstract class Accounts {
    static final String PHONE = "13812345678";
    static final String PASSWORD = "abc12345";

    final ReplacementServer server = start();
    final AppDriver driver = new AppDriver(server);

    private static ReplacementServer start() {
        try {
            return ReplacementServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Registers PHONE with PASSWORD from the login screen; ends on the login screen. */
    static void register(AppDriver driver) {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), -1);
        driver.click("activity_login_regist");
        driver.type("activity_regist_input_cellnumber", PHONE);
        driver.click("activity_regist_agree_jdprotocal_checkbox");
        driver.click("activity_regist_fetch_password_button");
        driver.type("activity_regist_input_message_code", "{sms}");
        driver.click("activity_regist_next_button");
        driver.type("activity_input_password", PASSWORD);
        driver.click("activity_input_password_regist_button");
    }

    /** Types the account and password on the login screen in front and presses login. */
    static void login(AppDriver driver, String account, String password) {
        driver.type("activity_login_input_username", account);
        driver.type("activity_login_input_password", password);
        driver.click("activity_login_button");
    }

    /** A registered user, logged in right after registering (the login screen closes). */
    static void registerAndLogin(AppDriver driver) {
        register(driver);
        login(driver, PHONE, PASSWORD);
        until(driver, () -> !(driver.foreground() instanceof LoginActivity));
    }

    /** The text of the last toast, a plain one or one drawn in the app's toast layout. */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(jd.cdyjy.mommywant.R.id.title)).getText().toString();
    }

    /** Lets the app and the server work until the condition holds (at most a few seconds). */
    static void until(AppDriver driver, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            driver.waitFor(50);
        }
    }
}
