/*
 * Records one clip from the camera. surfaceCreated opens the camera and starts the preview. Each
 * tap on the button calls startRecording or stopRecording, depending on the recording flag.
 * stopRecording(true) runs after a tap or when the length limit is reached; it makes the thumbnail
 * and hands both paths to onRecorded, which a subclass may override. surfaceDestroyed and onPause
 * call stopRecording(false), which never delivers. The camera, recorder, recording flag, videoPath
 * and startTime are shared by all of these steps.
 */
package jd.cdyjy.mommywant.videorec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import jd.cdyjy.mommywant.util.StorageUtil;

/**
 * 录制短视频: 点击按钮开始/结束录制 (最长 MAX_DURATION), 结束后生成首帧图片,
 * 以结果码 65 返回 path (视频), imagePath (首图) 和 duration (毫秒)。
 */
public class FFmpegRecorderActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Only the base onRecorded sets this code. A subclass that overrides onRecorded leaves the
     * caller with RESULT_CANCELED_RECORD from onCreate.
     */
    static final int RESULT_RECORDED = 65;
    /**
     * This code is set in onCreate as the default, so leaving without a delivered clip reports it:
     * back press, camera failure or too short a clip.
     */
    static final int RESULT_CANCELED_RECORD = 64;
    /**
     * The limit is in milliseconds and goes to setMaxDuration; the info listener in startRecording
     * stops and delivers the clip when it is reached.
     */
    private static final int MAX_DURATION = 10 * 1000;

    private SurfaceView surfaceView;
    private TextView recordButton;
    private Camera camera;
    private MediaRecorder recorder;
    private String videoPath;
    private long startTime;
    /**
     * True only between a successful start() and the next stopRecording. stopRecording can be
     * reached from a tap, the max-duration listener, onPause and surfaceDestroyed, so this flag
     * lets only the first of those calls act.
     */
    private boolean recording = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        recordButton = new TextView(this);
        recordButton.setId(jd.cdyjy.mommywant.R.id.recorder_button);
        recordButton.setText("录制");
        recordButton.setTextColor(Color.WHITE);
        recordButton.setGravity(Gravity.CENTER);
        // 72 dp converted to pixels; for example, density 3 gives a 216 px square button with a 72
        // px bottom margin.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = size / 3;
        root.addView(recordButton, lp);
        setContentView(root);
        recordButton.setOnClickListener(this);
        surfaceView.getHolder().addCallback(this);
        setResult(RESULT_CANCELED_RECORD);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null when there is no back camera; the next line then throws,
            // and the catch below releases the camera and finishes.
            camera = Camera.open();
            // Turns the preview 90 degrees for portrait; setOrientationHint(90) in startRecording
            // does the same for the saved file.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRecording(false);
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        if (recording) {
            stopRecording(true);
        } else {
            startRecording();
        }
    }

    private void startRecording() {
        // camera is null until surfaceCreated succeeds and again after surfaceDestroyed, so taps
        // at those times do nothing.
        if (camera == null) {
            return;
        }
        videoPath = new File(StorageUtil.getVideoDir(), "VID_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks
            // it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs its sources set before setProfile, and the output file and
            // preview set before prepare(). Changing this order makes prepare or start fail.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            recorder.setOrientationHint(90);
            recorder.setMaxDuration(MAX_DURATION);
            recorder.setOutputFile(videoPath);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            // When the limit is reached the clip is stopped and delivered as if the button had
            // been tapped.
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording(true);
                    }
                }
            });
            recorder.prepare();
            recorder.start();
            // Timing starts only after start() returns, so the reported duration covers the actual
            // recording.
            startTime = SystemClock.elapsedRealtime();
            recording = true;
            recordButton.setText("停止");
        } catch (Exception e) {
            // Cleanup after a failed setup: this also locks the camera again so the preview keeps
            // working.
            releaseRecorder();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends a running recording; with deliver the video and its first frame are handed on.
     */
    private void stopRecording(boolean deliver) {
        if (!recording) {
            return;
        }
        // Cleared first, so a second call made while this one runs returns at the guard.
        recording = false;
        // For example, a start at 5000 ms and a stop at 9200 ms give 4200 ms.
        long duration = SystemClock.elapsedRealtime() - startTime;
        boolean ok = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, such
            // as a tap right after start.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        releaseRecorder();
        recordButton.setText("录制");
        if (!ok) {
            // A clip whose stop failed is unusable, so its file is removed whether or not it would
            // have been delivered.
            new File(videoPath).delete();
            if (deliver) {
                Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (deliver) {
            // saveThumbnail may return null, which then becomes a null imagePath extra.
            onRecorded(videoPath, saveThumbnail(videoPath), duration);
        }
    }

    /**
     * First frame of the video as a JPEG beside it, or null when none can be made.
     */
    private static String saveThumbnail(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        // Swaps the extension; for example, /dir/VID_5.mp4 becomes /dir/VID_5.jpg. The path always
        // ends in .mp4 here, so a dot is always found.
        String imagePath = videoPath.substring(0, videoPath.lastIndexOf('.')) + ".jpg";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return imagePath;
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns the recording to the caller.
     */
    protected void onRecorded(String path, String imagePath, long duration) {
        Intent data = new Intent();
        // FFmpegRecorderActivity2 uses the same extra keys when it opens the publish page.
        data.putExtra("path", path);
        data.putExtra("imagePath", imagePath);
        data.putExtra("duration", duration);
        setResult(RESULT_RECORDED, data);
        finish();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // reset before release. The camera is locked again afterwards, and a failure to lock
            // is ignored so cleanup can finish.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends a running clip without delivering it; a clip that stopped
        // cleanly keeps its file.
        stopRecording(false);
    }
}
