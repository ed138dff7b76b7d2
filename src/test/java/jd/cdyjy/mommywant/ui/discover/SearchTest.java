/*
 * Drives the article search screen by typing into the keyword field and pressing the keyboard
 * action, then checks the results and the evaluation tab. It also checks the history that the
 * screen writes to the data preferences under SEARCH_KEY when it is left.
 */
package jd.cdyjy.mommywant.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import jd.cdyjy.mommywant.ui.ArticleDetailsActivity;
import jd.cdyjy.mommywant.ui.search.QualitySearchMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The article search: typed keywords, the history kept between visits, the result tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends Discover {

    private void open() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), QualitySearchMainActivity.class), -1);
        // The short wait lets the screen show its history before a test types.
        driver.waitFor(300);
    }

    /** Types the keyword and presses the keyboard's action key (the one the field asks for). */
    private void search(String keyword) {
        driver.type("et_serach_key", keyword);
        EditText field = (EditText) driver.find("et_serach_key");
        // The action sent is the one in the field's imeOptions, masked to the action bits, so
        // changing the action key in the layout needs no change here.
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        driver.settle();
    }

    private static String stored() {
        // Null when nothing has been stored yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).getString("SEARCH_KEY", null);
    }

    @Test
    public void aKeywordShowsItsArticlesInTheTabsAndOpensOne() {
        open();
        search("发烧");
        assertTrue(driver.texts().contains("宝宝第一次发烧怎么办"));
        assertFalse(driver.texts().contains("孕期睡眠的五个小窍门"));
        // the evaluation tab: the articles shown in the discover tab's evaluation modules
        tab(2);
        driver.click("divContent");
        assertTrue(driver.foreground() instanceof ArticleDetailsActivity);
        assertEquals("1001", driver.foreground().getIntent().getStringExtra("ARTICLE_ID"));
    }

    @Test
    public void historyKeepsTheLatestFirstOnceAndIsCleared() {
        open();
        search("");
        assertEquals("请输入要搜索的内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        search("发烧");
        search("睡眠");
        search("发烧");
        driver.back();
        // Three searches of two words store each word once, latest first, each followed by the
        // #&&# separator. The history is written when the screen is left, hence back before
        // reading it.
        assertEquals("发烧#&&#睡眠#&&#", stored());

        open();
        assertTrue(driver.texts().containsAll(Arrays.asList("搜索记录", "发烧", "睡眠")));
        driver.click("iv_del_history");
        assertFalse(driver.texts().contains("睡眠"));
        driver.back();
        // Clearing stores the empty string rather than removing the key.
        assertEquals("", stored());
    }
}
