/*
 * Stands in for the device's media content provider and fills it with a few camera files. install
 * registers the provider under the media authority, writes JPEG pictures and a dummy video under
 * DCIM/Camera, and inserts their rows through the content resolver, so they travel the same insert
 * path the app's own calls would. Each thumbnail row is inserted after its picture or video row,
 * because it needs the id that insert returned. Rows live in one list per URI path, and an item
 * URI's trailing id is dropped to find that list. Recorder reuses video and frame, so a finished
 * recording can be read back through the shadow metadata retriever.
 */
package jd.cdyjy.mommywant;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store (the "media" provider of a phone), which Robolectric lacks: rows kept
 * per table (images, image thumbnails, videos, video thumbnails), as inserted. {@link #install}
 * registers it and puts a user's few photos and one short video on the device.
 */
public class DeviceMedia extends ContentProvider {
    /**
     * Keyed by URI path without a trailing id; a row's _ID is its position in the list plus one.
     */
    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    /** Registers the store and adds three generated photos (with thumbnails) and one video entry. */
    public static void install(Context context) {
        // Has to run before the inserts below, or the resolver would have no provider for this
        // authority.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        int[] colors = {Color.rgb(240, 160, 180), Color.rgb(120, 180, 230), Color.rgb(150, 210, 140)};
        // Media store dates are in seconds; adding i gives each photo its own DATE_MODIFIED, so a
        // date-descending query lists IMG_3 first.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < colors.length; i++) {
            File photo = picture(new File(camera, "IMG_" + (i + 1) + ".jpg"), colors[i], 320, 240);
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DATA, photo.getPath());
            image.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
            image.put(MediaStore.Images.Media.TITLE, "IMG_" + (i + 1));
            image.put(MediaStore.Images.Media.BUCKET_ID, "camera");
            image.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            image.put(MediaStore.Images.Media.SIZE, photo.length());
            image.put(MediaStore.Images.Media.DATE_MODIFIED, now + i);
            Uri row = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            ContentValues thumb = new ContentValues();
            // Links the thumbnail to its picture; on an empty store the first photo's row ends in
            // /1.
            thumb.put(MediaStore.Images.Thumbnails.IMAGE_ID, ContentUris.parseId(row));
            thumb.put(MediaStore.Images.Thumbnails.DATA, picture(new File(camera, ".thumb_" + (i + 1) + ".jpg"), colors[i], 96, 72).getPath());
            thumb.put(MediaStore.Images.Thumbnails.WIDTH, 96);
            thumb.put(MediaStore.Images.Thumbnails.HEIGHT, 72);
            context.getContentResolver().insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumb);
        }
        File video = video(new File(camera, "VID_1.mp4"));
        ContentValues entry = new ContentValues();
        entry.put(MediaStore.Video.Media.DATA, video.getPath());
        entry.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
        entry.put(MediaStore.Video.Media.SIZE, video.length());
        // Eight seconds, in milliseconds; the file itself holds no stream that would say
        // otherwise.
        entry.put(MediaStore.Video.Media.DURATION, 8000);
        entry.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Camera");
        entry.put(MediaStore.Video.Media.DATE_ADDED, now);
        Uri row = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, entry);
        ContentValues thumb = new ContentValues();
        thumb.put(MediaStore.Video.Thumbnails.VIDEO_ID, ContentUris.parseId(row));
        thumb.put(MediaStore.Video.Thumbnails.DATA, picture(new File(camera, ".thumb_video_1.jpg"), Color.DKGRAY, 96, 72).getPath());
        context.getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumb);
    }

    /**
     * A one-colour picture of the given size, saved as a JPEG.
     */
    static File picture(File file, int color, int width, int height) {
        return picture(file, frame(color, width, height));
    }

    /** The picture written to the file as a JPEG. */
    static File picture(File file, Bitmap bitmap) {
        // Makes any missing parent folders first, so callers can pass paths in folders that do not
        // exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static Bitmap frame(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A short video file (its bytes are no real stream: the device's players and retriever read none). */
    private static File video(File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 4096 zero bytes, so the file exists with a non-zero length for the SIZE column and
            // for size checks.
            out.write(new byte[4096]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /**
     * The device's MediaRecorder: a recording writes its output file, and the media retriever then
     * finds that file's size, length and frames (one plain picture) as a device's finds them.
     */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private long started;

        @Implementation
        protected void start() {
            super.start();
            // Taken after the real start, so stop can measure how long the recording ran.
            started = SystemClock.elapsedRealtime();
        }

        @Implementation
        protected void stop() {
            super.stop();
            // Writes the file at the path the app set as output, so it really exists once stop
            // returns.
            String path = video(new File(getOutputPath())).getPath();
            // Elapsed milliseconds; a 3000 ms recording reports DURATION "3000".
            long length = SystemClock.elapsedRealtime() - started;
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "360");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(length));
            // A thumbnail is taken at the first frame or in the middle.
            for (long at : new long[]{0, length * 1000 / 2}) {
                // Frame times are in microseconds; for 3000 ms the frames sit at 0 and 1,500,000.
                ShadowMediaMetadataRetriever.addFrame(path, at, frame(Color.rgb(200, 170, 140), 360, 240));
            }
        }
    }

    @Override
    public boolean onCreate() {
        // Nothing to prepare; each table is created on its first insert or query.
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        String path = uri.getPath();
        // For example, /external/images/media/2 and /external/images/media share the list of
        // /external/images/media.
        return tables.computeIfAbsent(path.replaceAll("/\\d+$", ""), p -> new ArrayList<>());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = table(uri);
        // Stores a copy, so adding _ID leaves the caller's values unchanged.
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
        rows.add(row);
        // The id equals the list's new size; this stays unique only because rows are never
        // removed.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /** All rows of the table (or the one row of an item uri), ordered by "COLUMN [asc|desc]". */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Filtering and sorting work on a copy, so the stored table keeps its insert order.
        List<ContentValues> rows = new ArrayList<>(table(uri));
        // An item URI keeps only the row whose _ID matches its last segment; selection and its
        // arguments do not narrow the rows.
        if (uri.getLastPathSegment().matches("\\d+")) {
            rows.removeIf(r -> !uri.getLastPathSegment().equals(r.getAsString(MediaStore.MediaColumns._ID)));
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String column = sortOrder.trim().split("\\s+")[0];
            // Sorts on the first word of sortOrder as a long, treating a missing value as 0; a
            // "desc" anywhere reverses the ascending result, so "date_modified DESC" puts the
            // newest row first.
            rows.sort((a, b) -> Long.compare(a.getAsLong(column) == null ? 0 : a.getAsLong(column), b.getAsLong(column) == null ? 0 : b.getAsLong(column)));
            if (sortOrder.toLowerCase().contains("desc")) {
                java.util.Collections.reverse(rows);
            }
        }
        // Without a projection, the columns are the first row's keys; an empty table still gets an
        // _ID column, so the cursor has a valid shape.
        String[] columns = projection != null ? projection : rows.isEmpty() ? new String[]{MediaStore.MediaColumns._ID} : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // A column the row lacks comes back as null.
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows are never deleted or updated, so both calls report 0 rows changed.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
