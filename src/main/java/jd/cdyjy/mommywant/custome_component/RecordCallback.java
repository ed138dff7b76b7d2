package jd.cdyjy.mommywant.custome_component;

import java.io.File;

import jd.cdyjy.mommywant.audio.RecorderManager;

/**
 * Recorder events of one press of AudioRecordButton. A cancelled recording or one shorter than
 * a second is deleted; otherwise it is handed to the listener with its length in seconds.
 */
class RecordCallback implements RecorderManager.Callback {

    private static final long MIN_DURATION = 1000;

    private final AudioRecordButton button;

    RecordCallback(AudioRecordButton button) {
        this.button = button;
    }

    @Override
    public void onStart() {
        ((RecordRunnable) button.timeTask).start();
    }

    @Override
    public void onStop(String path, long duration) {
        button.handler.removeCallbacks(button.timeTask);
        AudioRecordButton.OnAudioRecordListener listener = button.listener;
        if (button.cancelled) {
            new File(path).delete();
        } else if (duration < MIN_DURATION) {
            new File(path).delete();
            if (listener != null) {
                listener.onError("录音时间太短");
            }
        } else if (listener != null) {
            listener.onRecordSaved(path, (int) Math.min(button.maxSeconds, duration / 1000));
        }
        if (listener != null) {
            listener.onRecordEnd();
        }
    }

    @Override
    public void onError(String err) {
        button.handler.removeCallbacks(button.timeTask);
        AudioRecordButton.OnAudioRecordListener listener = button.listener;
        if (listener != null) {
            listener.onError(err);
            listener.onRecordEnd();
        }
    }
}
