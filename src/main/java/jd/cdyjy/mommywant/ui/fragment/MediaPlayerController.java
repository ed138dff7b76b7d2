/*
 * Drives one MediaPlayer for streamed audio and keeps a seek bar, position and duration labels, a
 * play/pause button and a loading bar in step with it. Callers start with prepare(url), which
 * resets the player and prepares it asynchronously; onPrepared then shows the duration, requests
 * audio focus and starts playback, while onBufferingUpdate toggles the loading bar. A Timer fires
 * every second on its own thread and, while the player is playing and the seek bar is not pressed,
 * posts to a Handler that moves the seek bar and updates the position label. release() stops the
 * timer, abandons focus and frees the player, after which the other public methods must not be
 * called.
 */
package jd.cdyjy.mommywant.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;

public class MediaPlayerController implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener,MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {
    /**
     * Volatile because the timer thread reads it while release() may set it to null; the task
     * copies it into a local before checking it.
     */
    private volatile MediaPlayer mediaPlayer;
    private Context context;

    private AudioManager.OnAudioFocusChangeListener focusListener = null;
    private boolean paused = false;
    private SeekBar seekBar;
    private ProgressBar loadingBar;
    private TextView positionView;
    private TextView durationView;
    private Timer timer = new Timer();
    private ImageView playButton;
    /**
     * Runs on the Timer's background thread, so it only decides whether an update is due and
     * leaves the view work to progressHandler.
     */
    TimerTask progressTask = new TimerTask() {

        @Override
        public void run() {
            MediaPlayer mp = mediaPlayer;
            if (mp != null && mp.isPlaying() && !seekBar.isPressed()) {
                progressHandler.sendEmptyMessage(0);

            }
        }
    };

    /**
     * Created with no Looper argument, so it handles messages on the thread that constructed the
     * controller, where the views can be touched. Progress is scaled to the seek bar's max: max
     * 100, position 30000 ms and duration 120000 ms give 100*30000/120000 = 25. The length check
     * skips scaling while the duration is not yet known.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer == null) {
                return;
            }
            int size = mediaPlayer.getCurrentPosition();
            int length = mediaPlayer.getDuration();
            if(length>0) {
                long pos = seekBar.getMax() * size / (length);
                seekBar.setProgress((int) pos);
            }
            Date timePositione = new Date(size);
            SimpleDateFormat sdfe = new SimpleDateFormat("mm:ss ");
            positionView.setText(sdfe.format(timePositione));
        }
    };

    /**
     * The constructor registers the buffering and prepared callbacks on the player and schedules
     * the progress task with no delay and a one-second period.
     */
    public MediaPlayerController(Context context, ProgressBar loadingBar, ImageView playButton, TextView positionView, SeekBar seekBar, TextView durationView) {
        this.context = context;
        this.seekBar = seekBar;
        this.positionView = positionView;
        this.durationView = durationView;
        this.playButton = playButton;
        this.loadingBar = loadingBar;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
        timer.schedule(progressTask, 0, 1000);
        initAudioFocusListener();
    }


    public void play() {
        mediaPlayer.start();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * reset() returns the player to its idle state so a new source can be set even after earlier
     * playback. The loading bar stays visible until onPrepared or a nonzero buffering update
     * brings the button back.
     */
    public void prepare(String url) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();// 准备播放
            loadingBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports false whenever the player is playing, and otherwise the flag that pause() sets.
     */
    public boolean isPaused() {
        return mediaPlayer.isPlaying() ? false : paused;
    }

    public void pause() {
        paused = true;
        playButton.setImageResource(R.drawable.btn_item_play_selector);
        mediaPlayer.pause();
    }

    public void release(){
        timer.cancel();
        abandonAudioFocus();
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Maps a percentage to milliseconds, e.g. p = 50 on a 200000 ms track seeks to 100000 ms, then
     * starts playback whether or not it was playing before.
     */
    public void seekToPercent(int p){
        mediaPlayer.pause();
        int length = mediaPlayer.getDuration();
        int pos = (length*p)/100;
        mediaPlayer.seekTo(pos);
        mediaPlayer.start();
    }
    /**
     * 請求獲取焦點
     */
    private void requestAudioFocus (){
        if (focusListener != null) {
            final AudioManager am = (AudioManager) ApplicationImpl.getInstance().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * The buffer percent goes straight into the secondary progress, so it lines up with the
     * primary progress only when the seek bar's max is 100. A percent of 0 swaps the play button
     * for the loading bar and any other value swaps it back, each only when the button is not
     * already in that state.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        seekBar.setSecondaryProgress(percent);// 设置当前的缓冲进度
        if (mediaPlayer.getDuration() != 0) {
            int currentProgress = seekBar.getMax()
                    * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            if (percent == 0) {
                Log.v("xxx_xxx", "该缓冲了");
                if (playButton.getVisibility() != View.GONE) {
                    playButton.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (playButton.getVisibility() != View.VISIBLE) {
                    playButton.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }
            }
            Log.e(currentProgress + "% play", percent + "% buffer");
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.v("onCompletion", "onBufferingUpdate");
    }

    /**
     * Fires once asynchronous preparation finishes. Focus is requested before start() so that
     * other audio is asked to yield, and the button shows the pause image because playback begins
     * at once.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Date timePositione = new Date(mp.getDuration());
        SimpleDateFormat sdfe = new SimpleDateFormat("mm:ss ");
        durationView.setText(sdfe.format(timePositione));
        requestAudioFocus();
        mp.start();
        loadingBar.setVisibility(View.GONE);
        playButton.setImageResource(R.drawable.btn_item_pause_selector);
        playButton.setVisibility(View.VISIBLE);
        Drawable thumb = context.getResources().getDrawable(R.drawable.bg_thumb_seekbar_progress);
        seekBar.setThumb(thumb);
        Log.v("onCompletion", "onPrepared");

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {


    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.v("xxx_xxx", "onInfo");
        return false;
    }

    /**
     * 釋放焦點
     */
    private void abandonAudioFocus() {
        if (focusListener != null) {
            final AudioManager am = (AudioManager) ApplicationImpl.getInstance().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.abandonAudioFocus(focusListener);
            }
        }
    }

    /**
     * 初始化聲音焦點
     */
    private void initAudioFocusListener() {
        // A permanent focus loss pauses playback and gives focus up, while a transient loss only
        // pauses. Focus gain and duck-allowed losses leave playback as it is, so nothing resumes
        // automatically.
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            pause();
                        }
                        abandonAudioFocus();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            pause();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        break;
                }
            }
        };
    }
}
