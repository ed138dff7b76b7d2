/*
 * Drives the checkout's receiver list and address form under Robolectric against the replacement
 * server. Each test checks both the screens and the address array that the server stores for the
 * signed-in user. signedIn writes the host login, launches the app and waits for the SDK token.
 * open then starts a screen and waits for its content. pick walks the region lists by name, and
 * rows and longClick find visible list rows by walking the view tree. CouponTest and InvoiceTest
 * reuse signedIn, PIN and toast, so their checkouts run as this same user.
 */
package com.jd.kepler.nativelib.module.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.kepler.nativelib.KeplerProcess;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;
import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.controller.AddressController;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;
import com.jd.kepler.nativelib.module.trade.ui.EditOrderAddressActivityNew;
import com.jd.kepler.nativelib.module.trade.ui.EditOrderAddressListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.AppDriver;
import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checkout's receiver list and form against KeplerAddress: the signed-in host user's
 * addresses (the account starts with one), added, chosen, made default and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddressListTest extends KeplerProcess {
    /**
     * Serves as account and pin in the stored login, and as the key server.user looks the user up
     * by, so the screens and the assertions read the same record.
     */
    static final String PIN = "13800000001";

    /**
     * The host user is signed in and the SDK authorised, as on the way to the checkout (a cart
     * request gets the token through the host).
     */
    static void signedIn(AppDriver driver) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the login is stored before driver.launch reads it;
        // a2time is set to now so the stored login is current.
        app.getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putString("account", PIN).putString("pin", PIN)
                .putString("a2", "a2-of-user").putLong("a2time", System.currentTimeMillis()).commit();
        driver.launch();
        // The cart-count request is sent only for its side effect, so it has no listener; the
        // assertion below passes only once a non-empty token is stored.
        KeplerApiManager.getWebViewService().getCartProductNum(app, null);
        assertTrue(await(driver, () -> !AuthPreferences.getInstance().getString(app, "token").isEmpty()));
        driver.waitFor(2000); // the splash has gone on to the guide
    }

    static JsonArray addresses(ReplacementServer server) {
        // Builds a request carrying only the pin, the same key the server uses to find this user's
        // record.
        ReplacementServer.Request byPin = new ReplacementServer.Request();
        byPin.params.put("pin", PIN);
        return server.user(byPin).getAsJsonArray("addresses");
    }

    Activity open(Class<? extends Activity> screen) {
        signedIn(driver);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), screen), -1);
        // Either the seeded receiver's name or the create label counts as loaded, so the helper
        // serves a list that has entries and a form that starts empty.
        assertTrue(await(driver, () -> driver.texts().stream().anyMatch(t -> t.contains("王小丫") || t.contains("新建"))));
        return driver.foreground();
    }

    /** Taps the row of a region list that shows this name. */
    static void pick(AppDriver driver, String list, String name) {
        // Each region level is shown only after the level above is picked, so the list is awaited
        // before its adapter is read.
        assertTrue(await(driver, () -> driver.foreground().findViewById(id(list)).isShown()));
        ListView view = (ListView) driver.find(list);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Items are compared with equals, so the adapter must hold the plain names; the first
            // match is clicked, with a null view and i as both position and id.
            if (name.equals(view.getAdapter().getItem(i))) {
                view.performItemClick(null, i, i);
                driver.settle();
                return;
            }
        }
        fail("no " + name + " in " + list);
    }

    static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when no id resource has that name, and rows would then match
        // only views whose id is 0.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void anAddressAddedFromTheListIsListedAndChosen() {
        Activity list = open(EditOrderAddressListActivity.class);
        // The account's single starting address carries the default marker.
        assertTrue(driver.texts().contains("[默认]"));
        driver.click("edit_order_address_list_create");
        assertTrue(driver.foreground() instanceof EditOrderAddressActivityNew);
        driver.waitFor(500); // the form watches the address field half a second after it opens
        driver.type("order_receiver_name_content", "李小妈");
        driver.type("order_receiver_mobile_content", "13912345678");
        driver.click("order_receiver_region_content");
        pick(driver, "list_province", "江苏省");
        pick(driver, "list_city", "南京市");
        pick(driver, "list_county", "玄武区");
        pick(driver, "list_town", "新街口街道");
        // The four picked levels are joined into one label on the form.
        assertTrue(driver.texts().contains("江苏省南京市玄武区新街口街道"));
        driver.type("customer_addr_content", "中山路8号");
        driver.click("comfirm_addr");

        // The form returns to the same list instance, which must now show the new receiver.
        assertTrue(await(driver, () -> driver.foreground() == list && driver.texts().contains("李小妈")));
        // Index 1, because the account starts with one address and the new one is stored after it.
        JsonObject added = addresses(server).get(1).getAsJsonObject();
        // The ids of the four picked regions, joined with underscores in province, city, county,
        // town order.
        assertEquals("12_904_3373_6002", added.get("provinceId").getAsString() + "_" + added.get("cityId").getAsString()
                + "_" + added.get("countyId").getAsString() + "_" + added.get("townId").getAsString());
        // The stored full address drops the province's trailing 省 that the form's label shows,
        // then appends the street detail.
        assertEquals("江苏南京市玄武区新街口街道中山路8号", added.get("fullAddress").getAsString());
        // The second row is the address just added.
        driver.click("layout_new_easy_buy_address_list_item_backgroud#2");
        // Choosing a row finishes the list with result code 1000 and the chosen address's id as
        // the addressId extra.
        assertEquals(1000, shadowOf(list).getResultCode());
        assertEquals(added.get("id").getAsString(), shadowOf(list).getResultIntent().getStringExtra("addressId"));
    }

    @Test
    public void anInvalidReceiverIsRefusedByTheFormAndTheServer() throws Exception {
        open(EditOrderAddressListActivity.class);
        driver.click("edit_order_address_list_create");
        Activity form = driver.foreground();
        driver.waitFor(500);
        driver.type("order_receiver_name_content", "李小妈");
        driver.type("order_receiver_mobile_content", "12345");
        driver.click("order_receiver_region_content");
        pick(driver, "list_province", "北京市");
        pick(driver, "list_city", "朝阳区");
        pick(driver, "list_county", "三环以内");
        driver.type("customer_addr_content", "中山路8号");
        // Every other field is filled, so only the five-digit mobile keeps confirm disabled.
        assertFalse(driver.find("comfirm_addr").isEnabled()); // not a mobile number
        driver.click("comfirm_addr");
        // Clicking the disabled button leaves the form in the foreground.
        assertTrue(driver.foreground() == form);

        // the server checks again what the form lets through: here a town the county lacks
        RecvAddress.AddressItem item = new RecvAddress.AddressItem();
        item.setName("李小妈");
        item.setMobile("13912345678");
        item.setAddrdetail("中山路8号");
        item.setAddrfull("北京朝阳区三环以内中山路8号");
        item.setProvinceId("1");
        item.setCityId("72");
        item.setCountyId("2799");
        item.setTownId("6001");
        item.setIsDefault("0");
        String[] reply = new String[1];
        // Calls the controller directly, so the form's own checks are skipped; the one-element
        // array carries the reply out of the anonymous handler.
        new AddressController(form, ((BaseKeplerActivity) form).getHttpGroup()).saveAddress(item, true, new NetworkErrorHandler() {
            @Override
            public void onEnd(HttpGroup.HttpResponse response) {
                reply[0] = response.getContentType();
            }
        });
        assertTrue(await(driver, () -> reply[0] != null));
        // errCode 1 is the refusal, and the account still holds only its starting address.
        assertEquals("1", new org.json.JSONObject(reply[0]).getString("errCode"));
        assertEquals(1, addresses(server).size());
    }

    @Test
    public void setDefaultAndDeleteChangeTheListUntilItIsEmpty() {
        // Copies the account defaults' addresses and appends a non-default second receiver with id
        // 1002, then installs the array for this user.
        JsonArray stored = server.data.getAsJsonObject("accountDefaults").getAsJsonArray("addresses").deepCopy();
        JsonObject second = stored.get(0).getAsJsonObject().deepCopy();
        second.addProperty("id", "1002");
        second.addProperty("name", "张大爸");
        second.addProperty("addressDefault", false);
        stored.add(second);
        ReplacementServer.Request byPin = new ReplacementServer.Request();
        byPin.params.put("pin", PIN);
        server.user(byPin).add("addresses", stored);
        open(EditOrderAddressListActivity.class);
        assertTrue(driver.texts().contains("张大爸"));

        // On row 2 the dialog's negative button makes that address the default.
        longClick(2);
        driver.click("jd_dialog_neg_button");
        // These reads go to the objects installed above, so they expect the server to update them
        // in place.
        assertTrue(await(driver, () -> second.get("addressDefault").getAsBoolean()));
        assertFalse(stored.get(0).getAsJsonObject().get("addressDefault").getAsBoolean());

        // The starting address is still row 1, and the positive button deletes it; the next round
        // deletes the last row and leaves the empty view.
        longClick(1);
        driver.click("jd_dialog_pos_button");
        assertTrue(await(driver, () -> stored.size() == 1 && !driver.texts().contains("王小丫")));
        longClick(1);
        driver.click("jd_dialog_pos_button");
        assertTrue(await(driver, () -> driver.find("edit_order_address_list_empty").isShown()));
        assertEquals(0, stored.size());
    }

    /** The text of the last toast (the SDK's toasts are views of their own). */
    static String toast() {
        // InvoiceTest reads its validation messages through this helper.
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(id("jd_toast_txt"))).getText().toString();
    }

    /** Long-presses the n-th row of the list. */
    private void longClick(int row) {
        // Rows are numbered from 1 in the view tree's depth-first order; a number past the visible
        // rows throws from get.
        List<View> rows = new ArrayList<>();
        rows(driver.foreground().getWindow().getDecorView(), rows);
        rows.get(row - 1).performLongClick();
        driver.settle();
    }

    private static void rows(View view, List<View> rows) {
        // Only shown rows are counted, so hidden item views do not shift the numbering.
        if (view.getId() == id("layout_new_easy_buy_address_list_item_backgroud") && view.isShown()) {
            rows.add(view);
        }
        // The instanceof test is part of the loop condition, so a leaf view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows(((ViewGroup) view).getChildAt(i), rows);
        }
    }
}
