/*
 * Tests the article screen against the fake server. It checks what an article shows, the praise
 * and collect toggles stored per user, collecting while signed out, and the full comments page. It
 * uses the helpers of the Articles base to open articles, sign in, read records and scroll.
 */
package jd.cdyjy.mommywant.ui.article;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.ArticleDetailsActivity;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.base.BaseSingleFragmentActivity;
import jd.cdyjy.mommywant.ui.fragment.ArticleDetailsCommentFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The article screen: its rows from the server, praise and collect, and the list of all comments. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsTest extends Articles {

    /**
     * Reads the count from tv_ad_comment_number on the screen in front; the same view is tapped to
     * praise.
     */
    private String praiseCount() {
        return ((TextView) driver.foreground().findViewById(R.id.tv_ad_comment_number)).getText().toString();
    }

    @Test
    public void articleShowsItsBodyItsNewestCommentsAndRelatedArticles() {
        openArticle("1005");
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("宝宝湿疹的日常护理", "李营养师", "宝宝湿疹的日常护理，一起来看看专家的建议。")));
        // Article 1005 starts with 8 praises.
        assertEquals("8", praiseCount());
        // Four comments: the newest three, then the row that opens all of them; then the articles sharing most tags.
        scrollToRow(-3);
        // The header counts all four comments, and floors 4 and 3 are the newest shown.
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("热门评论（4）", "4楼", "3楼")));
        scrollToRow(-4);
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("查看全部评论", "相关文章", "宝宝午睡的好习惯")));
    }

    @Test
    public void praiseAndCollectToggleOnTheServer() {
        signedIn();
        openArticle("1005");
        // Each tap toggles the praise. The first raises the count from 8 to 9, both on screen and
        // on the server, and puts 1005 in praisedArticles. The second tap brings the count back to
        // 8 and empties that list.
        driver.click("tv_ad_comment_number");
        assertEquals("9", praiseCount());
        assertEquals("[\"1005\"]", user().get("praisedArticles").toString());
        assertEquals(9, article("1005").get("praiseNum").getAsInt());
        driver.click("tv_ad_comment_number");
        assertEquals("8", praiseCount());
        assertEquals("[]", user().get("praisedArticles").toString());

        driver.click("iv_ad_top_collect");
        assertEquals("[\"1005\"]", user().get("collected").toString());
        assertEquals("收藏成功", toast());
        driver.click("iv_ad_top_collect");
        assertEquals("[]", user().get("collected").toString());
    }

    @Test
    public void collectWhileSignedOutAsksForLoginThenCollects() {
        account();
        openArticle("1002");
        // While signed out, collect opens the login screen. After login the article is back in
        // front with 1002 already collected, with no second tap.
        driver.click("iv_ad_top_collect");
        assertTrue(driver.foreground() instanceof LoginActivity);
        login();
        assertTrue(driver.foreground() instanceof ArticleDetailsActivity);
        assertEquals("[\"1002\"]", user().get("collected").toString());
    }

    @Test
    public void allCommentsPageTheListAndTheirPraisesReachTheArticle() {
        signedIn();
        openArticle("1013");
        scrollToRow(-4);
        driver.click("ll_more_comment");
        BaseSingleFragmentActivity all = (BaseSingleFragmentActivity) driver.foreground();
        assertTrue(all.getCurrentFragment() instanceof ArticleDetailsCommentFragment);
        // 12 comments, newest first, 20 a page.
        assertEquals("12楼", driver.texts().stream().filter(t -> t.endsWith("楼")).findFirst().get());

        driver.click("tv_c_praise_num");
        // A praised comment is stored as the article id and the floor joined by a dash, here
        // "1013-12".
        assertEquals("[\"1013-12\"]", user().get("praisedComments").toString());
        driver.click("tv_ad_comment_number");
        assertEquals("[\"1013\"]", user().get("praisedArticles").toString());
        driver.back();
        // The article heard the praise (ART_LIKE) and counts it.
        assertEquals("33", praiseCount());
    }
}
