/*
 * Streams a file through MessageDigest MD5 in 8 KB chunks and hex-encodes the 16-byte digest into
 * 32 characters, returning null for a null or empty path, a path that is not a regular file, or
 * any read error.
 */
package com.jd.kepler.nativelib.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件的 MD5（32 位小写十六进制），文件不存在或读取失败返回 null
 */
public class FileMd5Util {

    public static String getMd5(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        // isFile is false for both directories and missing paths, so both return null before any
        // stream is opened.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte is split into its high and low four bits, and the mask after the shift
                // drops sign extension: byte 0xA3 (-93) shifts to -6, masks to 10 and gives "a",
                // then "3". Character.forDigit yields lowercase letters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            // The stream is closed on every path, including after a read failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
