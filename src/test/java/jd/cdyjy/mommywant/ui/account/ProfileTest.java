/*
 * Exercises the signed-in user's profile. It covers the personal centre's name, points and unread
 * count, and the record pages behind its rows. It also covers edits to nickname, role and status,
 * and avatar uploads from the camera or the album. The @Before step registers and logs in PHONE,
 * so every test starts signed in. userRecord reads that user's object straight from the fake
 * server's data, so a test can seed it before opening a screen and check it after an action. Most
 * checks wait with until, since the result arrives only after the tap returns.
 */
package jd.cdyjy.mommywant.ui.account;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jd.cdyjy.mommywant.ui.ArticleDetailsActivity;
import jd.cdyjy.mommywant.ui.PersonalCenterContentManagement;
import jd.cdyjy.mommywant.ui.PersonalInfoActivity;
import jd.cdyjy.mommywant.ui.PersonalInfoUpdateNameActivity;
import jd.cdyjy.mommywant.ui.PersonalInfoUpdateSexActivity;
import jd.cdyjy.mommywant.ui.PersonalInfoUpdateStatusActivity;
import jd.cdyjy.mommywant.ui.PublishArticleActivity;
import jd.cdyjy.mommywant.util.PhotoUtils;
import jd.cdyjy.mommywant.util.UserInfoStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Accounts {

    @Before
    public void signIn() {
        registerAndLogin(driver);
    }

    /**
     * Returns the JSON object held inside server.data itself, so properties added through it are
     * what the server serves next.
     */
    private JsonObject userRecord() {
        return server.data.getAsJsonObject("users").getAsJsonObject(Accounts.PHONE);
    }


    @Test
    public void personalCentreShowsTheAccountItsPointsAndUnreadMessages() {
        // The nickname is set on the server before the centre opens, so the name shown must come
        // from a fresh fetch.
        userRecord().addProperty("nickName", "小丫妈");
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalCenterContentManagement.class), -1);
        // Waits for the name to arrive; the other fields are checked only after that.
        until(() -> "小丫妈".equals(text("tv_pc_name")));
        assertEquals("小丫妈", text("tv_pc_name"));
        assertEquals("乐豆20", text("tv_jd_bean_number"));
        // The user's single unread message shows as "1", and the badge is made visible.
        assertEquals("1", text("tv_pc_msg_nubmer"));
        assertEquals(View.VISIBLE, driver.find("tv_pc_msg_nubmer").getVisibility());

        driver.click("tv_pc_collect");
        // The collect row opens the content-management list for type 1 in a web view.
        assertEquals("http://mombaby.example/user/h5/contentManage.htm?type=1", driver.foreground().getIntent().getStringExtra("url"));
        driver.back();
        // Back returns to the centre, whose header then opens the personal info screen.
        driver.click("ll_header_img_name");
        assertTrue(driver.foreground() instanceof PersonalInfoActivity);
    }

    @Test
    public void theRecordPagesShowTheSignedInUsersOwnRecordsOnly() {
        // another user's coupon, order, reading and post; this user's coupon and cash-on-delivery order
        server.data.getAsJsonObject("users").add("13900000000", new JsonParser().parse(
                "{coupons:['C30'],viewed:['1003'],orders:[{orderId:'80000000002',total:'20000',payType:'1',status:'unpaid'}]}"));
        server.data.getAsJsonArray("communityTopics").add(new JsonParser().parse("{id:9001,groupId:2,authorPin:'13900000000',name:'别人的帖子'}"));
        userRecord().add("coupons", new JsonParser().parse("['C10']"));
        // An order total of '10000' must show as ¥100.00, so totals are held in hundredths: 10000
        // / 100 = 100.00.
        userRecord().add("orders", new JsonParser().parse("[{orderId:'80000000001',total:'10000',payType:'1',status:'unpaid'}]"));
        // this user reads two articles and publishes a post (the older API's request) through the app
        for (String article : new String[]{"1001", "1002"}) {
            driver.start(new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity.class).putExtra("ARTICLE_ID", article), -1);
            // Opening an article marks it viewed on the server. The wait checks that its id is in
            // the user's viewed list before the next article is opened.
            until(() -> userRecord().has("viewed") && userRecord().getAsJsonArray("viewed").toString().contains(article));
        }
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PublishArticleActivity.class).putExtra("groupId", 2), -1);
        driver.type("activity_publish_article_title", "会坐了");
        driver.type("activity_publish_article_edittext", "宝宝今天自己坐了十秒");
        // The header's right button publishes the post into group 2, the groupId passed in the
        // intent.
        driver.click("layout_mumbaby_page_header_right2");
        until(() -> "发布成功".equals(Accounts.toast()));

        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalCenterContentManagement.class), -1);
        // Each entry pairs a row's view id with the text its page must show: a title, " | ", then
        // the items, as driver.overlays reports them.
        String[][] pages = {{"tv_pc_for_the_payment", "我的优惠券 | 10元优惠券，满99元可用"},
                {"tv_pc_for_the_receipt", "待收货 | 订单号：80000000001 ¥100.00 货到付款 配送中"},
                {"tv_pc_after_sale", "售后/退款 | 订单号：80000000001 ¥100.00 货到付款 配送中 未送达，暂不能申请退换货"},
                {"iv_jd_bean", "我的乐豆 | 乐豆20"}, {"tv_pc_recently_viewed", "最近浏览 | 孕期睡眠的五个小窍门 宝宝第一次发烧怎么办"},
                {"tv_pc_my_publish", "我的发布 | 帖子：会坐了"}};
        for (String[] page : pages) {
            driver.click(page[0]);
            // until returns the condition's last result, and the expected text is used as the
            // message, so a failing row names itself.
            assertTrue(page[1], until(() -> driver.overlays().contains("page: [" + page[1] + "]")));
            // Back returns to the centre before the next row is tapped.
            driver.back();
        }
    }

    @Test
    public void nicknameAndRoleChangesReachTheServerAndTheProfile() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class), -1);
        // The name row opens the name editor. Saving with the header's right button returns to the
        // info screen after the server has the new nickName.
        driver.click("rl_name");
        assertTrue(driver.foreground() instanceof PersonalInfoUpdateNameActivity);
        driver.type("et_name", "小丫妈");
        driver.click("tv_header_right");
        until(() -> driver.foreground() instanceof PersonalInfoActivity);
        assertEquals("小丫妈", userRecord().get("nickName").getAsString());
        assertEquals("小丫妈", text("tv_pc_name"));

        driver.click("rl_sex");
        assertTrue(driver.foreground() instanceof PersonalInfoUpdateSexActivity);
        // Choosing the mom option stores role 2 on the server, and the screen shows 妈妈.
        driver.click("ll_mom");
        driver.click("tv_header_right");
        until(() -> driver.foreground() instanceof PersonalInfoActivity);
        assertEquals(2, userRecord().get("role").getAsInt());
        assertEquals("妈妈", text("tv_pc_sex"));
    }

    @Test
    public void anUnchangedOrEmptyNicknameIsNotSent() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoUpdateNameActivity.class)
                .putExtra("NAME", "小丫妈"), -1);
        // The NAME extra pre-fills the editor, so saving it unchanged shows the same-name error.
        // An empty field then shows the empty-name error. Neither attempt is sent, so the server's
        // nickName stays the empty string of a new account.
        driver.click("tv_header_right");
        assertEquals("前后用户名一致", text("tv_error"));
        driver.type("et_name", "");
        driver.click("tv_header_right");
        assertEquals("用户名不能为空", text("tv_error"));
        assertTrue(driver.foreground() instanceof PersonalInfoUpdateNameActivity);
        assertEquals("", userRecord().get("nickName").getAsString());
    }

    @Test
    public void statusChangeToPreparingReachesTheServer() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class), -1);
        driver.click("rl_due_date");
        assertTrue(driver.foreground() instanceof PersonalInfoUpdateStatusActivity);
        // The preparing option stores state type 1 and is shown as 备孕.
        driver.click("ll_for_pregnant");
        driver.click("tv_header_right");
        until(() -> driver.foreground() instanceof PersonalInfoActivity);
        assertEquals(1, userRecord().getAsJsonObject("state").get("type").getAsInt());
        assertEquals("备孕", text("tv_pc_due_date"));
    }

    @Test
    public void statusChangeToPregnantGoesThroughTheDueDateScreen() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoUpdateStatusActivity.class)
                .putExtra("STATUS_ID", 1), -1);
        // From status 1, the due-date option opens DueDateSetActivity with a date already shown.
        driver.click("ll_due_date");
        assertTrue(driver.foreground() instanceof jd.cdyjy.mommywant.ui.DueDateSetActivity);
        // The shown date is kept so it can be compared with what the server stores.
        String dueDate = text("tv_due_data");
        driver.click("tv_header_right");
        until(() -> userRecord().has("state") && userRecord().getAsJsonObject("state").get("type").getAsInt() == 2);
        assertEquals(2, userRecord().getAsJsonObject("state").get("type").getAsInt());
        // The screen shows year-month-day without zero padding (pattern y-M-d), while the server
        // holds the LocalDate.toString form with two-digit month and day, so the shown text is
        // parsed and reformatted before comparing.
        assertEquals(java.time.LocalDate.parse(dueDate.trim(), java.time.format.DateTimeFormatter.ofPattern("y-M-d")).toString(),
                userRecord().getAsJsonObject("state").get("date").getAsString());
        // The local user info gets type 2 as well as the server.
        assertEquals(2, UserInfoStore.loadUserInfo().type);
    }

    @Test
    public void aPhotoTakenAndCroppedBecomesTheAvatar() {
        // The device asks for the camera, takes the shot and crops it.
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class), -1);
        // The header row opens the photo chooser, and the take-photo button runs the camera and
        // crop. The wait ends when the server's icon is non-empty and equals the locally stored
        // icon.
        driver.click("rl_header");
        driver.click("btn_take_photo");
        until(() -> userRecord().has("icon") && !userRecord().get("icon").getAsString().isEmpty()
                && userRecord().get("icon").getAsString().equals(UserInfoStore.loadUserInfo().icon));
        // The uploaded icon's name ends with the file name at PhotoUtils.getPicturePath, which
        // ties the upload to the cropped picture.
        assertTrue(userRecord().get("icon").getAsString().endsWith(new File(PhotoUtils.getPicturePath()).getName()));
        assertEquals(userRecord().get("icon").getAsString(), UserInfoStore.loadUserInfo().icon);
        // The cropped picture saved at that path is 200 pixels wide.
        assertEquals(200, android.graphics.BitmapFactory.decodeFile(PhotoUtils.getPicturePath()).getWidth());
        assertEquals("头像上传成功", Accounts.toast());
    }

    @Test
    public void aPhotoPickedFromTheAlbumBecomesTheAvatar() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class), -1);
        driver.click("rl_header");
        // The album path must end in the same upload and toast as the camera path; here no width
        // is checked.
        driver.click("btn_pick_photo");
        until(() -> userRecord().has("icon") && userRecord().get("icon").getAsString().equals(UserInfoStore.loadUserInfo().icon));
        assertTrue(userRecord().get("icon").getAsString().endsWith(new File(PhotoUtils.getPicturePath()).getName()));
        assertEquals("头像上传成功", Accounts.toast());
    }
}
