/*
 * Records microphone audio to a new AMR-NB file through one shared instance, one recording at a
 * time. start discards any recording in progress and begins a new one. stop measures the elapsed
 * time and hands the path and duration to the Callback; if the recorder fails, it deletes the file
 * and reports an error instead. finish drops the current recording and clears the callback. All
 * teardown goes through release, which decides whether the file is kept.
 */
package jd.cdyjy.mommywant.audio;

import android.media.MediaRecorder;

import java.io.File;

import jd.cdyjy.mommywant.util.StorageUtil;

/**
 * 录音管理: 同一时间只有一个录音, 录到 StorageUtil.getAudioDir() 下的 amr 文件。
 */
public class RecorderManager {

    public interface Callback {
        void onStart();

        /**
         * @param path     the recorded file
         * @param duration length in ms
         */
        void onStop(String path, long duration);

        void onError(String err);
    }

    private static RecorderManager instance;

    private MediaRecorder recorder;
    private Callback callback;
    private String path;
    private long startTime;

    public static synchronized RecorderManager getInstance() {
        if (instance == null) {
            instance = new RecorderManager();
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Current input level, 0..32767, or 0 when not recording.
     */
    public int getMaxAmplitude() {
        try {
            // getMaxAmplitude returns the peak since its previous call, so polling it gives one
            // level per interval; any exception yields 0.
            return recorder == null ? 0 : recorder.getMaxAmplitude();
        } catch (Exception e) {
            return 0;
        }
    }

    public void start() {
        // Drops and deletes a recording still running, without reporting it to the callback.
        release(true);
        // The file name carries the current time in milliseconds, so recordings started in
        // different milliseconds get different files.
        path = new File(StorageUtil.getAudioDir(), "REC_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start. Out of order it throws IllegalStateException, which the catch
            // turns into an error report.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            // Taken after start() returns, so setup time is not counted in the duration.
            startTime = System.currentTimeMillis();
            if (callback != null) {
                callback.onStart();
            }
        } catch (Exception e) {
            release(true);
            if (callback != null) {
                callback.onError("录音失败");
            }
        }
    }

    /**
     * Ends the recording and reports the file.
     */
    public void stop() {
        if (recorder == null) {
            return;
        }
        // Wall-clock milliseconds, taken before recorder.stop() runs; e.g. a start at 1000 and a
        // stop at 4200 gives 3200.
        long duration = System.currentTimeMillis() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing usable was recorded
            release(true);
            if (callback != null) {
                callback.onError("录音时间太短");
            }
            return;
        }
        // release(false) keeps the file, because its path goes to the callback.
        release(false);
        if (callback != null) {
            callback.onStop(path, duration);
        }
    }

    /**
     * Drops a recording still running, without reporting it.
     */
    public void finish() {
        release(true);
        // Done after release, so the old listener gets no further reports; a later recording
        // reports nothing until setCallback is called again.
        callback = null;
    }

    private void release(boolean deleteFile) {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception e) {
            }
            recorder = null;
            // The file is only deleted while a recorder exists; after a successful stop the
            // recorder is null, so a later release(true) leaves the finished file in place.
            if (deleteFile && path != null) {
                new File(path).delete();
            }
        }
    }
}
