package com.lanbelia.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    /** Decodes a drawable resource into a bitmap. */
    public static Bitmap picResId2Bitmap(Context context, int resId) {
        // Returns null when the resource can't be decoded.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
