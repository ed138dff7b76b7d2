/*
 * Loads bitmaps sized to a four-column grid cell for images and video thumbnails on a background
 * executor. Loaded bitmaps are kept in a map of soft references keyed by path. loadImage checks
 * the map first and reports a hit at once. A miss is decoded on the executor, stored, and
 * delivered through a callback posted to mainHandler. Video thumbnails are also saved as PNG files
 * at StorageUtil.getTmpImagePath and read back from there before new ones are extracted.
 * pauseLoading and resumeLoading control whether new loads start.
 */
package jd.cdyjy.mommywant.util.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.StorageUtil;

public class BitmapCache {

	public final String tag = getClass().getSimpleName();

	/**
	 * Bound to the Looper of the thread that builds this object; posted callbacks run there.
	 */
	public Handler mainHandler = new Handler();

	private int screenWidth;
	private int itemSize;
	
	/**
	 * Soft references let the VM reclaim bitmaps under memory pressure, and a cleared reference is
	 * treated as a miss.
	 */
	private HashMap<String, SoftReference<Bitmap>> cache;
	/**
	 * A single worker by default, so decodes run one at a time in submission order.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);
	
	private boolean loadingEnabled = true;

	/** 解码时的最小采样率, 1 表示只按格子大小缩小 */
	private int sampleSize = 1;

	public BitmapCache(Context context) {

		this.cache = new HashMap<String, SoftReference<Bitmap>>();
		this.screenWidth = DeviceInfo.getScreenWidth(context);
		int spacing = context.getResources().getDimensionPixelSize(R.dimen.activity_picture_gridview_spaceing);
		// Four columns with five gaps: a 1080 px screen with 10 px spacing gives (1080 - 50) / 4 =
		// 257 px, the target size for decoding.
		this.itemSize = (screenWidth - spacing * 5) / 4;

	}

	public void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	public interface LoadCallback {
		void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... data);
	}

	public void cacheBitmap(String key, Bitmap bitmap) {

		if (bitmap != null) {
			synchronized (cache) {
				cache.put(key, new SoftReference<Bitmap>(bitmap));
			}
		}

	}

	public void setThreadCount(int threadCount) {

		ExecutorService old = executor;
		executor = Executors.newFixedThreadPool(threadCount);
		// Tasks already queued on the old executor still run after shutdown, and only new loads go
		// to the new pool.
		old.shutdown();

	}
	
	public void pauseLoading() {

		loadingEnabled = false;

	}
	
	public void resumeLoading() {
		loadingEnabled = true;
	}

	/**
	 * load image
	 * 
	 */
	public void loadImage(final ImageView imageView, final String imagePath, final String videoPath, final LoadCallback callback) {

		if(!loadingEnabled) {
			// While paused, the view shows the placeholder and nothing is queued or delivered.
			imageView.setImageResource(R.mipmap.album_default);
			return;
		}
		
		if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(videoPath)) {
			return;
		}

		boolean primary = true;
		String path = imagePath;
		// imagePath wins; videoPath becomes the cache key and source only when imagePath is empty.
		if (!TextUtils.isEmpty(path)) {
			primary = true;
		} else {
			if (TextUtils.isEmpty(videoPath)) {
				return;
			}
			primary = false;
			path = videoPath;
		}

		Bitmap bitmap;
		SoftReference<Bitmap> ref;
		synchronized (cache) {
			ref = cache.get(path);
		}

		if (ref != null) {

			bitmap = ref.get();
			if (bitmap != null) {
				if (callback != null) {
					// A hit calls back on the caller's thread before returning, without posting to
					// mainHandler.
					callback.onBitmapLoaded(imageView, bitmap, videoPath);
				}
				return;
			}

		}
		
		// Blanks the view while the background decode runs.
		imageView.setImageBitmap(null);

		final boolean useImagePath = primary;
		final String cacheKey = path;
		executor.execute(new Runnable() {

			Bitmap result;

			@Override
			public void run() {

				try {
					// A videoPath ending in .mp4 or .3gp always goes through loadThumbnail, even
					// when imagePath was picked as the cache key.
					if (videoPath != null && (videoPath.endsWith(".mp4") || videoPath.endsWith(".3gp"))) {
						result = loadThumbnail(videoPath);
					} else {
						if (useImagePath) {
							result = decodeSampledBitmap(imagePath);

						} else {
							result = decodeSampledBitmap(videoPath);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					System.gc();
				}

				// cacheBitmap ignores null, so a failed decode caches nothing and the callback
				// receives null.
				cacheBitmap(cacheKey, result);
				if (callback != null) {
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							callback.onBitmapLoaded(imageView, result, videoPath);
						}
					});
				}

			}
		});

	}

	public Bitmap decodeSampledBitmap(String path) throws IOException {

		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options option = new BitmapFactory.Options();
		// The first pass reads only the dimensions and uses up the stream, so the file is reopened
		// for the real decode.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(bis, null, option);
		bis.close();

		int w = option.outWidth; // 原始宽
		int h = option.outHeight; // 原始高
		int inSampleSize = 0;
		// Finds the smallest shift that makes both sides fit the cell: 4000x3000 with itemSize 257
		// stops at 4 (4000>>4 = 250), so the sample size is 16.
		while (w >> inSampleSize > itemSize || h >> inSampleSize > itemSize) {
			inSampleSize++;
		}
		bis = new BufferedInputStream(new FileInputStream(new File(path)));

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// sampleSize acts as a floor on the computed power of two.
		opt.inSampleSize = Math.max(sampleSize, (int) Math.pow(2d, inSampleSize));
		opt.inJustDecodeBounds = false;

		try {
			return BitmapFactory.decodeStream(bis, null, opt);
		} finally {
			bis.close();
		}
	}

	public Bitmap loadThumbnail(String path) {

		Bitmap result;

		String cached = findCachedFile(path);
		if (!TextUtils.isEmpty(cached)) {
			// A saved thumbnail is decoded as is, without further scaling.
			result = BitmapFactory.decodeFile(cached);
		} else {
			result = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
			if (result != null) {
				// New thumbnails are scaled to 60 dp square and saved, so later loads read the
				// file instead.
				result = Bitmap.createScaledBitmap(result, DeviceInfo.dpToPx(ApplicationImpl.getContext(), 60.0F), DeviceInfo.dpToPx(ApplicationImpl.getContext(), 60.0F), false);
				saveBitmapFile(result, path);
			}
		}
		return result;
	}

	private String findCachedFile(String path) {

		String cachedFilePath = StorageUtil.getTmpImagePath(path);
		File cache = new File(cachedFilePath);
		if (!cache.exists()) {
			return null;
		}

		return cachedFilePath;

	}

	private void saveBitmapFile(Bitmap bitmap, String path) {

		String filePath = StorageUtil.getTmpImagePath(path);
		File f = new File(filePath);
		if (f.exists()) {
			// Any existing file is replaced; PNG compression is lossless, so the quality value has
			// no effect.
			f.delete();
		}

		try {
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
