// Stand-in for the Rong IM kit (io.rong.imkit.RongIM): the chat cloud kept in memory, no screen drawn; a connect token is the user id.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Token rule: the token is the user id, so connect(token) answers with the user the token names;
 * an empty token is refused. Replies arrive on the main thread.
 */
public class RongIM {

    private static final String TAG = "RongIM";

    private static RongIM instance;

    private static GetUserInfoProvider userInfoProvider;
    private static GetFriendsProvider friendsProvider;
    private static OnReceiveMessageListener receiveMessageListener;

    private String userId;
    private RongIMClient.UserInfo userInfo;
    private List<RongIMClient.UserInfo> friends;
    // quiet hours kept for each user: user id -> start time, span in minutes
    private final Map<String, String> quietStartTime = new HashMap<String, String>();
    private final Map<String, Integer> quietSpanMinutes = new HashMap<String, Integer>();
    // the connected user's chats: target id -> unread messages
    private final Map<String, Integer> conversations = new LinkedHashMap<String, Integer>();

    public interface GetUserInfoProvider {
        RongIMClient.UserInfo getUserInfo(String userId);
    }

    public interface GetFriendsProvider {
        List<RongIMClient.UserInfo> getFriends();
    }

    public interface OnReceiveMessageListener {
        void onReceived(String senderUserId, int left);
    }

    public abstract static class GetUserBlacklistCallback extends RongIMClient.ErrorCallback {
        public abstract void onSuccess(RongIMClient.BlacklistStatus blacklistStatus);
    }

    // the app starts the kit once, from its Application
    public static void init(Context context) {
        instance = new RongIM();
    }

    // null until init
    public static RongIM getInstance() {
        return instance;
    }

    // every look-up asks the provider, so there is no cache to turn on
    public static void setGetUserInfoProvider(GetUserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGetFriendsProvider(GetFriendsProvider provider) {
        friendsProvider = provider;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final RongIM kit = instance;
        if (kit == null) {
            throw new IllegalStateException("RongIM.init was not called");
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onError(RongIMClient.ErrorCallback.ErrorCode.TOKEN_INCORRECT);
                    return;
                }
                kit.onConnected(token);
                callback.onSuccess(token);
            }
        });
    }

    private synchronized void onConnected(final String connectedId) {
        userId = connectedId;
        userInfo = null;
        friends = null;
        conversations.clear();
        // the providers block (they fetch from the app's backend), so they are asked off the main thread
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                GetUserInfoProvider infoProvider = userInfoProvider;
                RongIMClient.UserInfo info = infoProvider == null ? null : infoProvider.getUserInfo(connectedId);
                GetFriendsProvider friendsSource = friendsProvider;
                List<RongIMClient.UserInfo> list = friendsSource == null ? null : friendsSource.getFriends();
                Log.i(TAG, "connected " + connectedId + ": " + info + ", friends "
                        + (list == null ? 0 : list.size()));
                synchronized (RongIM.this) {
                    if (connectedId.equals(userId)) {
                        userInfo = info;
                        friends = list;
                    }
                }
            }
        }, "RongIM-providers");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void disconnect() {
        userId = null;
        userInfo = null;
        friends = null;
        conversations.clear();
    }

    public void getBlacklistStatus(final String targetId, final GetUserBlacklistCallback callback) {
        final String owner;
        synchronized (this) {
            owner = userId;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (owner == null) {
                    callback.onError(RongIMClient.ErrorCallback.ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess(RongIMClient.blacklistStatus(owner, targetId));
                }
            }
        });
    }

    public void setConversationNotificationQuietHours(final String startTime, final int spanMinutes,
            final RongIMClient.SetConversationNotificationQuietHoursCallback callback) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                boolean connected;
                synchronized (RongIM.this) {
                    connected = userId != null;
                    if (connected) {
                        quietStartTime.put(userId, startTime);
                        quietSpanMinutes.put(userId, spanMinutes);
                    }
                }
                if (connected) {
                    callback.onSuccess();
                } else {
                    callback.onError(RongIMClient.ErrorCallback.ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    public void removeConversationNotificationQuietHours(
            final RongIMClient.RemoveConversationNotificationQuietHoursCallback callback) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                boolean connected;
                synchronized (RongIM.this) {
                    connected = userId != null;
                    if (connected) {
                        quietStartTime.remove(userId);
                        quietSpanMinutes.remove(userId);
                    }
                }
                if (connected) {
                    callback.onSuccess();
                } else {
                    callback.onError(RongIMClient.ErrorCallback.ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        openChat(targetId, title);
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
        openChat(customerServiceId, title);
    }

    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (int unread : conversations.values()) {
            count += unread;
        }
        return count;
    }

    /**
     * The cloud's side: a message from fromId reaches the connected user, unread until the chat is
     * opened, and the receive-message listener hears of it; a blacklisted sender's is dropped.
     */
    public void receive(String fromId) {
        synchronized (this) {
            if (userId == null || RongIMClient.blacklistStatus(userId, fromId) == RongIMClient.BlacklistStatus.EXIT_BLACK_LIST) {
                return;
            }
            Integer unread = conversations.get(fromId);
            conversations.put(fromId, unread == null ? 1 : unread + 1);
        }
        OnReceiveMessageListener listener = receiveMessageListener;
        if (listener != null) {
            listener.onReceived(fromId, 0);
        }
    }

    // records the chat as opened, so it has nothing unread; the chat screen is not drawn
    private synchronized void openChat(String targetId, String title) {
        conversations.put(targetId, 0);
        Log.i(TAG, "chat with " + targetId + " (" + title + ")");
    }

    // answers arrive later on the main thread, as replies from the cloud would
    private static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
