package net.velvovik.wed.rongim.util;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;

import net.velvovik.wed.AisuoMainActivity;

/**
 * Chat (Rong IM) event hookup, one for the app; LoginActivity calls setOtherListener() once a
 * connect succeeds.
 */
public class RongCloudEvent {

    private static RongCloudEvent instance;

    private static Context context;

    private RongCloudEvent() {
    }

    /**
     * synchronized, so two threads cannot make two instances.
     */
    public static synchronized RongCloudEvent getInstance() {
        if (instance == null) {
            instance = new RongCloudEvent();
        }
        return instance;
    }

    /** MApplication hands in the context that the broadcasts go out from. */
    public static void init(Context appContext) {
        // Must run before any message arrives, or onReceived sends on a null context. The context
        // is static and kept for the whole process.
        context = appContext;
    }

    /**
     * Sets the listeners other than the user-info and friends providers, which AisuoMainActivity
     * registers itself (RongCold): each arriving message tells the main screen the unread count.
     */
    public void setOtherListener() {
        RongIM.setOnReceiveMessageListener(new RongIM.OnReceiveMessageListener() {
            @Override
            public void onReceived(String senderUserId, int left) {
                Intent intent = new Intent(AisuoMainActivity.ACTION_DMEO_RECEIVE_MESSAGE);
                // This is the total unread count over all conversations, not just this sender's,
                // under the extra key "rongCloud".
                intent.putExtra("rongCloud", RongIM.getInstance().getTotalUnreadCount());
                context.sendBroadcast(intent);
            }
        });
    }
}
