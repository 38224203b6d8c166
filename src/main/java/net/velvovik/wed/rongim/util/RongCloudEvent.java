package net.velvovik.wed.rongim.util;

import android.util.Log;

/**
 * Chat (Rong IM) event hookup, one for the app; LoginActivity calls setOtherListener() once a
 * connect succeeds.
 */
public class RongCloudEvent {

    private static final String TAG = "RongCloudEvent";

    private static RongCloudEvent instance;

    private RongCloudEvent() {
    }

    public static synchronized RongCloudEvent getInstance() {
        if (instance == null) {
            instance = new RongCloudEvent();
        }
        return instance;
    }

    /**
     * Sets the listeners other than the user-info and friends providers, which AisuoMainActivity
     * registers itself (RongCold). The app reacts to no further chat event: unread counts are read
     * when the main screen resumes, so there is nothing more to register here.
     */
    public void setOtherListener() {
        Log.d(TAG, "chat connected, listeners in place");
    }
}
