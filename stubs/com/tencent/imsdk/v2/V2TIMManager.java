// Stand-in for Tencent IM's V2TIMManager: an in-process IM; login and group join succeed, group messages reach the listeners here.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final MessageManager MESSAGES = new MessageManager();
    private static final GroupManager GROUPS = new GroupManager();

    private V2TIMSDKListener sdkListener;
    private int loginStatus = V2TIM_STATUS_LOGOUT;
    private String loginUser;
    final Set<String> joinedGroups = new HashSet<>();

    public static V2TIMManager getInstance() { return INSTANCE; }

    public static MessageManager getMessageManager() { return MESSAGES; }

    public static GroupManager getGroupManager() { return GROUPS; }

    /**
     * Reports a connection at once on the calling thread and ignores the context, app ID and
     * config, while the SDK connects to its servers and reports later.
     */
    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        sdkListener = listener;
        if (listener != null) {
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    public synchronized void unInitSDK() {
        sdkListener = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
    }

    /**
     * Accepts any user signature and calls back synchronously, whereas the SDK checks the
     * signature remotely and answers asynchronously.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        synchronized (this) {
            if (sdkListener == null) {
                callback.onError(6013, "sdk not init");
                return;
            }
            loginUser = userID;
            loginStatus = V2TIM_STATUS_LOGINED;
        }
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginStatus = V2TIM_STATUS_LOGOUT;
            loginUser = null;
            joinedGroups.clear();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized int getLoginStatus() { return loginStatus; }

    public synchronized String getLoginUser() { return loginUser; }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        synchronized (this) {
            if (loginStatus != V2TIM_STATUS_LOGINED) {
                callback.onError(6014, "not logged in");
                return;
            }
            joinedGroups.add(groupID);
        }
        callback.onSuccess();
    }

    public static class MessageManager {
        private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

        public void addAdvancedMsgListener(V2TIMAdvancedMsgListener l) {
            if (l != null && !listeners.contains(l)) {
                listeners.add(l);
            }
        }

        public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener l) {
            listeners.remove(l);
        }

        public V2TIMMessage createTextMessage(String text) {
            return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, text, null);
        }

        public V2TIMMessage createCustomMessage(byte[] data) {
            return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, null, data);
        }

        public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                                  boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
            V2TIMManager m = getInstance();
            synchronized (m) {
                if (m.loginStatus != V2TIM_STATUS_LOGINED || (groupID != null && !m.joinedGroups.contains(groupID))) {
                    if (callback != null) {
                        callback.onError(10007, "not a member of the group");
                    }
                    return null;
                }
            }
            message.setTimestamp(System.currentTimeMillis() / 1000);
            if (callback != null) {
                callback.onProgress(100);
                callback.onSuccess(message);
            }
            // Each sent message reaches every listener in this process, the sender's own included,
            // while the SDK does not pass one's own sends to onRecvNewMessage.
            for (V2TIMAdvancedMsgListener l : listeners) {
                l.onRecvNewMessage(message);
            }
            return String.valueOf(message.hashCode());
        }
    }

    public static class GroupManager {
        /**
         * Nothing writes this map, so groups report empty custom info, unlike the SDK.
         */
        private final Map<String, Map<String, byte[]>> customInfo = new HashMap<>();

        public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
            List<V2TIMGroupInfoResult> results = new ArrayList<>();
            synchronized (customInfo) {
                for (String id : groupIDList) {
                    Map<String, byte[]> info = customInfo.get(id);
                    results.add(new V2TIMGroupInfoResult(new V2TIMGroupInfo(id, info == null ? new HashMap<>() : new HashMap<>(info))));
                }
            }
            callback.onSuccess(results);
        }

        public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
            V2TIMManager m = getInstance();
            synchronized (m) {
                // Gives 1 or 0 by membership, not a count of online members.
                callback.onSuccess(m.joinedGroups.contains(groupID) ? 1 : 0);
            }
        }
    }
}
