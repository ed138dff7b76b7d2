/*
 * Opens the expert screen for active id 301 and works its chat-style bottom bar. The first test
 * checks the expert's seeded profile texts. Signed out, the ask button leads to login, which
 * registerAndLogin completes. The question sent afterwards must be both stored in the expert's
 * asks on the server and listed on screen. The second test triggers the input's paste menu item
 * directly and waits on the background task that BackgroundTaskRunner exposes as lastTask.
 */
package jd.cdyjy.mommywant.ui.community;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Selection;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.ui.ExpertOnlineActivity;
import jd.cdyjy.mommywant.util.BackgroundTaskRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpertTest extends Community {

    @Test
    public void aQuestionAskedOfAnExpertIsListed() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ExpertOnlineActivity.class).putExtra("activeId", 301).putExtra("type", 1), -1);
        until(() -> driver.texts().contains("孕期营养怎么补"));
        assertTrue(driver.texts().containsAll(java.util.List.of("王医生 妇产科主任医师", "从事产科临床二十年，擅长孕期营养与体重管理。")));
        // Signed out, this tap brings up the login screen that registerAndLogin works through; the
        // second tap then opens the question input.
        driver.click("expert_online_want_question");
        registerAndLogin();
        driver.click("expert_online_want_question");
        driver.type("jd_dongdong_sdk_bottom_bar_et", "孕晚期可以吃海鲜吗？");
        driver.click("jd_dongdong_sdk_bottom_bar_send_btn");
        until(() -> driver.texts().contains("新妈妈：孕晚期可以吃海鲜吗？"));
        assertTrue(driver.foreground() instanceof ExpertOnlineActivity);
        // Two asks after sending one, so the seed data holds one ask for expert 301 beforehand.
        assertEquals(2, seeded("communityExperts", 301).getAsJsonArray("asks").size());
        assertTrue(driver.texts().contains("新妈妈：孕晚期可以吃海鲜吗？"));
    }

    @Test
    public void aPasteTakesABackwardSelectionInOrderAndAnEmptyClipboardPastesNothing() throws Exception {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ExpertOnlineActivity.class).putExtra("activeId", 301).putExtra("type", 1), -1);
        EditText input = (EditText) driver.find("jd_dongdong_sdk_bottom_bar_et");
        ClipboardManager clipboard = (ClipboardManager) input.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // With the clipboard cleared, the paste must leave the text unchanged. The test waits for
        // the paste's background task before going on.
        clipboard.clearPrimaryClip();
        input.setText("孕晚期可以吃吗");
        input.onTextContextMenuItem(android.R.id.paste);
        BackgroundTaskRunner.lastTask.get();

        clipboard.setPrimaryClip(ClipData.newPlainText("", "海鲜吗"));
        // Selection from 7 to 6 runs backwards, with the anchor after the focus. The paste must
        // still replace the one character between them, the final 吗 of the seven-character text,
        // giving 孕晚期可以吃 + 海鲜吗.
        Selection.setSelection(input.getText(), 7, 6);
        input.onTextContextMenuItem(android.R.id.paste);
        BackgroundTaskRunner.lastTask.get();
        until(() -> "孕晚期可以吃海鲜吗".equals(input.getText().toString()));
        assertEquals("孕晚期可以吃海鲜吗", input.getText().toString());
    }
}
