package net.velvovik.wed.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text as 32 lower-case hex digits; the pay-password screens compare it with the hash
 * the server keeps.
 */
public class MD5 {

    public static String encode(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // UTF-8 bytes, so Chinese text hashes the same on every device; a null text throws
            // NullPointerException.
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // High nibble, then low. The 0xf mask drops the sign bits, so byte -1 (0xff) gives
                // "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Neither exception can happen in practice, since every Java platform must provide MD5
            // and UTF-8; both are rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
