/*
 * Serializable bean for one video, filled by VideoLoader from a media-store row. selected is not
 * read from the store, and thumbPath stays null when the store has no thumbnail for the video.
 */
package jd.cdyjy.mommywant.util.video;

import java.io.Serializable;

/**
 * 相册中的一个视频。size 为字节数的文本, duration 为毫秒。
 */
public class VideoItem implements Serializable {
    private String path;
    private String thumbPath;
    private String name;
    /**
     * Set from the long column via String.valueOf, e.g. 1048576 becomes "1048576".
     */
    private String size;
    private long duration;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
