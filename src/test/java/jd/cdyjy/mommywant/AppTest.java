package jd.cdyjy.mommywant;

import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.wjlogin_sdk.util.MD5;
import replacement.ReplacementServer;

/**
 * The base of the tests that run the app against the replacement server: each test gets its own
 * server and app driver. Also the steps many of them share: a user of the sign-in service, signing
 * in, waiting for the app, the last toast.
 */
public abstract class AppTest {
    public static final String PHONE = "13812345678";
    public static final String PASSWORD = "abc12345";

    protected final ReplacementServer server = start();
    protected final AppDriver driver = new AppDriver(server);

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

    /** An account registered earlier with the sign-in service, not signed in. */
    protected static void account() {
        RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putString("user." + PHONE, MD5.encrypt32(PASSWORD)).commit();
    }

    /** Logs the account in on the login screen in front. */
    protected void login() {
        driver.type("activity_login_input_username", PHONE);
        driver.type("activity_login_input_password", PASSWORD);
        driver.click("activity_login_button");
        until(() -> !(driver.foreground() instanceof LoginActivity));
    }

    /** Registers PHONE with PASSWORD from the login screen in front; ends on the login screen. */
    protected static void register(AppDriver driver) {
        driver.click("activity_login_regist");
        driver.type("activity_regist_input_cellnumber", PHONE);
        driver.click("activity_regist_agree_jdprotocal_checkbox");
        driver.click("activity_regist_fetch_password_button");
        driver.type("activity_regist_input_message_code", "{sms}");
        driver.click("activity_regist_next_button");
        driver.type("activity_input_password", PASSWORD);
        driver.click("activity_input_password_regist_button");
    }

    /** Registers PHONE from the login screen in front and logs in, then backs out to the screen that asked. */
    protected void registerAndLogin() {
        register(driver);
        driver.type("activity_login_input_username", PHONE);
        driver.type("activity_login_input_password", PASSWORD);
        driver.click("activity_login_button");
        for (int i = 0; i < 4; i++) {
            driver.back();
        }
    }

    /** Lets the app and the server work until the condition holds (at most a few seconds). */
    protected boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            driver.waitFor(50);
        }
        return condition.getAsBoolean();
    }

    /** The text of the shown view with that id name. */
    protected String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /** The text of the last toast, a plain one or one drawn in the app's toast layout. */
    protected static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.title)).getText().toString();
    }
}
