package net.velvovik.wed.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * External storage helpers for the photo pick, clip and upload steps.
 */
public class SdcardUtils {

    private static final String TAG = "SdcardUtils";

    /** Whether external storage is mounted and writable. */
    public static boolean hasSdCord() {
        // MEDIA_MOUNTED is the read-write state, so storage mounted read-only also gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The file "name.jpg" in the folder dir, made if missing. The same dir and name always give the
     * same file, so each step can rebuild the Uri of an earlier one.
     */
    public static Uri generateImageFileUri(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is not checked; if the folder cannot be made, the Uri is still
            // returned and the failure shows only when something writes to it.
            folder.mkdirs();
        }
        return Uri.fromFile(new File(folder, name + ".jpg"));
    }

    /** The file path of a picture picked from the gallery; null if its query finds no row or no path. */
    public static String queryImagePath(Context context, Uri uri) {
        // Only the DATA column is asked for, and it holds a file path.
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // getColumnIndex gives -1 when the provider has no such column, and moveToFirst is
            // false on an empty result; both give null. Only the first row is read.
            return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            // Closing in finally releases the cursor on every return and on any exception from the
            // reads.
            cursor.close();
        }
    }

    /** Writes the bitmap as JPEG to dir/fileName; false if there is no bitmap or the write fails. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // An existing file of the same name is overwritten, not appended to.
            out = new FileOutputStream(new File(folder, fileName));
            // Quality 90 of 100. A false result from compress is returned as it is.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "saveBitmapToFile " + fileName, e);
            return false;
        } finally {
            // out stays null when opening the file threw, so there is nothing to close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "close " + fileName, e);
                }
            }
        }
    }
}
