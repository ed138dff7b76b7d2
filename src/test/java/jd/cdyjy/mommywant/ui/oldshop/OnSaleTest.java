/*
 * Covers joining an on-sale product from ProductDetailActivity. Sale 501 is joined once after the
 * user registers and logs in, a second join is refused, and sharing passes the sale's title, id
 * and URL. Sale 502 has ended and is refused. registerAndLogin from AppTest runs between the first
 * buy click and the second.
 */
package jd.cdyjy.mommywant.ui.oldshop;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jd.cdyjy.mommywant.AppTest;
import jd.cdyjy.mommywant.ui.ProductDetailActivity;
import jd.cdyjy.mommywant.ui.WebViewActivity;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnSaleTest extends AppTest {

    @Test
    public void aSaleIsJoinedOnceAfterLoginAndShared() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", 501), -1);
        assertTrue(driver.texts().containsAll(java.util.List.of("婴儿配方奶粉 1段 900克", "238.00", "京东价 ¥268.00")));
        driver.click("product_detail_buy");
        // The first buy click needs a signed-in user, so the click is repeated after logging in.
        registerAndLogin();
        driver.click("product_detail_buy");
        assertTrue(driver.foreground() instanceof WebViewActivity);
        assertTrue(driver.overlays().contains("page: [我参加的特卖 | 婴儿配方奶粉 1段 900克 特卖价：¥238.00 您已参加本次特卖]"));
        driver.back();
        // Back on the product page, a second buy is refused with a toast, and no page opens.
        driver.click("product_detail_buy");
        assertEquals("您已参加过该特卖", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.foreground() instanceof ProductDetailActivity);

        driver.click("product_detail_share");
        // The intent is read from the foreground activity, which the next line requires to be the
        // share screen.
        Intent share = driver.foreground().getIntent();
        assertTrue(driver.foreground() instanceof WXEntryActivity);
        assertEquals("婴儿配方奶粉 1段 900克", share.getStringExtra("title"));
        assertEquals(501, share.getIntExtra("shareId", 0));
        assertEquals("http://mall.example/m/onSale/detail.do?onSaleId=501", share.getStringExtra("url"));
    }

    @Test
    public void anEndedSaleIsNotJoined() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", 502), -1);
        driver.click("product_detail_buy");
        registerAndLogin();
        driver.click("product_detail_buy");
        assertEquals("特卖已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.foreground() instanceof ProductDetailActivity);
    }
}
