/*
 * Reads device videos and their thumbnails from the media store and caches the grouped result in a
 * singleton. setListener must be called before loadFolders: without a context no query runs, and
 * the empty all-videos folder returned is cached until a refresh. loadFolders first maps video IDs
 * to thumbnail paths. It then walks the videos newest first, adding each item to the all folder
 * and to its bucket's folder, so the same object appears in both.
 */
package jd.cdyjy.mommywant.util.video;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取设备上的视频, 按文件夹分组。第一个文件夹 "所有视频" 包含全部视频, 新的在前。
 */
public class VideoLoader {

    /**
     * Created on the first getInstance call and kept for the process, together with its cached
     * folders.
     */
    private static VideoLoader instance;

    private Context context;
    private ArrayList<VideoFolder> folders;

    public static synchronized VideoLoader getInstance() {
        if (instance == null) {
            instance = new VideoLoader();
        }
        return instance;
    }

    /**
     * The screen that reads the videos; its application context runs the queries.
     */
    public void setListener(Context context) {
        // Only the application context is kept, so the singleton does not hold the calling screen.
        this.context = context.getApplicationContext();
    }

    /**
     * The folders, read again when refresh is set or nothing was read yet.
     */
    public ArrayList<VideoFolder> loadFolders(boolean refresh) {
        // Returns the same cached list object, so callers that modify it change what later calls
        // see.
        if (folders != null && !refresh) {
            return folders;
        }
        VideoFolder all = new VideoFolder("所有视频");
        // Keeps buckets in first-seen order; rows come newest first, so e.g. rows in Camera,
        // Download, Camera yield folders all, Camera, Download.
        LinkedHashMap<String, VideoFolder> byBucket = new LinkedHashMap<String, VideoFolder>();
        boolean failed = false;
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            Map<String, String> thumbnails = loadThumbnails(resolver);
            Cursor cursor = null;
            try {
                cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                        null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                while (cursor != null && cursor.moveToNext()) {
                    VideoItem item = new VideoItem();
                    item.setPath(cursor.getString(1));
                    item.setName(cursor.getString(2));
                    item.setSize(String.valueOf(cursor.getLong(3)));
                    item.setDuration(cursor.getLong(4));
                    // Matched by the video's _ID against the thumbnails' VIDEO_ID; no match leaves
                    // thumbPath null.
                    item.setThumbPath(thumbnails.get(cursor.getString(0)));
                    all.getVideos().add(item);
                    String bucket = cursor.getString(5);
                    // A null bucket name is a valid map key and gives one folder named null.
                    VideoFolder folder = byBucket.get(bucket);
                    if (folder == null) {
                        folder = new VideoFolder(bucket);
                        byBucket.put(bucket, folder);
                    }
                    folder.getVideos().add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Rows read before the error stay in the result, but that result is not cached, so
                // the next call queries again.
                failed = true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        ArrayList<VideoFolder> result = new ArrayList<VideoFolder>();
        result.add(all);
        result.addAll(byBucket.values());
        if (!failed) {
            folders = result;
        }
        return result;
    }

    /**
     * A failure here only logs and returns what was read, so videos still load without thumbnails.
     */
    private static Map<String, String> loadThumbnails(ContentResolver resolver) {
        Map<String, String> thumbnails = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // A later row for the same video ID overwrites the earlier path.
                thumbnails.put(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return thumbnails;
    }
}
