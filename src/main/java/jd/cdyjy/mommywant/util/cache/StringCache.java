/*
 * Caches strings under a key both in a process-wide soft-reference memory map and in one file per
 * key under the app's files directory. saveString writes to both. loadString checks memory, then
 * the file if it is within seven days of its last modification, and refills memory on a disk hit.
 * Stale or missing files are deleted when read, and cleanExpired sweeps the directory's
 * ".strcache" files once per process, on the first load.
 */
package jd.cdyjy.mommywant.util.cache;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class StringCache {

    public static final String TAG = StringCache.class.getSimpleName();

    private static SoftRefCache<String, String> memoryCache =
            new SoftRefCache<String, String>();

    private static boolean cleaned = false;
    private static String suffix = ".strcache";
    /**
     * The file name is the key's String.hashCode plus the suffix; for example "abc" has hash 96354
     * and maps to "96354.strcache".
     */
    private static String fileNameFor(String url) {
        //这里要用hashCode()本地编码无关
        return url.hashCode() + suffix;
    }
    private static String pathFor(Context context, String url) {
        StringBuffer sb = new StringBuffer();
        sb.append(context.getFilesDir().getAbsolutePath())
                .append(File.separator)
                .append(fileNameFor(url));
        return sb.toString();
    }
    private static void writeFile(String path, String value) {
        File file = new File(path);
        BufferedWriter writer = null;
        try {
            // Deleting and recreating the file replaces old contents and resets lastModified,
            // which restarts the seven-day freshness window.
            file.delete();
            file.createNewFile();
            writer = new BufferedWriter(new FileWriter(file), 1024);
            writer.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private static String readFile(String path) {
        File file = new File(path);
        String value = null;
        // 缓存有效期：7天
        if (file.exists() && isFresh(file, 604800000L)) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                char[] buf = new char[1024];
                int n;
                // Starting from an empty string means an empty file yields "" rather than null,
                // while a read error resets the result to null.
                value = "";
                // Reads raw characters so line terminators are kept as written.
                while ((n = reader.read(buf)) != -1) {
                    value = value + new String(buf, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                value = null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // 从缓存读取文件时，一般都是很频繁的操作，无论文件是否存在，都应处理
            // 如果文件超过缓存时间，则删除文件，这样以后只要判断文件是否存在，即可知道缓存是否有效
            file.delete();
        }
        return value;
    }

    static public void cleanExpired(Context context, long cacheMilliseconds) {
        if (!cleaned) {
            // The flag is set before the sweep, so even a sweep that throws is not retried in this
            // process.
            cleaned = true;
            try {
                String[] cacheFiles = context.getFilesDir().list();
                if (cacheFiles != null) {
                    File item;
                    for (String fileName : cacheFiles) {
                        if (!fileName.endsWith(suffix)) {
                            continue;
                        }

                        item = new File(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                        // 文件最近一次更改时间 + 缓存时间 < 当前时间，说明缓存时间已过
                        if (System.currentTimeMillis() > (item.lastModified() + cacheMilliseconds)) {
                            item.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static public void cleanExpired(Context context) {
        // 604800000 ms is 7 * 24 * 60 * 60 * 1000, the same period readFile applies.
        cleanExpired(context, 604800000L);
    }

    // Integer.MAX_VALUE 表示永不过期
    private static boolean isFresh(File file, long cacheMilliseconds) {
        // Integer.MAX_VALUE is the never-expires marker. Any other period is measured from
        // lastModified.
        return (Integer.MAX_VALUE == cacheMilliseconds
                || System.currentTimeMillis() < (file.lastModified() + cacheMilliseconds));
    }

    static public boolean saveString(Context context, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        // Memory is updated before the disk write, and the true result only reflects that key and
        // value were non-empty, since writeFile reports IOExceptions through printStackTrace
        // alone.
        memoryCache.put(key, value);
        writeFile(pathFor(context, key), value);
        return true;
    }

    static public String loadString(Context context, String key) {
        assert Looper.getMainLooper().getThread() == Thread.currentThread() :
                "setUrlDrawable and loadUrlDrawable should only be called from the main thread.";
        // Only the first call in a process does any sweeping, because of the cleaned flag.
        cleanExpired(context);

        if (!TextUtils.isEmpty(key)) {
            // A soft-cache miss falls through to disk; a file that is found and fresh repopulates
            // memory so later loads skip the file.
            String value = memoryCache.get(key);
            if (value != null) {
                return value;
            }
            value = readFile(pathFor(context, key));
            if (value != null) {
                memoryCache.put(key, value);
                return value;
            }
        }
        return null;
    }
}
