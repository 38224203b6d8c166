/*
 * Encrypts a string with XXTEA and returns the cipher bytes as one-line Base64. encrypt64 turns
 * the UTF-8 text into little-endian words plus a length word, turns the key into four words, runs
 * encrypt on the words in place, and then turns every word back into bytes. The empty string skips
 * all of this and returns an empty string.
 */
package com.lanbelia.android.protocol;

import android.util.Base64;

import java.nio.charset.Charset;

/** XXTEA block encryption, then Base64, for the request's _secdata parameter. */
public class XXTEA {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * The round constant: each cycle adds it once more to sum.
     */
    private static final int DELTA = 0x9E3779B9;
    private static final byte[] KEY = "lanbelia.android".getBytes(UTF8);

    public static String encrypt64(String data) {
        byte[] plain = data.getBytes(UTF8);
        // With no bytes there is nothing to encrypt, so the empty string comes back as is.
        if (plain.length == 0) {
            return "";
        }
        int[] v = toIntArray(plain, true);
        encrypt(v, toIntArray(KEY, false));
        // The output covers every word, including the length word; 5 plain bytes give 3 words, so
        // 12 bytes and 16 Base64 characters.
        return Base64.encodeToString(toByteArray(v), Base64.NO_WRAP);
    }

    private static void encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return;
        }
        // The number of cycles shrinks as the data grows; with 3 words, n is 2 and q is 6 + 52 / 3
        // = 23.
        int z = v[n], y, sum = 0, e, p, q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            // Two bits of sum choose, with p, which key word each step uses.
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            // The last word wraps around: its neighbour y is v[0], and p here equals n after the
            // loop.
            z = v[n] += mx(sum, y, z, p, e, k);
        }
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    /** Little-endian words; the plain text's length is kept in an extra last word. */
    private static int[] toIntArray(byte[] data, boolean includeLength) {
        int n = (data.length + 3) >>> 2;
        // The key always gets at least 4 words, because mx indexes k from 0 to 3; the data gets
        // one spare word for its length.
        int[] result = new int[includeLength ? n + 1 : Math.max(n, 4)];
        if (includeLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            // Byte i goes into word i / 4 at bit offset 8 * (i % 4), so bytes 0 to 3 fill word 0
            // from its low end.
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data) {
        byte[] result = new byte[data.length << 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
