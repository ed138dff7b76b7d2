/*
 * Checks the update prompt that HomeTabActivity shows on start. Each test writes the latest
 * version and the minimum version into the server's "homeUpgrade" data, starts the activity and
 * then reads the last dialog created. If the latest version is not newer, no prompt shows. If only
 * the latest version is newer, the prompt is cancellable and its left button closes it. If the
 * minimum equals the latest, the prompt cannot be cancelled, has no left button and stays open
 * after a back press.
 */
package jd.cdyjy.mommywant.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed asks for the latest version (UpgradeRequest) and shows UpdateDialogHelper's dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest extends FreshHome {
    @Before
    public void setUp() {
        // Runs before every test, ahead of the activity start in openWithLatest, so the guide flag
        // is already stored when the home screen opens and the last dialog can be read as the
        // update prompt.
        PreferenceUtil.putBoolean("isHomeUserFeatureGuied", true);
    }

    private Dialog openWithLatest(String version, String minVersion) {
        // Both properties must be written before the activity starts, because the dialog is read
        // straight after the start returns.
        server.data.getAsJsonObject("homeUpgrade").addProperty("version", version);
        server.data.getAsJsonObject("homeUpgrade").addProperty("minVersion", minVersion);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class), -1);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void noDialogWhenTheAppIsTheLatest() {
        Dialog dialog = openWithLatest("3.0.0", "1.0.0");
        // getLatestDialog is null when no dialog was ever created, so both null and a hidden
        // dialog count as no prompt.
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void optionalUpdateCanBeDeclined() {
        Dialog dialog = openWithLatest("3.1.0", "1.0.0");
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.layout_alert_message_dialog_button_left).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateOffersNoWayOut() {
        Dialog dialog = openWithLatest("3.1.0", "3.1.0");
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_alert_message_dialog_button_left).getVisibility());
        // A back press is sent as both its down and its up event; the forced prompt must still be
        // showing after both.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }
}
