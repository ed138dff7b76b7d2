/*
 * Named group of VideoItems; getVideos returns the live list, so callers such as VideoLoader add
 * to it directly.
 */
package jd.cdyjy.mommywant.util.video;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个视频文件夹 (相册) 及其中的视频。
 */
public class VideoFolder implements Serializable {
    private String name;
    private final ArrayList<VideoItem> videos = new ArrayList<VideoItem>();

    public VideoFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }
}
