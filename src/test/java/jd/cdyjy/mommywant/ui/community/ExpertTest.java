package jd.cdyjy.mommywant.ui.community;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.ui.ExpertOnlineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpertTest extends Community {

    @Test
    public void aQuestionAskedOfAnExpertIsListed() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ExpertOnlineActivity.class).putExtra("activeId", 301).putExtra("type", 1), -1);
        driver.click("expert_online_want_question");
        registerAndLogin();
        driver.click("expert_online_want_question");
        driver.type("jd_dongdong_sdk_bottom_bar_et", "孕晚期可以吃海鲜吗？");
        driver.click("jd_dongdong_sdk_bottom_bar_send_btn");
        until(() -> driver.texts().contains("新妈妈：孕晚期可以吃海鲜吗？"));
        assertTrue(driver.foreground() instanceof ExpertOnlineActivity);
        assertEquals(2, seeded("communityExperts", 301).getAsJsonArray("asks").size());
        assertTrue(driver.texts().contains("新妈妈：孕晚期可以吃海鲜吗？"));
    }
}
