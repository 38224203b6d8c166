/*
 * A lazily created single instance; getInstance is synchronized, so calls that race on first use
 * all get one object.
 */
package com.lanbelia.android.utils;

public class SPUtil {
    private static SPUtil instance;

    private SPUtil() {
    }

    public static synchronized SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }
}
