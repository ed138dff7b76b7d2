/*
 * Turns presses on an image into a voice-recording gesture, driven through the shared
 * RecorderManager and PlaybackManager singletons. A press stops any playback, registers a fresh
 * callback and starts recording. Dragging 100 pixels or more above the view's top flips the
 * cancelled flag and tells the listener each time the line is crossed. Lifting the finger, or a
 * cancelled gesture, stops recording. The second setter maps a three-method listener onto the full
 * one and turns progress into seconds left out of 60.
 */
package jd.cdyjy.mommywant.custome_component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import jd.cdyjy.mommywant.audio.PlaybackManager;
import jd.cdyjy.mommywant.audio.RecorderManager;

public class AudioRecordButton extends ImageView {

    private final String tag = "TAG-AUDIO";
    /**
     * Touch Y is measured from the view's top, so -100 means 100 pixels above the button.
     */
    private final int cancelY = -100;

    Boolean cancelled = false;
    final int maxSeconds = 60;
    private final int stateNormal = 1;
    private Long lastDownTime = 0L;
    private final int stateRecording = 1;
    private final int stateWantCancel = 2;
    private final int stateCancel = 3;
    private final int stateTooShort = 4;
    private float lastY;

    int state = 0;

    public OnAudioRecordListener listener;

    Runnable timeTask = new RecordRunnable(this);

    @SuppressLint("HandlerLeak")
    Handler handler = new RecordHandler(this);

    public AudioRecordButton(Context context) {
        super(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ignores a down whose down time falls less than 10 ms after the last accepted
                // one, so a repeated down does not start a second recording.
                if (event.getDownTime() >= (lastDownTime + 10)) {
                    lastDownTime = event.getDownTime();
                    showRecordHint();
                    PlaybackManager.getInstance().stop();
                    startRecord();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() <= cancelY) {
                    // Comparing with the previous Y means the listener hears only about crossings
                    // of the line, not every move inside the cancel zone.
                    if (lastY > cancelY) {
                        cancelled = true;
                        showCancelHint();
                        listener.onWantCancel();
                    }
                } else {
                    if (lastY <= cancelY) {
                        cancelled = false;
                        showRecordHint();
                        listener.onCancelRevert();
                    }
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The release position alone sets the final cancelled value, whatever happened
                // during the drag.
                if (event.getY() <= cancelY) {
                    cancelled = true;
                } else {
                    cancelled = false;
                }
                stopRecord();
                hideHints();
                lastY = event.getY();
                break;
            // A gesture the system takes away counts as cancelled.
            case MotionEvent.ACTION_CANCEL:
                cancelled = true;
                stopRecord();
                hideHints();
                break;
            default:
                break;
        }

        // Claims every event, so the view keeps getting the move and up events of the gesture.
        return true;
    }


    private void showRecordHint() {

    }

    private void showCancelHint() {

    }

    private void hideHints() {

    }

    private void startRecord() {
        // The callback is set again before every start and is bound to this button.
        RecorderManager.getInstance().setCallback(new RecordCallback(this));
        RecorderManager.getInstance().start();
        listener.onRecordStart();
    }

    /**
     * stop and finish are separate manager calls; finishRecord is left to the owner.
     */
    final void stopRecord() {
        RecorderManager.getInstance().stop();
    }

    public void finishRecord() {
        RecorderManager.getInstance().finish();
    }


    public void setOnAudioRecordButtonListener(OnAudioRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Simpler listener: start, seconds left before the time limit, and the saved file.
     */
    public void setOnAudioRecordButtonListener(final OnAudioRecordButtonListener listener) {
        setOnAudioRecordButtonListener(new OnAudioRecordListener() {
            public void onVolumeChanged(int vol) {}
            public void onCancelRevert() {}
            public void onRecordEnd() {}
            public void onRecordStart() {
                listener.onStartRecord();
            }
            public void onWantCancel() {}
            public void onError(String err) {}
            public void onProgress(int time) {
                // Example: onProgress(45) gives onCountDown(15); progress past 60 gives negative
                // counts.
                listener.onCountDown(maxSeconds - time);
            }
            public void onRecordSaved(String path, int time) {
                // Wraps the reported path in a File; the recorded duration is not passed on.
                listener.onFinish(new java.io.File(path));
            }
        });
    }

    public interface OnAudioRecordButtonListener {
        void onStartRecord();
        void onCountDown(int second);
        void onFinish(java.io.File recordFile);
    }

    public interface OnAudioRecordListener {
        void onVolumeChanged(int vol);
        void onCancelRevert();
        void onRecordEnd();
        void onRecordStart();
        void onWantCancel();
        void onError(String err);
        void onProgress(int time);
        void onRecordSaved(String path, int time);
    }

}
