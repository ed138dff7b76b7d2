package jd.cdyjy.mommywant.ui.account;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jd.cdyjy.mommywant.ui.PersonalCenterContentManagement;
import jd.cdyjy.mommywant.ui.PersonalInfoActivity;
import jd.cdyjy.mommywant.ui.PersonalInfoUpdateNameActivity;
import jd.cdyjy.mommywant.ui.PersonalInfoUpdateSexActivity;
import jd.cdyjy.mommywant.ui.PersonalInfoUpdateStatusActivity;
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

    private JsonObject userRecord() {
        return server.data.getAsJsonObject("users").getAsJsonObject(Accounts.PHONE);
    }


    @Test
    public void personalCentreShowsTheAccountItsPointsAndUnreadMessages() {
        userRecord().addProperty("nickName", "小丫妈");
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalCenterContentManagement.class), -1);
        until(() -> "小丫妈".equals(text("tv_pc_name")));
        assertEquals("小丫妈", text("tv_pc_name"));
        assertEquals("乐豆20", text("tv_jd_bean_number"));
        assertEquals("1", text("tv_pc_msg_nubmer"));
        assertEquals(View.VISIBLE, driver.find("tv_pc_msg_nubmer").getVisibility());

        driver.click("tv_pc_collect");
        assertEquals("http://mombaby.example/user/h5/contentManage.htm?type=1", driver.foreground().getIntent().getStringExtra("url"));
        driver.back();
        driver.click("ll_header_img_name");
        assertTrue(driver.foreground() instanceof PersonalInfoActivity);
    }

    @Test
    public void nicknameAndRoleChangesReachTheServerAndTheProfile() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class), -1);
        driver.click("rl_name");
        assertTrue(driver.foreground() instanceof PersonalInfoUpdateNameActivity);
        driver.type("et_name", "小丫妈");
        driver.click("tv_header_right");
        until(() -> driver.foreground() instanceof PersonalInfoActivity);
        assertEquals("小丫妈", userRecord().get("nickName").getAsString());
        assertEquals("小丫妈", text("tv_pc_name"));

        driver.click("rl_sex");
        assertTrue(driver.foreground() instanceof PersonalInfoUpdateSexActivity);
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
        driver.click("ll_due_date");
        assertTrue(driver.foreground() instanceof jd.cdyjy.mommywant.ui.DueDateSetActivity);
        String dueDate = text("tv_due_data");
        driver.click("tv_header_right");
        until(() -> userRecord().has("state") && userRecord().getAsJsonObject("state").get("type").getAsInt() == 2);
        assertEquals(2, userRecord().getAsJsonObject("state").get("type").getAsInt());
        assertEquals(java.time.LocalDate.parse(dueDate.trim(), java.time.format.DateTimeFormatter.ofPattern("y-M-d")).toString(),
                userRecord().getAsJsonObject("state").get("date").getAsString());
        assertEquals(2, UserInfoStore.loadUserInfo().type);
    }

    @Test
    public void aPhotoTakenAndCroppedBecomesTheAvatar() {
        // The device asks for the camera, takes the shot and crops it.
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class), -1);
        driver.click("rl_header");
        driver.click("btn_take_photo");
        until(() -> userRecord().has("icon") && !userRecord().get("icon").getAsString().isEmpty()
                && userRecord().get("icon").getAsString().equals(UserInfoStore.loadUserInfo().icon));
        assertTrue(userRecord().get("icon").getAsString().endsWith(new File(PhotoUtils.getPicturePath()).getName()));
        assertEquals(userRecord().get("icon").getAsString(), UserInfoStore.loadUserInfo().icon);
        assertEquals(200, android.graphics.BitmapFactory.decodeFile(PhotoUtils.getPicturePath()).getWidth());
        assertEquals("头像上传成功", Accounts.toast());
    }

    @Test
    public void aPhotoPickedFromTheAlbumBecomesTheAvatar() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class), -1);
        driver.click("rl_header");
        driver.click("btn_pick_photo");
        until(() -> userRecord().has("icon") && userRecord().get("icon").getAsString().equals(UserInfoStore.loadUserInfo().icon));
        assertTrue(userRecord().get("icon").getAsString().endsWith(new File(PhotoUtils.getPicturePath()).getName()));
        assertEquals("头像上传成功", Accounts.toast());
    }
}
