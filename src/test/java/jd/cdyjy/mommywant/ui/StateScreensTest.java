/*
 * Drives the first-run state choice and the due-date and baby screens against a replacement
 * server, whose data tree records each user's state under users/<id>/state. Tests check the screen
 * that follows, the state on the server, and what UserInfoStore and the preferences keep. Other
 * tests check the toasts for a refused date, a missing date, a server error and a connection
 * failure. Each test starts its own server and stops it afterwards, and the home tab's guide is
 * marked finished so a successful save lands on HomeTabActivity.
 */
package jd.cdyjy.mommywant.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import jd.cdyjy.mommywant.AppDriver;
import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.ui.home.HomeTabActivity;
import jd.cdyjy.mommywant.util.UserInfoStore;
import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The first-run state choice and the date screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StateScreensTest {
    private ReplacementServer server;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        // The driver is given this server, so the screens' requests go to it.
        driver = new AppDriver(server);
        // The home tab's own first-run guide is not part of these screens.
        PreferenceUtil.putBoolean("isHomeUserFeatureGuied", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(Class<?> screen, Intent extras) {
        // Copies the given extras into a new intent aimed at the screen.
        driver.start(new Intent(extras).setClass(RuntimeEnvironment.getApplication(), screen), -1);
    }

    private void signIn() {
        // A fresh a2time makes this a current sign-in, and the server then keys the user by the
        // account "13800000000".
        RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putString("account", "13800000000").putString("pin", "13800000000")
                .putString("a2", "a2-token").putLong("a2time", System.currentTimeMillis()).commit();
    }

    /** The state the server holds for the only user it has seen. */
    private JsonObject serverState() {
        // Fails unless the server has seen exactly one user, so it suits the unsigned tests, where
        // the user's key is not known.
        JsonObject users = server.data.getAsJsonObject("users");
        assertEquals(1, users.size());
        return users.entrySet().iterator().next().getValue().getAsJsonObject().getAsJsonObject("state");
    }

    /** Opens the fragment's picker (as a tap on the date does) and sets the date in it. */
    private void pickDate(LocalDate date) {
        // Waits 600 ms for the fragment before tapping divMain to open the picker.
        driver.waitFor(600);
        driver.click("divMain");
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so the month value is reduced by 1.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
    }

    private static String text(LocalDate date) {
        // Numbers are not zero-padded: month 3 and day 5 appear as "3" and "5", not "03" and "05".
        return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
    }

    static String toastText() {
        // Reads the toast's custom layout through its R.id.title view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void preparingIsSentAndOpensTheHomeTab() {
        open(PreSetStateActivity.class, new Intent());
        // "Preparing" is sent as type 1 and stored with the description "备孕中".
        driver.click("tv_set_pregnant");
        assertTrue(driver.foreground() instanceof HomeTabActivity);
        assertEquals(1, serverState().get("type").getAsInt());
        assertEquals(1, UserInfoStore.loadUserInfo().type);
        assertEquals("备孕中", UserInfoStore.loadUserInfo().typeDetialDesc);
    }

    @Test
    public void pregnantWithADueDateIsSentAndOpensTheHomeTab() {
        // Due in 70 days; the expected text "孕30周0天" is 280 − 70 = 210 days, which is 30 weeks and
        // 0 days.
        LocalDate due = LocalDate.now().plusDays(70);
        open(PreSetStateActivity.class, new Intent());
        driver.click("tv_set_pregnancy");
        pickDate(due);
        driver.click("bt_next");
        assertTrue(driver.foreground() instanceof HomeTabActivity);
        JsonObject state = serverState();
        assertEquals(2, state.get("type").getAsInt());
        assertEquals(due.toString(), state.get("date").getAsString());
        assertEquals(2, UserInfoStore.loadUserInfo().type);
        assertEquals("孕30周0天", UserInfoStore.loadUserInfo().typeDetialDesc);
    }

    @Test
    public void aDueDateTheServerRefusesKeepsTheDateScreen() {
        open(PreSetStateActivity.class, new Intent());
        driver.click("tv_set_pregnancy");
        // The server refuses a due date 300 days ahead, so the toast shows, the date screen stays
        // and no user info is stored.
        pickDate(LocalDate.now().plusDays(300));
        driver.click("bt_next");
        assertEquals("日期超出范围", toastText());
        assertTrue(driver.foreground() instanceof PreSetStateActivity);
        assertFalse(UserInfoStore.isInfoSet());
    }

    @Test
    public void aSignedInUserWithABabySendsBirthdayAndGender() {
        signIn();
        LocalDate birthday = LocalDate.now().minusMonths(5);
        open(PreSetStateActivity.class, new Intent());
        driver.click("tv_set_have_baby");
        pickDate(birthday);
        // The gender chosen here is sent as "2".
        driver.click("info_3");
        driver.click("bt_next");
        assertTrue(driver.foreground() instanceof HomeTabActivity);
        JsonObject state = server.data.getAsJsonObject("users").getAsJsonObject("13800000000").getAsJsonObject("state");
        assertEquals(3, state.get("type").getAsInt());
        assertEquals(birthday.toString(), state.get("date").getAsString());
        assertEquals("2", state.get("gender").getAsString());
        // The stored birthday uses the unpadded year-month-day form built by text().
        assertEquals(text(birthday), UserInfoStore.getBirthday());
    }

    @Test
    public void anEmptyDateIsRefusedBeforeAnyRequest() {
        open(PreSetStateActivity.class, new Intent());
        driver.click("tv_set_pregnancy");
        // With no date picked, the toast shows before any request, so the server never creates
        // "users".
        driver.click("bt_next");
        assertEquals("请选择预产期时间", toastText());
        assertTrue(driver.foreground() instanceof PreSetStateActivity);
        assertFalse(server.data.has("users"));
    }

    @Test
    public void theDueDateScreenStoresItsDate() {
        // Opened on its own with DUE_DATE true, the screen shows a default date, which is saved as
        // the birthday with type 2. The server's date equal to today shows that this default is
        // today.
        open(DueDateSetActivity.class, new Intent().putExtra("DUE_DATE", true));
        String date = ((TextView) driver.find("tv_due_data")).getText().toString();
        driver.click("tv_header_right");
        assertTrue(driver.foreground() instanceof HomeTabActivity);
        assertEquals(date, UserInfoStore.getBirthday());
        assertEquals(2, UserInfoStore.loadUserInfo().type);
        assertEquals(LocalDate.now().toString(), serverState().get("date").getAsString());
    }

    @Test
    public void theBabyScreensStoreBirthdayAndGender() {
        signIn();
        open(HaveDabySetActivity.class, new Intent());
        // Choosing ll_princess leads to the date screen and stores gender "2" both locally and on
        // the server, with type 3.
        driver.click("ll_princess");
        assertTrue(driver.foreground() instanceof DueDateSetActivity);
        String date = ((TextView) driver.find("tv_due_data")).getText().toString();
        driver.click("tv_header_right");
        assertTrue(driver.foreground() instanceof HomeTabActivity);
        assertEquals(date, UserInfoStore.getBirthday());
        assertEquals("2", PreferenceUtil.getString(ApplicationImpl.getContext(), "INFO_gender"));
        JsonObject state = server.data.getAsJsonObject("users").getAsJsonObject("13800000000").getAsJsonObject("state");
        assertEquals(3, state.get("type").getAsInt());
        assertEquals("2", state.get("gender").getAsString());
    }

    @Test
    public void aServerErrorReachesTheErrorPath() {
        // A 500 from the state endpoint gives the no_network_exception toast.
        server.route("api.babyshop.example/common/user/getTypeDetail.htm", request -> {
            throw new ReplacementServer.Failure(500, "down");
        });
        open(PreSetStateActivity.class, new Intent());
        driver.click("tv_set_pregnant");
        assertTrue(driver.foreground() instanceof PreSetStateActivity);
        assertEquals(ApplicationImpl.getResString(R.string.no_network_exception), toastText());
    }

    @Test
    public void aNetworkFailureReachesTheErrorPath() throws Exception {
        // A port with no listener gives the connection-failure toast, no_network_error, which
        // differs from the server-error case.
        System.setProperty(ReplacementServer.SETTING, "http://127.0.0.1:" + closedPort());
        open(PreSetStateActivity.class, new Intent());
        driver.click("tv_set_pregnant");
        // The failure arrives asynchronously, so this polls for up to 100 × 20 ms, about 2 s,
        // settling each round until a toast appears.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            driver.settle();
        }
        assertTrue(driver.foreground() instanceof PreSetStateActivity);
        assertEquals(ApplicationImpl.getResString(R.string.no_network_error), toastText());
    }

    /** A local port that nothing listens on. */
    static int closedPort() throws Exception {
        // Binding port 0 picks a free port; closing the socket leaves it unused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
