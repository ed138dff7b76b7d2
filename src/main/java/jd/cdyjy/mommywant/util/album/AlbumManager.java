/*
 * Groups the device's external MediaStore images into albums keyed by bucket id, and gives each
 * image its thumbnail path. init must run before getAlbums, since it sets the resolver and creates
 * both maps. A load reads thumbnails first and then images, so each Image can look up its
 * thumbnail by image id. getAlbums then returns a new list headed by a combined album that holds
 * every image. All state lives in the singleton and is rebuilt on each refresh.
 */
package jd.cdyjy.mommywant.util.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumManager {

	private Context context;
	private ContentResolver resolver;
	/**
	 * Maps image id to thumbnail file path; filled by loadThumbnails and read by loadImages.
	 */
	private HashMap<String, String> thumbnailPaths;
	/**
	 * Maps bucket id to its Album; rebuilt by each loadImages call.
	 */
	private HashMap<String, Album> albums;

	/**
	 * Set after the first load, so getAlbums(false) reuses the existing maps afterwards.
	 */
	private boolean loaded;

	private static AlbumManager instance;

	private AlbumManager() {

	}

	public static AlbumManager getInstance() {

		if (instance == null) {
			instance = new AlbumManager();
		}

		return instance;

	}

	public void init(Context context) {

		this.context = context;
		this.resolver = context.getContentResolver();
		this.thumbnailPaths = new HashMap<String, String>();
		this.albums = new HashMap<String, Album>();

	}

	public List<Album> getAlbums(boolean refresh) {

		// Same as refresh || !loaded: reload when asked to, or when nothing has been loaded yet.
		if (refresh || (!refresh && !loaded)) {
			loadAlbums();
		}

		List<Album> result = new ArrayList<Album>();

		Iterator<?> iter = albums.entrySet().iterator();
		Map.Entry entry;

		// The combined album is built fresh on each call, so it never gathers duplicates across
		// repeated calls; its name is the fixed escaped label.
		Album all = new Album();
		all.setName("\u6240\u6709\u56fe\u7247");

		// Added first, so it is always at index 0; the bucket albums follow in HashMap iteration
		// order, which is unspecified.
		result.add(all);
		while (iter.hasNext()) {
			entry = (Map.Entry) iter.next();
			Album val = (Album) entry.getValue();
			result.add(val);

			// Each bucket keeps newest-first order from the query, but the combined album joins
			// buckets one after another, so it is not sorted by date overall.
			for (Image image : val.getImages()) {
				all.addImage(image);
			}

		}

		return result;

	}

	private void loadAlbums() {

		// Must come before loadImages, which reads thumbnailPaths to set each Image's thumbnail
		// path.
		loadThumbnails();

		loadImages();

		loaded = true;

	}

	private void loadThumbnails() {

		// Cleared before querying, so an empty or null result leaves no stale entries.
		thumbnailPaths.clear();

		String[] projection = new String[] { MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.HEIGHT,
				MediaStore.Images.Thumbnails.WIDTH };
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
		// Returns early on a null cursor or zero rows, closing the cursor if one was returned.
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return;
		}

		int thumbIdColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
		int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
		int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
		String thumbId, imageId, data;
		if (cursor.moveToFirst()) {

			do {
				thumbId = cursor.getString(thumbIdColumn);
				imageId = cursor.getString(imageIdColumn);
				data = cursor.getString(dataColumn);

				// Keyed by image id; if several thumbnail rows share one image id, the last row
				// read wins.
				thumbnailPaths.put(imageId, data);

			} while (cursor.moveToNext());
		}

		cursor.close();

	}

	private void loadImages() {

		// Cleared first, so images deleted since the last load disappear.
		albums.clear();

		String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE };
		// Rows arrive newest first by DATE_MODIFIED, which sets the order of images within each
		// album.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return;
		}

		int viewIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
		int albumIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
		int picasaIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.PICASA_ID);
		int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		int displayNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
		int titleColumn = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
		int albumNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		int sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);

		String imageId, albumId, picasaId, data, displayName, title, albumName, size;

		Album album;
		Image image;
		if (cursor.moveToFirst()) {

			do {

				imageId = cursor.getString(viewIdColumn);
				albumId = cursor.getString(albumIdColumn);
				picasaId = cursor.getString(picasaIdColumn);
				size = cursor.getString(sizeColumn);
				data = cursor.getString(dataColumn);
				displayName = cursor.getString(displayNameColumn);
				title = cursor.getString(titleColumn);
				albumName = cursor.getString(albumNameColumn);

				// The first row seen for a bucket creates its Album and names it from that row's
				// bucket display name.
				album = albums.get(albumId);
				if (album == null) {
					album = new Album();
					album.setName(albumName);

					albums.put(albumId, album);
				}
				image = new Image();
				image.setImageId(imageId);
				image.setBucketId(albumId);
				image.setPicasaId(picasaId);
				image.setSize(size);
				image.setDisplayName(displayName);
				image.setTitle(title);
				image.setImagePath(data);
				image.setFileType(1);
				image.setBucketDisplayName(albumName);
				image.setSelected(false);
				// Null when no thumbnail row matched this image id.
				image.setThumbnailPath(thumbnailPaths.get(imageId));

				album.addImage(image);

			} while (cursor.moveToNext());
		}

		cursor.close();

	}

}
