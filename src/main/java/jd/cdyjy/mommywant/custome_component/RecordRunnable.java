package jd.cdyjy.mommywant.custome_component;

import jd.cdyjy.mommywant.audio.RecorderManager;

/**
 * Ticks while AudioRecordButton records: reports the elapsed seconds (message 1) and the input
 * level 0..7 (message 2) to the button's handler, and message 3 once maxSeconds are reached.
 */
class RecordRunnable implements Runnable {

    private static final long TICK = 200;

    private final AudioRecordButton button;
    private long startTime;
    private int lastSecond = -1;

    RecordRunnable(AudioRecordButton button) {
        this.button = button;
    }

    /**
     * Starts counting from now.
     */
    void start() {
        startTime = System.currentTimeMillis();
        lastSecond = -1;
        button.handler.removeCallbacks(this);
        button.handler.post(this);
    }

    @Override
    public void run() {
        int second = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (second != lastSecond) {
            lastSecond = second;
            button.handler.obtainMessage(1, second, 0).sendToTarget();
        }
        int level = RecorderManager.getInstance().getMaxAmplitude() * 8 / 32768;
        button.handler.obtainMessage(2, Math.min(7, level), 0).sendToTarget();
        if (second >= button.maxSeconds) {
            button.handler.sendEmptyMessage(3);
        } else {
            button.handler.postDelayed(this, TICK);
        }
    }
}
