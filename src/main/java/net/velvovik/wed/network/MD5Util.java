package net.velvovik.wed.network;

import net.velvovik.wed.util.MD5;

/**
 * MD5 hex digest used to sign the request data (see SecdataBuilder).
 */
public class MD5Util {

    /**
     * Same as MD5.encode: 32 lower-case hex digits; a null str throws.
     */
    public static String getMD5Str(String str) {
        return MD5.encode(str);
    }
}
