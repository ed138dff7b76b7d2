/*
 * Drives the favourites screen against the server's seeded community guides and topics. Their
 * likedBy and favoritedBy arrays record who liked or favourited each item. The first test likes,
 * unlikes and favourites guide 203 from its detail screen, favourites topic 103 through a menu,
 * then checks that each favourites tab lists one item. The second edits guide 203's favoritedBy on
 * the server directly, under this device's open udid. This empties the list behind a pull-down and
 * refills it behind a tap on the error view.
 */
package jd.cdyjy.mommywant.ui.community;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.ui.ParentingDetailActivity;
import jd.cdyjy.mommywant.ui.ShouCangActivity;
import jd.cdyjy.mommywant.ui.TopicDetailActivity;
import jd.cdyjy.mommywant.ui.layout.ParentingLayout;
import jd.cdyjy.mommywant.util.DeviceInfo;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends Community {

    @Test
    public void aGuideLikedAndFavouritedAndAFavouriteTopicAreListedInFavourites() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ParentingDetailActivity.class).putExtra("id", 203).putExtra("topic", "孕期如何安排产检"), -1);
        // Signed out, the first tap leads to login; only the tap made after registerAndLogin is
        // counted on the server.
        driver.click("ll_topic_support");
        registerAndLogin();
        driver.click("ll_topic_support");
        until(() -> seeded("communityGuides", 203).getAsJsonArray("likedBy").size() == 1);
        // A second tap takes the like back, so likedBy returns to empty.
        driver.click("ll_topic_support");
        until(() -> seeded("communityGuides", 203).getAsJsonArray("likedBy").size() == 0);
        assertEquals(0, seeded("communityGuides", 203).getAsJsonArray("likedBy").size());
        driver.click("layout_mumbaby_page_header_right3");
        until(() -> seeded("communityGuides", 203).getAsJsonArray("favoritedBy").size() == 1);

        driver.start(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topicid", 103), -1);
        driver.click("layout_mumbaby_page_header_right3");
        // The header's third button opens a popup menu, and its first row favourites the topic.
        driver.row("pop_window_menu_listview#1");
        until(() -> seeded("communityTopics", 103).getAsJsonArray("favoritedBy").size() == 1);

        driver.start(new Intent(RuntimeEnvironment.getApplication(), ShouCangActivity.class), -1);
        // Waits until the guide list has an adapter before counting its rows.
        until(() -> ((ListView) driver.find("lv_parenting_content")).getAdapter() != null);
        assertEquals(1, ((ListView) driver.find("lv_parenting_content")).getAdapter().getCount());
        driver.click("shoucang_tab_topic");
        until(() -> ((ListView) driver.find("activity_topic_listview")).getAdapter().getCount() == 1);
        // Takes the first shown text beginning with the topic's opening words and expects the full
        // title, so a cut-off title would fail.
        assertEquals("备孕半年，叶酸吃多久合适？", driver.texts().stream().filter(t -> t.startsWith("备孕半年")).findFirst().orElse(""));
    }

    @Test
    public void aFavouritesListEmptiedByAPullDownLoadsAgainOnATapOfItsErrorView() {
        String me = DeviceInfo.getOpenUdid(RuntimeEnvironment.getApplication());
        // Favourites guide 203 on the server under this device's id before the screen loads its
        // list.
        seeded("communityGuides", 203).getAsJsonArray("favoritedBy").add(me);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ShouCangActivity.class), -1);
        until(() -> ((ListView) driver.find("lv_parenting_content")).getAdapter() != null);

        // Unfavourited elsewhere, then pulled down: the list is empty and its error view shows.
        seeded("communityGuides", 203).getAsJsonArray("favoritedBy").remove(0);
        ((ParentingLayout) driver.find("lv_parenting_content").getParent().getParent().getParent()).onHeaderRefresh(null);
        // The pull-down refresh is invoked straight on the ParentingLayout three parents above the
        // list. With no favourites left, the error view must become visible.
        until(() -> driver.find("activity_topic_error").getVisibility() == View.VISIBLE);

        // Restores the favourite so the reload started by tapping the error view finds one row.
        seeded("communityGuides", 203).getAsJsonArray("favoritedBy").add(me);
        driver.click("activity_topic_error");
        until(() -> ((ListView) driver.find("lv_parenting_content")).getAdapter().getCount() == 1);
        assertEquals(1, ((ListView) driver.find("lv_parenting_content")).getAdapter().getCount());
    }
}
