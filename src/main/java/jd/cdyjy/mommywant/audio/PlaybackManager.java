package jd.cdyjy.mommywant.audio;

/**
 * 播放管理: 记住正在播放的 AudioPlayer, 保证同一时间只有一个在播放。
 */
public class PlaybackManager {

    private static PlaybackManager instance;

    private AudioPlayer current;

    public static synchronized PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    /**
     * Stops the one playing before, then remembers player as the current one.
     */
    synchronized void onPlay(AudioPlayer player) {
        if (current != null && current != player) {
            current.stopPlay();
        }
        current = player;
    }

    synchronized void onStop(AudioPlayer player) {
        if (current == player) {
            current = null;
        }
    }

    /**
     * Stops whatever is playing.
     */
    public void stop() {
        AudioPlayer player;
        synchronized (this) {
            player = current;
            current = null;
        }
        if (player != null) {
            player.stopPlay();
        }
    }
}
