// Stand-in for Umeng update (com.umeng.update.UmengUpdateAgent): every check answers "no update", through the main looper.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    // status values as the app reads them: 0 update, 1 already current, 3 timeout
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    public static void update(Context context) {
        // the answer arrives later, like a network reply, to the listener set by then
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        // with no update there is nothing to pop up
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        // there is never a newer version to show
    }
}
