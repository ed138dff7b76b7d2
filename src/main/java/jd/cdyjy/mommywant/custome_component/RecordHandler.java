package jd.cdyjy.mommywant.custome_component;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread side of RecordRunnable: passes progress and volume to the button's listener and
 * stops the recording when the time is up.
 */
class RecordHandler extends Handler {

    private final AudioRecordButton button;

    RecordHandler(AudioRecordButton button) {
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        AudioRecordButton.OnAudioRecordListener listener = button.listener;
        switch (msg.what) {
            case 1:
                if (listener != null) {
                    listener.onProgress(msg.arg1);
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onVolumeChanged(msg.arg1);
                }
                break;
            case 3:
                button.stopRecord();
                break;
            default:
                break;
        }
    }
}
