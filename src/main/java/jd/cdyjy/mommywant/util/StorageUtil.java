/*
 * Resolves and creates the app's folders on external storage: a root named by getAppFolderName,
 * with cache, tmp, camera, audio and video subfolders under it. The static initialiser creates the
 * root, cache and tmp folders once, when the class loads. The getXxxDir methods create their
 * folder on demand, while ensureDirectory does nothing unless external storage is mounted.
 */
package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtil {

	static {
		// This runs once at class load, and its result is ignored.
		initStorageDirs();
	}

	public static final boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static final boolean initStorageDirs() {
		// The cache directory's result is not kept, so the returned value reflects only the root
		// and tmp folders.
		boolean result = ensureDirectory(getRootPath(), true);
		if (result) {
			ensureDirectory(getCachePath(), true);
			result = ensureDirectory(getTmpPath(), true);
		}
		return result;
	}
	
	public static final String getAppFolderName() {
		return "mommywant";
	}
	
	public static final String getRootPath() {
		// The path strings built here end with "/", while the File objects from the getXxxDir
		// methods have no trailing slash.
		return new StringBuffer()
				.append(Environment.getExternalStorageDirectory())
				.append("/")
				.append(getAppFolderName())
				.append("/")
				.toString();
	}

	public static final String getAppCachePath(Context context) {
		return new StringBuffer()
				.append(context.getCacheDir())
				.append("/")
				.toString();
	}
	
	public static final String getCachePath() {
		return new StringBuffer()
				.append(getRootPath())
				.append("cache")
				.append("/")
				.toString();
	}
	
	public static final String getTmpPath() {
		return new StringBuffer()
				.append(getRootPath())
				.append("tmp")
				.append("/")
				.toString();
	}
	
	public static boolean ensureDirectory(String path, boolean createIfNotFound) {
		boolean result = false;
		boolean mounted = isExternalStorageMounted();
		if (mounted) {
			File directory = new File(path);
			if (createIfNotFound) {
				// mkdirs is tried a second time when the first call fails and the directory still
				// does not exist.
				if (directory.exists() || directory.mkdirs() || directory.mkdirs()) {
					result = true;
				}
			} else {
				result = directory.exists();
			}
		}
		return result;
	}
	
	public static File getCameraDir() {
		String path = getRootPath() + "camera";
		File file = new File(path);
		// Unlike ensureDirectory, these methods do not check that storage is mounted and ignore
		// the mkdirs result, so the returned File may not exist.
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getAudioDir() {
		String path = getRootPath() + "audio";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getVideoDir() {
		String path = getRootPath() + "video";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getCacheDir() {
		String path = getRootPath() + "cache";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getTmpDir() {
		String path = getRootPath() + "tmp";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	
	public static String getTmpImagePath(String url) {
		// The file name comes from the url's hashCode, so the same url always maps to the same
		// path, and a negative hash gives a name such as "-12345.png". A null url throws.
		int fileName = url.hashCode();
		return getTmpDir().getAbsolutePath() + "/" + fileName + ".png";
	}
}
