/*
 * Decodes bitmaps from resources or files with downsampling, so that large images fit a pixel
 * budget. Each decoder first reads only the image bounds. calculateSampleSize then turns the
 * bounds and the budget into an inSampleSize, and the same Options object is reused for the real
 * decode. The resource decoder budgets for the screen area and retries once after a GC on
 * OutOfMemoryError. The file decoder returns null on any failure.
 */
package jd.cdyjy.mommywant.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

public class BitmapUtil {

	public static Bitmap decodeScaledBitmap(Activity activity, int resId) {
		Bitmap src = null;
		WindowManager wm = activity.getWindowManager();
		BitmapFactory.Options opts = null;

		// The display size in pixels gives both the trigger for sampling and the pixel budget
		// below.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		opts = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixel memory.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(activity.getResources(), resId, opts);

		// 得到图像的宽和高
		int srcWidth = opts.outWidth;
		int srcHeight = opts.outHeight;
		// With integer division, sampling starts only when a side is at least twice the screen's.
		// On a 1080x1920 screen, a 2000x3000 image gives 1 and 1 and stays full size, while a
		// width of 2200 gives 2 and triggers sampling.
		if (srcHeight / height > 1 || srcWidth / width > 1) {
			// A minimum side of -1 means no side limit, so only the screen-area pixel budget
			// applies.
			opts.inSampleSize = calculateSampleSize(opts, -1, height * width);
		}

		// This must be reset, or the second decode would again return bounds without a bitmap.
		opts.inJustDecodeBounds = false;

		try {
			src = BitmapFactory.decodeResource(activity.getResources(), resId, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// 强制回收
			System.gc();
			try {
				src = BitmapFactory.decodeResource(activity.getResources(), resId, opts);
			} catch (OutOfMemoryError e1) {
				e.printStackTrace();
				System.gc();
			}
		}

		if (src != null) {
			return src;
		}

		return null;

	}

	/**
	 * Decodes a file downsampled to about reqWidth x reqHeight pixels (no downsampling when
	 * either is 0 or less). Returns null when the file cannot be decoded or memory runs out.
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// A zero or negative requested size keeps inSampleSize at 1, so the file is decoded at
		// full size.
		opts.inSampleSize = (reqWidth > 0 && reqHeight > 0) ? calculateSampleSize(opts, -1, reqWidth * reqHeight) : 1;
		opts.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap decodeSampledBitmap(java.io.File file, int reqWidth, int reqHeight) {
		return file == null ? null : decodeSampledBitmap(file.getAbsolutePath(), reqWidth, reqHeight);
	}

	public static Bitmap decodeFile(java.io.File file) {
		return decodeSampledBitmap(file, 0, 0);
	}

	public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		int initialSize = calculateRawSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		// Raw factors up to 8 are rounded up to the next power of two, for example 3 becomes 4 and
		// 8 stays 8. Larger factors are rounded up to a multiple of 8, for example 9 becomes 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	private static int calculateRawSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that brings w*h/s² within the budget. For a 4000x3000
		// image and a 2,073,600-pixel budget, sqrt(5.79) is about 2.41, the ceiling is 3, and
		// calculateSampleSize then rounds this to 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));

		int upperBound;
		if (minSideLength == -1) {
			// Without a minimum side length, the upper bound is fixed at 128.
			upperBound = 128;
		} else {
			upperBound = (int) Math.min(Math.floor(w / minSideLength), Math
					.floor(h / minSideLength));
		}

		// When the bounds cross, the pixel budget wins, so the result is never below lowerBound.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

}
