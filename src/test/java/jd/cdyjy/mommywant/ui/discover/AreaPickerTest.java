/*
 * Opens the address picker and drives it by tapping rows by name, then reads what the picker hands
 * back. For a chain of tapped areas that is the ADDRESS_LIST extra of its result intent, and for a
 * saved address it is four id extras. pick searches every visible ListView that lists finds on
 * screen. picked flattens the result list into one string so a single assertEquals can compare it.
 */
package jd.cdyjy.mommywant.ui.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.http.entity.product_detail.EntityaAreaDetail;
import jd.cdyjy.mommywant.ui.productdetail.PDAddressSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The area picker: a saved address, or province, city, county and town, handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest extends Discover {

    /**
     * Returns the picker itself, so its result intent and finishing state can be read through its
     * shadow.
     */
    private Activity open() {
        return driver.start(new Intent(RuntimeEnvironment.getApplication(), PDAddressSelectActivity.class), 1000);
    }

    /** Taps the row with that name in the list shown, as a finger does. */
    private void pick(String name) {
        // Every visible list is searched, so a name is found whichever level the picker shows; the
        // first match wins.
        List<ListView> lists = new ArrayList<>();
        lists(driver.foreground().getWindow().getDecorView(), lists);
        for (ListView list : lists) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(((EntityaAreaDetail) list.getAdapter().getItem(i)).name)) {
                    // i is passed as both position and id. settle lets the next level load before
                    // the following pick.
                    list.performItemClick(list.getChildAt(i), i, i);
                    driver.settle();
                    return;
                }
            }
        }
        // A missing name fails the test at once, rather than leaving a later step to fail.
        throw new AssertionError("no area " + name);
    }

    private static void lists(View view, List<ListView> out) {
        // A visible ListView is collected and not descended into. A hidden one falls to the
        // ViewGroup branch, so its children are searched but the list itself is not added.
        if (view instanceof ListView && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static String picked(Activity picker) {
        StringBuilder ids = new StringBuilder();
        // Each area becomes "id name;", for example 12 江苏;. Throws if the picker set no result
        // carrying this extra.
        for (EntityaAreaDetail area : (ArrayList<EntityaAreaDetail>) shadowOf(picker).getResultIntent().getSerializableExtra("ADDRESS_LIST")) {
            ids.append(area.id).append(' ').append(area.name).append(';');
        }
        return ids.toString();
    }

    @Test
    public void provinceCityCountyAndTownAreHandedBack() {
        Activity picker = open();
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("北京", "上海", "江苏")));
        pick("江苏");
        pick("南京市");
        pick("玄武区");
        pick("新街口街道");
        // The town is the last level, so picking it makes the picker finish itself with RESULT_OK.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("12 江苏;904 南京市;3373 玄武区;6002 新街口街道;", picked(picker));
    }

    @Test
    public void aSignedInUserPicksASavedAddressOrAnother() {
        account();
        // These login preferences make the picker show the account's saved address.
        RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putString("a2", "a2-of-" + PHONE).putString("pin", PHONE).putString("account", PHONE).commit();
        Activity picker = open();
        assertTrue(driver.texts().contains("北京朝阳区三环以内朝阳路1号"));
        driver.click("divContent");
        Intent result = shadowOf(picker).getResultIntent();
        // The ids come back as four string extras, joined here with spaces for one comparison.
        assertEquals("1 72 2799 0", result.getStringExtra("provinceId") + " " + result.getStringExtra("cityId") + " " + result.getStringExtra("countryId") + " " + result.getStringExtra("townId"));

        picker = open();
        driver.click("btn_sel_other_address");
        pick("上海");
        pick("徐汇区");
        pick("城区");
        // Three rows are tapped, but the result lists only the province and the county.
        assertEquals("2 上海;2813 徐汇区;", picked(picker));
    }
}
