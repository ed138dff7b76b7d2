/*
 * Each flow test stores a signed-in host user in the "wjlogin" preferences, puts a cart on the
 * server under that pin, launches, and asks for the cart count through the web view service. The
 * shared listener appends every outcome to counts. Tests then wait on counts and compare the token
 * in AuthPreferences with the tokens the server has issued. The authorisations helper calls
 * HttpResponseTool.checkSucceed directly and counts the authorisation screens it starts.
 */
package com.jd.kepler.nativelib;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.framework.network.JDNetworkHelper;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.login.OnCartResponseListener;
import com.jd.kepler.nativelib.auth.sdk.WebViewActivity;
import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;
import com.jd.kepler.nativelib.common.http.HttpResponseTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cart request answered with errId 13 is authorised through the host's AppAuthorizationActivity
 * (the signed-in user's A2 buys a code), AuthSuccessActivity trades the code for a token, and the
 * request is retried with it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KeplerAuthTest extends KeplerProcess {
    /**
     * Used as the account, the pin and the key of the server-side user that holds the cart.
     */
    private static final String PIN = "13800000000";
    /**
     * Outcomes in callback order, as "errCode:number" or "failed"; for example, a three-item cart
     * prints as [0:3].
     */
    private final List<String> counts = new ArrayList<>();

    private final OnCartResponseListener listener = new OnCartResponseListener() {
        @Override
        public void onSuccess(String errCode, String number) {
            counts.add(errCode + ":" + number);
        }

        @Override
        public void onFailed() {
            counts.add("failed");
        }
    };

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private void signedIn() {
        app().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putString("account", PIN).putString("pin", PIN)
                .putString("a2", "a2-of-user").putLong("a2time", System.currentTimeMillis()).commit();
    }

    private void inCart(String sku, int num) {
        JsonObject item = new JsonObject();
        item.addProperty("skuId", sku);
        item.addProperty("name", "婴儿湿巾");
        item.addProperty("price", "29.90");
        item.addProperty("num", num);
        JsonArray cart = new JsonArray();
        cart.add(item);
        ReplacementServer.Request byPin = new ReplacementServer.Request();
        byPin.params.put("pin", PIN);
        // Attaches the cart to the server user matched by a request that carries this pin.
        server.user(byPin).add("cart", cart);
    }

    private String pref(String name) {
        // Reads an AuthPreferences value; the tests below expect "" once the value has been
        // cleared.
        return AuthPreferences.getInstance().getString(app(), name);
    }

    private JsonObject tokens() {
        JsonObject kepler = server.data.getAsJsonObject("kepler");
        // An empty object before any token is issued, so size() is then 0.
        return kepler.has("tokens") ? kepler.getAsJsonObject("tokens") : new JsonObject();
    }

    private void askCartCount() {
        KeplerApiManager.getWebViewService().getCartProductNum(app(), listener);
    }

    @Test
    public void aSignedInUsersCartCountIsAuthorisedThroughTheHostAndRetried() {
        signedIn();
        inCart("100001", 3);
        driver.launch();
        askCartCount();
        assertTrue(KeplerProcess.await(driver, () -> !counts.isEmpty()));
        // Exactly one callback, errCode 0 with the three items, shows the retried request
        // succeeded.
        assertEquals("[0:3]", counts.toString());
        String token = pref("token");
        assertTrue(tokens().has(token));
        // The login info keeps the token in a "token=<value>;" segment.
        assertTrue(pref("NATIVE_LOGIN_INFO").contains("token=" + token + ";"));
        // The server keeps no codes that have not been exchanged, so the code bought with A2 was
        // spent on the token.
        assertEquals(0, server.data.getAsJsonObject("kepler").getAsJsonObject("codes").size());
    }

    @Test
    public void anotherRequestCheckedWhileTheCartCountIsAuthorisedLeavesItToBeRetried() throws Exception {
        signedIn();
        inCart("100001", 3);
        driver.launch();
        askCartCount();
        // Polls for up to 200 × 50 ms = 10 s, idling the main looper so posted work runs, until
        // the authorisation screen starts. peek leaves the intent in place.
        for (int i = 0; i < 200 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("jd.cdyjy.mommywant.ui.view.AppAuthorizationActivity",
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        // a reply to another request, which needs no authorisation, comes in before the authorisation ends
        assertTrue(HttpResponseTool.checkSucceed(null, "{\"errId\":\"0\"}", app()));
        // The pending count still arrives once as [0:3], so the unrelated success reply did not
        // end the waiting retry.
        assertTrue(KeplerProcess.await(driver, () -> !counts.isEmpty()));
        assertEquals("[0:3]", counts.toString());
    }

    @Test
    public void cancelAuthClearsTokenAndCookieSoTheNextRequestIsAuthorisedAgain() {
        signedIn();
        driver.launch();
        askCartCount();
        // With no cart set up, this first count comes back as 0:0.
        assertTrue(KeplerProcess.await(driver, () -> counts.size() == 1));

        KeplerApiManager.getWebViewService().cancelAuth(app());
        assertEquals("", pref("token"));
        assertEquals("", pref("NATIVE_LOGIN_INFO"));
        // cancelAuth must empty the token, the login info and the shared request queue's cookie.
        assertEquals("", JDNetworkHelper.getGlobalJDRequestQueue().getQueueCookie());

        askCartCount();
        assertTrue(KeplerProcess.await(driver, () -> counts.size() == 2));
        // The second count needs a new authorisation, which is why the server ends up having
        // issued two tokens.
        assertEquals("[0:0, 0:0]", counts.toString());
        assertEquals(2, tokens().size());
    }

    @Test
    public void aTokenReplyWithoutARefreshTokenFailsAndOpensTheLoginPage() {
        // The server's token reply will carry no refresh token.
        server.data.getAsJsonObject("kepler").getAsJsonObject("token").addProperty("refreshTokens", false);
        signedIn();
        driver.launch();
        askCartCount();
        assertTrue(KeplerProcess.await(driver, () -> driver.foreground() instanceof WebViewActivity));
        assertTrue(driver.foreground().getIntent().getStringExtra("params").contains("/kepler/login?"));
        // The toast text includes the trailing space.
        assertEquals("授权失败 ", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("token"));
        // On this failure path the listener is never called, and no token is stored.
        assertTrue(counts.isEmpty());
    }

    @Test
    public void aHostUserNotSignedInGetsNoCodeAndNoToken() {
        driver.launch();
        askCartCount();
        // The predicate is never true, so this simply waits out the 2000 timeout before checking
        // that nothing happened.
        KeplerProcess.await(driver, () -> false, 2000);
        assertFalse(driver.foreground() instanceof WebViewActivity);
        assertEquals(0, tokens().size());
        assertEquals("", pref("token"));
        assertTrue(counts.isEmpty());
    }

    /**
     * Sends one reply with the given errId and a nextUrl carrying the flag. Only errId 13 should
     * count as failed. The loop drains every started intent, checks that each one is the host's
     * AppAuthorizationActivity naming AuthSuccessActivity, and returns how many there were, so the
     * next call starts clean.
     */
    private int authorisations(String errId, int flag) throws Exception {
        String reply = "{\"errId\":\"" + errId + "\",\"nextUrl\":\"https://passport.shop.example/kepler/redirect?flag=" + flag
                + "&redirect_url=http%3A%2F%2Fshop.example%2Fcart%2Fcartview\"}";
        boolean succeeded = HttpResponseTool.checkSucceed(null, reply, app());
        assertEquals(!"13".equals(errId), succeeded);
        int n = 0;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertEquals("jd.cdyjy.mommywant.ui.view.AppAuthorizationActivity", i.getComponent().getClassName());
            assertEquals("com.jd.kepler.nativelib.auth.login.AuthSuccessActivity", i.getStringExtra("actName"));
            n++;
        }
        return n;
    }

    @Test
    public void errId13StartsOneAuthorisationForTheFlagsNoTokenResetAndTimeout() throws Exception {
        // With errId 13, flags 1001, 1003 and 1004 each start one authorisation and 1005 and 1002
        // start none. With errId 0, 1001 starts none.
        assertEquals(1, authorisations("13", 1001));
        assertEquals(1, authorisations("13", 1003));
        assertEquals(1, authorisations("13", 1004));
        assertEquals(0, authorisations("13", 1005));
        assertEquals(0, authorisations("13", 1002));
        assertEquals(0, authorisations("0", 1001));
    }
}
