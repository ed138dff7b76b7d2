/*
 * Drives the photo editor's voice-note control: holding the record button long enough leaves a
 * playable note, and a short press leaves none. Playback state is read from the activity's private
 * audioPlayer field, so the test sees the player itself rather than only its views.
 */
package jd.cdyjy.mommywant.audio;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.AppDriver;
import jd.cdyjy.mommywant.ui.EditPhotoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {
    private final AppDriver driver = new AppDriver();

    private EditPhotoActivity open() {
        // The editor opens on a camera photo path under external storage, passed as the
        // "photo_path" extra.
        return (EditPhotoActivity) driver.start(new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class)
                .putExtra("photo_path", Environment.getExternalStorageDirectory() + "/DCIM/Camera/IMG_1.jpg"), -1);
    }

    @Test
    public void recordsAVoiceNoteAndPlaysItBack() {
        EditPhotoActivity editor = open();
        // A 1500 ms hold records a note, and its play row becomes visible.
        driver.hold("audio_btn", 1500);
        assertEquals(View.VISIBLE, driver.find("play_rl").getVisibility());
        // Each tap on play_iv toggles playback: PLAYING, then IDLE when stopped.
        driver.click("play_iv");
        assertEquals(AudioPlayer.State.PLAYING, playerState(editor));
        driver.click("play_iv");
        assertEquals(AudioPlayer.State.IDLE, playerState(editor));
        driver.click("play_iv");
        // After a third tap, a 6000 ms wait is longer than the 1.5 s note, so the player returns
        // to IDLE by itself when playback ends.
        driver.waitFor(6000);
        assertEquals(AudioPlayer.State.IDLE, playerState(editor));
    }

    @Test
    public void aPressTooShortKeepsNoNote() {
        open();
        // A 300 ms hold is too short to keep a note, so the play row stays hidden.
        driver.hold("audio_btn", 300);
        assertTrue(driver.find("play_rl").getVisibility() != View.VISIBLE);
    }

    private static AudioPlayer.State playerState(EditPhotoActivity editor) {
        // Reads the private field by name through reflection, so renaming audioPlayer breaks this
        // helper.
        return org.robolectric.util.ReflectionHelpers.<AudioPlayer>getField(editor, "audioPlayer").getState();
    }
}
