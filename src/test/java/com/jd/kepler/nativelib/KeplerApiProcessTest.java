/*
 * Robolectric tests of KeplerApi.process. Each test calls start(), hands a JSON params string to
 * process, and reads back the started intent that Robolectric recorded. Web screens are started
 * from the application context and native screens from the host activity, so opened checks both.
 * The hot-fix test edits the server data before launching, so the app starts with the changed
 * settings.
 */
package com.jd.kepler.nativelib;

import android.app.Activity;
import android.content.Intent;

import com.jd.kepler.nativelib.auth.sdk.WebViewActivity;
import com.jd.kepler.nativelib.config.AppConfig;
import com.jd.kepler.nativelib.module.shoppingcart.ui.ShoppingCartNewActivity;
import com.jd.kepler.nativelib.module.trade.ui.NewFillOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** KeplerApi.process: the screen each type opens, the refused input, the web switch. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KeplerApiProcessTest extends KeplerProcess {
    /**
     * Set by start(); every test has to call start() before process can be called.
     */
    private Activity host;

    private void start() {
        host = driver.launch();
    }

    /** The screen process opened, from the host activity or (web pages) from the application. */
    private Intent opened(String params) {
        // The intent started from the application is taken first, and the host's is the fallback.
        // Each call is expected to start one screen.
        KeplerApi.process(host, params);
        Intent fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return fromApp != null ? fromApp : shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void type1OpensTheHostsProductPageForAResult() {
        start();
        KeplerApi.process(host, "{\"type\":\"1\",\"sku\":\"100001\"}");
        // Type 1 is the only case started for a result. It goes to the host's product page with
        // request code 7888, and the sku is passed as the string extra SKU_ID.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("jd.cdyjy.mommywant.ui.view.ProductDetailActivity", started.intent.getComponent().getClassName());
        assertEquals("100001", started.intent.getStringExtra("SKU_ID"));
        assertEquals(7888, started.requestCode);
    }

    @Test
    public void types2To4OpenTheSdkWebViewWithTheParams() {
        start();
        for (int type = 2; type <= 4; type++) {
            String params = "{\"type\":\"" + type + "\",\"url\":\"https://shop.example/sale/list?id=" + type + "\"}";
            Intent intent = opened(params);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // The whole params string is passed unchanged as the params extra.
            assertEquals(params, intent.getStringExtra("params"));
        }
    }

    @Test
    public void type5OpensTheCartAndType6TheCheckout() {
        start();
        // type is accepted as a JSON number (5) as well as a string ("6").
        assertEquals(ShoppingCartNewActivity.class.getName(), opened("{\"type\":5}").getComponent().getClassName());
        Intent checkout = opened("{\"type\":\"6\",\"isGlobal\":true}");
        assertEquals(NewFillOrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertTrue(checkout.getBooleanExtra("isGlobal", false));
        // The default here is true, so this assertion passes only if isFromCart was actually put
        // as false.
        assertFalse(checkout.getBooleanExtra("isFromCart", true));
    }

    @Test
    public void otherTypesAndBadInputAreRefused() {
        start();
        // An unknown type, a missing type, text that is not JSON and an empty string must all
        // throw IllegalArgumentException. fail(params) names any input that got through.
        for (String params : new String[]{"{\"type\":7}", "{\"sku\":1}", "not json", ""}) {
            try {
                KeplerApi.process(host, params);
                fail(params);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void theHotFixWebSwitchTurnsCartAndCheckoutIntoWebPages() {
        // Set before start(), so the launched app reads the changed hotfix entry.
        server.data.getAsJsonObject("kepler").getAsJsonObject("hotfix").addProperty("useWebFlags", 1);
        start();
        // Waits until AppConfig.webEnabled reads false, the state in which cart and checkout are
        // expected to open as web pages.
        assertTrue(KeplerProcess.await(driver, () -> !AppConfig.webEnabled));
        Intent cart = opened("{\"type\":\"5\"}");
        assertEquals(WebViewActivity.class.getName(), cart.getComponent().getClassName());
        // The web page receives the configured cart URL as its params.
        assertEquals(AppConfig.cartUrl, cart.getStringExtra("params"));
        assertEquals(AppConfig.tradeViewUrl, opened("{\"type\":\"6\"}").getStringExtra("params"));
    }
}
