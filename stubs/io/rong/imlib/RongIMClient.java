// Stand-in for the Rong IM cloud client (io.rong.imlib.RongIMClient): its callback types, user info, and the cloud's blacklist in memory.
package io.rong.imlib;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

    // the cloud's blacklists: user id -> ids that user has blacklisted
    private static final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();

    /** The cloud's server side: the backend starts it afresh, with no one on a blacklist. */
    public static synchronized void clearBlacklists() {
        blacklists.clear();
    }

    /**
     * The cloud's server side: the app's backend (its rongCloud/addBlack and delBlack) puts a user
     * on or off another user's blacklist here.
     */
    public static synchronized void setInBlacklist(String userId, String blackUserId, boolean inBlacklist) {
        Set<String> list = blacklists.get(userId);
        if (list == null) {
            list = new HashSet<String>();
            blacklists.put(userId, list);
        }
        if (inBlacklist) {
            list.add(blackUserId);
        } else {
            list.remove(blackUserId);
        }
    }

    public static synchronized BlacklistStatus blacklistStatus(String userId, String blackUserId) {
        Set<String> list = blacklists.get(userId);
        return list != null && list.contains(blackUserId)
                ? BlacklistStatus.EXIT_BLACK_LIST : BlacklistStatus.NOT_EXIT_BLACK_LIST;
    }

    public enum BlacklistStatus {
        EXIT_BLACK_LIST, NOT_EXIT_BLACK_LIST
    }

    /** Base of the callbacks: their ErrorCode and onError. */
    public abstract static class ErrorCallback {

        public enum ErrorCode {
            TOKEN_INCORRECT(1), NOT_CONNECTED(2);

            private final int value;

            ErrorCode(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ErrorCallback {

        public abstract void onSuccess(String userId);
    }

    public abstract static class SetConversationNotificationQuietHoursCallback extends ErrorCallback {

        public abstract void onSuccess();
    }

    public abstract static class RemoveConversationNotificationQuietHoursCallback extends ErrorCallback {

        public abstract void onSuccess();
    }

    public static class UserInfo {

        private final String userId;
        private final String name;
        private final String portraitUri;

        public UserInfo(String userId, String name, String portraitUri) {
            this.userId = userId;
            this.name = name;
            this.portraitUri = portraitUri;
        }

        @Override
        public String toString() {
            return userId + " " + name + " " + portraitUri;
        }
    }
}
