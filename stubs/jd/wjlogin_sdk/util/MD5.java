// Stand-in for the JD sign-in SDK (not served): the MD5 helper it ships.
package jd.wjlogin_sdk.util;

import java.security.MessageDigest;

public class MD5 {
    /** 32 lower-case hex digits of the UTF-8 text's MD5. */
    public static String encrypt32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
