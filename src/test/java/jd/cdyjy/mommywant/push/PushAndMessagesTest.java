/*
 * Covers push messages and the system messages that GetNotificationService polls for, using the
 * driver and until helpers inherited from AppTest. A push is posted as a notification, and tapping
 * it opens the screen named in its extras JSON. While the home screen's guide is showing, the
 * target waits until the guide finishes. Each polled system message type opens its own screen, and
 * a later poll through the service's remote interface posts nothing again. openHome sets both
 * guide flags before launching HomeTabActivity.
 */
package jd.cdyjy.mommywant.push;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.AppTest;
import jd.cdyjy.mommywant.GetNotificationService;
import jd.cdyjy.mommywant.RemoteInterface;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.ui.ArticleDetailsActivity;
import jd.cdyjy.mommywant.ui.ExpertOnlineActivity;
import jd.cdyjy.mommywant.ui.TopicDetailActivity;
import jd.cdyjy.mommywant.ui.WebViewActivity;
import jd.cdyjy.mommywant.ui.home.HomeTabActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages (JPush) and the system messages the notification service polls for. */
@RunWith(RobolectricTestRunner.class)
public class PushAndMessagesTest extends AppTest {
    /**
     * Push extras of category "jump" with articleId 1001; tapping opens ArticleDetailsActivity
     * with ARTICLE_ID "1001".
     */
    private static final String ARTICLE = "{\"category\":\"jump\",\"sourceValue\":\"article_1001\",\"articleId\":\"1001\"}";


    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void openHome(boolean guided) {
        // false leaves the home guides unfinished, so the home screen shows its guide; true marks
        // them done.
        PreferenceUtil.putBoolean("isHomeUserFeatureGuied", guided);
        PreferenceUtil.putBoolean("isHomeSplashShowed", guided);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class), -1);
    }

    @Test
    public void aPushMessageIsNotifiedAndItsTapOpensTheArticle() throws Exception {
        openHome(true);
        driver.push("新文章", "宝宝第一次发烧怎么办", ARTICLE, false);
        // The push is posted as notification id 10001 with the message text as its body, and
        // tapping it removes the notification.
        assertEquals("宝宝第一次发烧怎么办", shadowOf(notifications()).getNotification(10001).extras.getCharSequence("android.text").toString());
        driver.tapNotification(10001);
        assertTrue(driver.foreground() instanceof ArticleDetailsActivity);
        assertEquals("1001", driver.foreground().getIntent().getStringExtra("ARTICLE_ID"));
        assertNull(shadowOf(notifications()).getNotification(10001));
    }

    @Test
    public void whileTheGuideShowsTheTargetWaitsUntilItEnds() {
        openHome(false);
        // With the guide showing, the pushed article is held rather than opened.
        driver.push("", "", ARTICLE, true);
        assertTrue(!(driver.foreground() instanceof ArticleDetailsActivity));
        driver.click("info_2");
        PreferenceUtil.putBoolean("isHomeSplashShowed", true);
        // The held target opens only after the splash flag is set and onGuideFinished runs,
        // followed by a settle.
        jd.cdyjy.mommywant.ui.home.data.HomeGuideHelper.onGuideFinished();
        driver.settle();
        assertTrue(driver.foreground() instanceof ArticleDetailsActivity);
    }

    @Test
    public void eachSystemMessageTypeOpensItsScreenAndShowsOnce() throws Exception {
        openHome(true);
        // Waits for the service's poll to post four notifications, ids 1 to 4, each opening a
        // different screen.
        until(() -> shadowOf(notifications()).size() == 4);
        assertEquals(4, shadowOf(notifications()).size());
        driver.tapNotification(1);
        assertTrue(driver.foreground() instanceof WebViewActivity);
        assertEquals("https://shop.example/sale/list?id=7&activityId=7", driver.foreground().getIntent().getStringExtra("url"));
        driver.back();
        driver.tapNotification(2);
        assertTrue(driver.foreground() instanceof TopicDetailActivity);
        assertEquals(101, driver.foreground().getIntent().getIntExtra("topicid", 0));
        driver.back();
        driver.tapNotification(3);
        assertTrue(driver.foreground() instanceof ExpertOnlineActivity);
        driver.back();
        driver.tapNotification(4);
        assertTrue(driver.foreground() instanceof HomeTabActivity);
        // After the messages are handled, the stored messageId is 14.
        assertEquals(14, AppPreferences.getInt(RuntimeEnvironment.getApplication(), "messageId"));

        // Asked again, as the service's monitor asks every ten minutes: nothing new is posted.
        RuntimeEnvironment.getApplication().bindService(new Intent(RuntimeEnvironment.getApplication(), GetNotificationService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    // Calls getMessage through the binder to trigger the same poll the service
                    // runs on its own.
                    RemoteInterface.Stub.asInterface(binder).getMessage();
                } catch (android.os.RemoteException e) {
                    // Rethrown unchecked, since onServiceConnected cannot throw checked
                    // exceptions.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        driver.settle();
        // After the repeated poll settles, no notification is present, so already handled messages
        // are not shown again.
        assertEquals(0, shadowOf(notifications()).size());
    }
}
