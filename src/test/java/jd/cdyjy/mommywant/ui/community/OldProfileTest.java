/*
 * Registers, fills in the old profile screen and picks a city from the city list, then submits.
 * The name and city must reach both the server's communityUsers record and the local personal
 * information stored under the oldpin preference. Reopening the profile screen must then show both
 * values again.
 */
package jd.cdyjy.mommywant.ui.community;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.db.DbHelper;
import jd.cdyjy.mommywant.ui.CityListActivity;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.PersonalSettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OldProfileTest extends Community {

    @Test
    public void theCityAndNameChosenInTheOldProfileAreSavedAndKept() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalSettingActivity.class), -1);
        // The login screen is started on top of the profile screen, so registerAndLogin works from
        // it and the typing below lands on the profile again.
        driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), -1);
        registerAndLogin();
        driver.type("activity_persnal_setting_input_nickname", "满满妈");
        driver.click("activity_persnal_setting_choose_city");
        assertTrue(driver.foreground() instanceof CityListActivity);
        // Position 1 is the list's second row, #2 in the driver's ids, and the test expects it to
        // be 上海.
        tapRow("activity_citylist_listview", 1);
        assertEquals("上海", text("activity_persnal_setting_choose_city"));
        driver.click("activity_persnal_setting_submit_button");
        // Waits until the submit has stored the local record before both stores are checked.
        until(() -> DbHelper.getPersonalInformation(AppPreferences.getString(RuntimeEnvironment.getApplication(), "oldpin")) != null);
        // The server keys community users by an id the test does not know, so it finds the entry
        // by the nickname just typed.
        String me = server.data.getAsJsonObject("communityUsers").entrySet().stream()
                .filter(e -> "满满妈".equals(e.getValue().getAsJsonObject().get("nickName").getAsString())).findFirst().get().getKey();
        assertEquals("上海", server.data.getAsJsonObject("communityUsers").getAsJsonObject(me).get("cityName").getAsString());
        assertEquals("上海", DbHelper.getPersonalInformation(AppPreferences.getString(RuntimeEnvironment.getApplication(), "oldpin")).cityName);

        // Reopened with fromWhere 1004, the screen must show the saved city and name.
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalSettingActivity.class).putExtra("fromWhere", 1004), -1);
        assertEquals("上海", text("activity_persnal_setting_choose_city"));
        assertEquals("满满妈", text("activity_persnal_setting_input_nickname"));
    }
}
