/*
 * Copies one file into another through NIO channels and deletes a file or a whole directory tree
 * depth-first; the two static helpers share no state.
 */
package com.jd.kepler.hotfix.andfix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * This class provides the function of file copy and delete.
 */
public class FileUtil {

    /**
     * Creates dst if it is absent, then transfers the bytes of src into it starting at offset 0.
     * Opening a FileOutputStream truncates an existing dst, so none of its old content is kept.
     * Both channels are closed in the finally block even when the transfer throws.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            if (!dst.exists()) {
                dst.createNewFile();
            }
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Returns true for a file that does not exist, so a second delete is not an error. A
     * directory's children are deleted first and recursively, because File.delete only removes an
     * empty directory. The children's results are ignored; only the final delete decides the
     * return value.
     */
    public static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            for (File item : file.listFiles()) {
                deleteFile(item);
            }
        }
        return file.delete();
    }
}
