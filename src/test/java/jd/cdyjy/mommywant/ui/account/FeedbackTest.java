/*
 * Drives the feedback screen and the QR-code page through the app driver, then checks the fake
 * server's data and the latest toast. The first test logs a user in so the stored feedback carries
 * the phone as its pin. The blank-input test runs without signing in, because it expects nothing
 * to reach the server.
 */
package jd.cdyjy.mommywant.ui.account;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.ui.PersonalCenterContentManagement;
import jd.cdyjy.mommywant.ui.PersonalMyFeedbackActivity;
import jd.cdyjy.mommywant.ui.ShareQrCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends Accounts {

    @Test
    public void feedbackSentFromThePersonalCentreReachesTheServer() {
        registerAndLogin(driver);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalCenterContentManagement.class), -1);
        driver.click("tv_pc_my_feedback");
        assertTrue(driver.foreground() instanceof PersonalMyFeedbackActivity);
        // The blanks around the text are there on purpose: the server record must hold the text
        // without them, which shows it is trimmed before sending.
        driver.type("input", "  希望多些辅食文章  ");
        driver.click("btn_send");
        until(() -> driver.foreground() instanceof PersonalCenterContentManagement);

        // The server keeps feedback as a JSON array, and index 0 is the only entry this test
        // creates.
        JsonObject sent = server.data.getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("希望多些辅食文章", sent.get("content").getAsString());
        assertEquals(Accounts.PHONE, sent.get("pin").getAsString());
        assertEquals("感谢您的反馈", Accounts.toast());
    }

    @Test
    public void blankFeedbackIsNotSent() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalMyFeedbackActivity.class), -1);
        driver.type("input", "   ");
        // The button is still enabled for blank input, so the refusal has to come from the send
        // handler's own check.
        assertTrue(driver.find("btn_send").isEnabled());
        driver.click("btn_send");
        assertEquals("请输入内容", Accounts.toast());
        assertFalse(server.data.has("feedback"));
        assertFalse(driver.foreground().isFinishing());
    }

    @Test
    public void theQrCodePageClosesOnItsCloseLink() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ShareQrCodeActivity.class), -1);
        driver.click("tv_close");
        // A null foreground means the close link finished the page and nothing is left in front.
        assertTrue(driver.foreground() == null);
    }
}
