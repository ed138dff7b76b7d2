/*
 * CacheDirectory maps a numeric id to a folder kepler_cache/<id> under the app cache directory,
 * created on demand by prepare. saveToCache prepares the folder and writes the bytes to the named
 * file, replacing any file already there. The format helpers recognise an image from its leading
 * bytes, reading at most 12 bytes from a file.
 */
package com.jd.kepler.nativelib.common.utils;

import android.content.Context;

import com.jd.kepler.nativelib.common.base.ApplicationProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 请求结果的本地缓存目录（应用缓存目录下按编号分开）与图片格式判断
 */
public class ImageCacheUtil {

    /**
     * 一个缓存目录：1 图片，2 json，5 可重新加载的 json
     */
    public static class CacheDirectory {
        private final int id;
        /**
         * Stays null until prepare succeeds; getCacheDirectory makes a new object on every call,
         * so a path is not shared between them.
         */
        private String path;

        CacheDirectory(int id) {
            this.id = id;
        }

        /**
         * 建立目录；应用未初始化或建立失败时 getPath 返回 null
         */
        public void prepare() {
            Context context = ApplicationProxy.getApplication();
            if (context == null) {
                return;
            }
            // e.g. id 1 gives <cache dir>/kepler_cache/1.
            File dir = new File(context.getCacheDir(), "kepler_cache" + File.separator + id);
            // An existing folder is reused; mkdirs also creates missing parents. If a plain file
            // already has that name, both checks fail and path stays null.
            if (dir.isDirectory() || dir.mkdirs()) {
                path = dir.getAbsolutePath();
            }
        }

        public String getPath() {
            return path;
        }
    }

    public static CacheDirectory getCacheDirectory(int id) {
        return new CacheDirectory(id);
    }

    /**
     * 写入缓存文件，成功返回 true
     */
    public static boolean saveToCache(CacheDirectory directory, String name, byte[] data, int type) {
        if (directory == null || name == null || data == null) {
            return false;
        }
        directory.prepare();
        if (directory.getPath() == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream without append replaces any existing file of the same name.
            out = new FileOutputStream(new File(directory.getPath(), name));
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 按文件头判断图片格式：jpeg、png、gif、webp、bmp，其他返回 null
     */
    public static String getEncoding(byte[] data) {
        // Under 4 bytes returns null before any check, so even a 3-byte "GIF" header is not
        // recognised.
        if (data == null || data.length < 4) {
            return null;
        }
        // JPEG data starts with FF D8; the & 0xff turns the signed byte -1 into 255 so it matches
        // 0xff.
        if ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "jpeg";
        }
        if ((data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "png";
        }
        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return "gif";
        }
        // WebP needs 12 bytes: "RIFF", a 4-byte size, then "WEBP"; a RIFF file of another kind
        // falls through and ends as null.
        if (data.length >= 12 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            return "webp";
        }
        // Checked last and on only two bytes, so any data that starts with "BM" counts as bmp.
        if (data[0] == 'B' && data[1] == 'M') {
            return "bmp";
        }
        return null;
    }

    public static String getFileEncoding(File file) {
        byte[] head = new byte[12];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // One read may return fewer bytes than asked for, or -1 at end of file; the buffer is
            // cut to what was read (0 bytes for -1) so getEncoding never sees leftover zeros.
            int n = in.read(head);
            if (n < head.length) {
                // e.g. a 5-byte file yields a 5-byte array, enough for the jpeg, png, gif and bmp
                // checks but not for webp.
                byte[] part = new byte[Math.max(n, 0)];
                System.arraycopy(head, 0, part, 0, part.length);
                head = part;
            }
            return getEncoding(head);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
