/*
 * Reports whether external storage is mounted, by comparing its state with MEDIA_MOUNTED.
 */
package com.lanbelia.android.utils;

import android.os.Environment;

public class PublicUtil {

    public static boolean isHaveSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
