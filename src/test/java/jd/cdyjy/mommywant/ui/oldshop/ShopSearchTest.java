/*
 * Checks the product list and the category search screens. Each category page of the product list
 * shows its products. A category search can be re-sorted by price and narrowed through the sliding
 * filter menu, and confirming the filter with nothing picked searches again. wares reads ware ids
 * straight from the search grid's adapter, so the order checks compare adapter order.
 */
package jd.cdyjy.mommywant.ui.oldshop;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.AppTest;
import jd.cdyjy.mommywant.http.entities.IGetSearchCatelogyResult;
import jd.cdyjy.mommywant.ui.CategoryActivity;
import jd.cdyjy.mommywant.ui.MumBabyProductActivity;
import jd.cdyjy.mommywant.ui.MumBabyProductSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopSearchTest extends AppTest {

    /**
     * Collects the wareId of every adapter item in order; the cast expects the adapter to hold
     * IGetSearchCatelogyResult.WareInfo items.
     */
    private List<String> wares() {
        GridView grid = (GridView) driver.find("activity_mumbaby_product_search_girdview");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((IGetSearchCatelogyResult.WareInfo) grid.getAdapter().getItem(i)).wareId);
        }
        return ids;
    }

    @Test
    public void theProductListShowsTheProductsOfEachCategoryPage() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), MumBabyProductActivity.class), -1);
        // Item texts carry two spaces before the price, so they must match exactly.
        until(() -> driver.texts().contains("婴儿纸尿裤 L号 54片  ¥109.0"));
        assertTrue(driver.texts().containsAll(List.of("尿裤湿巾", "婴儿纸尿裤 M号 64片  ¥99.0", "婴儿纸尿裤 L号 54片  ¥109.0")));
        driver.swipe("activity_mumbaby_product_viewpager");
        until(() -> driver.texts().contains("婴儿配方奶粉 1段 900克  ¥268.0"));
        assertTrue(driver.texts().contains("婴儿配方奶粉 1段 900克  ¥268.0"));
    }

    @Test
    public void aCategorySearchIsSortedByTheTabsAndNarrowedByTheFilter() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class), -1);
        driver.click("android:id/text1#1");
        until(() -> driver.texts().contains("纸尿裤"));
        driver.click("android:id/text1#2");
        until(() -> wares().size() == 2);
        assertEquals(List.of("100001", "100002"), wares());
        // The price tab is clicked twice; after the second click 100002 comes first, which
        // reverses the default order.
        driver.click("activity_mumbaby_product_search_viewpager_tab_price");
        driver.click("activity_mumbaby_product_search_viewpager_tab_price");
        until(() -> wares().get(0).equals("100002"));
        assertEquals(List.of("100002", "100001"), wares());

        driver.click("layout_mumbaby_page_header_right2");
        assertTrue(driver.texts().containsAll(List.of("共2条结果", "品牌", "适用年龄")));
        // Filter item #4 opens its condition list, and row #2 picks "6-12个月", which leaves only
        // 100002 after confirming.
        driver.click("layout_mumbaby_product_search_slidingmenu_item_layout#4");
        driver.row("activity_mumbaby_product_search_sort_condition_listview#2");
        assertTrue(driver.texts().contains("6-12个月"));
        driver.click("fragment_mumbaby_product_search_slidingmenu_confirm");
        until(() -> wares().size() == 1);
        assertEquals(List.of("100002"), wares());
    }

    @Test
    public void theFilterConfirmedWithNothingPickedSearchesAgain() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class), -1);
        driver.click("android:id/text1#1");
        until(() -> driver.texts().contains("湿巾"));
        // Category #3 has no results. Confirming the filter with nothing chosen searches again:
        // the "共0条结果" header goes away, and the grid stays empty.
        driver.click("android:id/text1#3");
        driver.click("layout_mumbaby_page_header_right2");
        assertTrue(driver.texts().containsAll(List.of("共0条结果", "配送方", "库存")));
        driver.click("fragment_mumbaby_product_search_slidingmenu_confirm");
        assertTrue(driver.foreground() instanceof MumBabyProductSearchActivity);
        assertFalse(driver.texts().contains("共0条结果"));
        assertTrue(wares().isEmpty());
    }
}
