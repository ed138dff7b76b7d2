/*
 * Exercises wishes against the server's "mediaWishes" list. The tests cover wanting a wish and
 * opening its product picture, the checks that run before publishing, and publishing a wish and
 * then commenting on it. The private helpers wish and wanted read server state directly, so the
 * assertions are made on what the server stored rather than on the screen. A wish detail screen
 * opens from a Bundle under "wishData" that carries at least the wish id.
 */
package jd.cdyjy.mommywant.ui.media;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jd.cdyjy.mommywant.ui.PublishWishActivity;
import jd.cdyjy.mommywant.ui.WebViewActivity;
import jd.cdyjy.mommywant.ui.WishDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WishTest extends Media {

    @Test
    public void wantingAWishCountsOnceAndItsPictureOpensTheProductPage() {
        Bundle wish = new Bundle();
        wish.putInt("wishId", 601);
        wish.putString("wishContent", "想囤一箱纸尿裤，有没有一起拼的妈妈？");
        wish.putString("skuid", "100001");
        open(WishDetailActivity.class, new Intent().putExtra("wishData", wish));
        driver.click("layout_wish_list_item_comment_wish_item_i_want_button");
        // One click must take wish 601's wantedBy list to 2 entries.
        until(() -> wanted().size() == 2);
        assertEquals(2, wanted().size());
        // A second click must not add an entry: after a 500 ms wait the count is still 2.
        driver.click("layout_wish_list_item_comment_wish_item_i_want_button");
        driver.waitFor(500);
        assertEquals(2, wanted().size());

        driver.click("layout_wish_list_item_comment_wish_item_image");
        assertTrue(driver.foreground() instanceof WebViewActivity);
        // The product URL is built from the Bundle's skuid, 100001.
        assertEquals("http://m.jd.com/product/100001.html", driver.foreground().getIntent().getStringExtra("url"));
        assertTrue(driver.overlays().contains("page: [婴儿纸尿裤 M号 64片 | 婴儿纸尿裤 M号 64片 价格：¥99.00]"));

        // The same Bundle is reused with an unknown skuid, 999999, so the page shows its
        // no-product text instead of a product.
        wish.putString("skuid", "999999");
        open(WishDetailActivity.class, new Intent().putExtra("wishData", wish));
        driver.click("layout_wish_list_item_comment_wish_item_image");
        assertTrue(driver.overlays().contains("page: [ | no product 999999]"));
    }

    @Test
    public void aWishNeedsTenCharactersAndAProduct() {
        open(PublishWishActivity.class, new Intent());
        // The refusals are checked in order: empty text first, then text under ten characters
        // ("想要尿布" has four), then no product picked.
        driver.click("layout_mumbaby_page_header_right2");
        assertEquals("请输入心愿内容", toast());
        driver.type("activity_publish_wish_input", "想要尿布");
        driver.click("layout_mumbaby_page_header_right2");
        assertEquals("心愿内容不能小于10个字", toast());
        // This text has 12 characters and passes the length rule, so the missing product is the
        // only refusal left.
        driver.type("activity_publish_wish_input", "想给宝宝囤一箱纸尿裤备用");
        driver.click("layout_mumbaby_page_header_right2");
        assertEquals("请选择您想买的商品", toast());
        // Nothing was published: the seeded list still holds its two wishes.
        assertEquals(2, server.data.getAsJsonArray("mediaWishes").size());
    }

    @Test
    public void aWishGoesOutWithItsTextAndThePickedProductAndIsCommented() {
        open(PublishWishActivity.class, new Intent());
        driver.type("activity_publish_wish_input", "想给宝宝囤一箱纸尿裤备用");
        driver.click("activity_publish_wish_add_product");
        // Picks row #2 of the product picker; the stored skuid 100002 shows which product that row
        // is.
        driver.click("android:id/text1#2");
        driver.click("activity_mumbaby_product_confirm");
        assertTrue(driver.foreground() instanceof PublishWishActivity);
        driver.click("layout_mumbaby_page_header_right2");
        // The new wish gets id 701, and the list grows from 2 to 3.
        until(() -> wish(701) != null);
        assertEquals("想给宝宝囤一箱纸尿裤备用", wish(701).get("wishContent").getAsString());
        assertEquals("100002", wish(701).get("skuid").getAsString());
        assertEquals(3, server.data.getAsJsonArray("mediaWishes").size());

        Bundle wish = new Bundle();
        wish.putInt("wishId", 701);
        open(WishDetailActivity.class, new Intent().putExtra("wishData", wish));
        driver.click("layout_wish_list_item_comment_wish_item_i_comment_button");
        driver.type("jd_dongdong_sdk_bottom_bar_et", "我也想要");
        driver.click("jd_dongdong_sdk_bottom_bar_send_btn");
        // Waits until the stored wish has a "comments" array, then checks its first entry.
        until(() -> wish(701).has("comments"));
        assertEquals("我也想要", wish(701).getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());
    }

    private com.google.gson.JsonArray wanted() {
        // Calls getAsJsonArray on the result of wish(601), so it throws if wish 601 is missing.
        return wish(601).getAsJsonArray("wantedBy");
    }

    /**
     * Scans "mediaWishes" linearly by wishId and returns null when no wish has that id, which lets
     * the wait for wish 701 keep polling.
     */
    private com.google.gson.JsonObject wish(int id) {
        for (JsonElement e : server.data.getAsJsonArray("mediaWishes")) {
            if (e.getAsJsonObject().get("wishId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
