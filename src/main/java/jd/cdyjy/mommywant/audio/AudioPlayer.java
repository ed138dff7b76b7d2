/*
 * Plays one audio file at a time through MediaPlayer and reports start, finish and error to an
 * optional listener. startPlay first tears down this player's own playback, then registers with
 * PlaybackManager, which stops any other AudioPlayer. Completion, playback error, failed setup and
 * stopPlay all end in release. release frees the MediaPlayer, returns state to IDLE and
 * unregisters from PlaybackManager.
 */
package jd.cdyjy.mommywant.audio;

import android.media.MediaPlayer;

/**
 * 播放一个录音文件。
 */
public class AudioPlayer {

    public enum State {
        IDLE, PLAYING
    }

    public interface OnAudioPlayListener {
        /** playback started */
        void onStartRecord();

        void onFinish();

        void onError();
    }

    private MediaPlayer player;
    private State state = State.IDLE;
    private OnAudioPlayListener listener;

    public State getState() {
        return state;
    }

    public void setAudioPlayListener(OnAudioPlayListener listener) {
        this.listener = listener;
    }

    public void startPlay(String path) {
        // Frees any MediaPlayer this instance still holds before a new one is created, so at most
        // one is held.
        stopPlay();
        // PlaybackManager stops the AudioPlayer registered before this one, and that player's
        // release clears it from the manager before this one is recorded.
        PlaybackManager.getInstance().onPlay(this);
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release();
                    if (listener != null) {
                        listener.onError();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener, which would report onFinish after onError.
                    return true;
                }
            });
            // prepare() is synchronous and blocks until the file is opened; a missing or
            // unreadable path throws and ends in the catch below.
            player.prepare();
            player.start();
            // state becomes PLAYING only once start() has returned without throwing.
            state = State.PLAYING;
            if (listener != null) {
                listener.onStartRecord();
            }
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public void stopPlay() {
        if (player != null) {
            try {
                // stop() throws IllegalStateException in some MediaPlayer states, such as after an
                // error; release runs either way.
                player.stop();
            } catch (IllegalStateException e) {
            }
        }
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = State.IDLE;
        // Runs even when no player is held, so calling stopPlay on an idle player still removes it
        // from PlaybackManager if it is the current one.
        PlaybackManager.getInstance().onStop(this);
    }
}
