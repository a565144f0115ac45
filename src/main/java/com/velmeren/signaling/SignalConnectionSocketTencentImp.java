/*
 * Carries the room's signaling over the Tencent IM SDK. init sets up the SDK, registers an
 * incoming-message listener and starts a worker thread; connect logs in, which leads to joining
 * one group and replaying that group's custom info to the room listener. Outgoing signals are
 * wrapped in a JSON envelope holding msgType and msg. checkGroupCacheAndSendMessage either hands
 * them straight back to the listener (UpdateTime) or puts them in a bounded queue, and the worker
 * sends them one at a time, waiting for each send callback before taking the next. Incoming
 * messages and local echoes of sent ones pass a toID/role recipient filter and a uuid check in
 * ReceiveMessage before RoomListener.onRoomNotification sees them.
 */
package com.velmeren.signaling;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerImpl;
import com.velmeren.utils.NetUtil;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import thirdpatry.elvishew.xlog.XLog;

public class SignalConnectionSocketTencentImp extends SignalConnection<SignalConnectionSocketTencentImp.Params> {

    private static final String TAG = "SignalConnectionSocketTencentImp";
    /**
     * Group every outgoing message is addressed to; also the group joined after login and the one
     * whose info and online count are read.
     */
    private String mGroupId;
    private String mUserAccount;
    private String mUserSig;
    /**
     * Stays 0 when appId is empty. A non-numeric appId makes Integer.valueOf throw
     * NumberFormatException in init, before the SDK is set up.
     */
    private int sdkAppID;
    private String mRoomId;
    /**
     * Subtracted from System.currentTimeMillis() before timestamps are stamped on outgoing
     * messages, so they follow the shared clock rather than the device clock.
     */
    private long mDifferenceTime;
    private String userId;
    /**
     * Sets the default send priority in interceptSendMessage: 0 gives priority 1, any other value
     * gives 2.
     */
    private int role;
    /**
     * Set by connectError and read in onConnectSuccess. Only a success that follows a drop
     * triggers a second login.
     */
    private boolean isConnectFailed;

    //创建独立的工作线程阻塞等待发送请求消息
    private WorkThread mWorkThread;

    /**
     * Capacity 10000. Only WorkThread.run consumes it. addMessageTask blocks in put() while it is
     * full.
     */
    private ArrayBlockingQueue<SendMessage> mArrayBlockingQueue;

    private Context mContext;
    private RoomListener mListener;//信令回调
    /**
     * Set before the login result arrives and cleared by connectError. connected() needs this and
     * the SDK login status to agree.
     */
    private boolean isConnected =false;

    /**
     * Copies the config into fields, then creates the queue and starts the worker before initSDK.
     * A message queued as soon as the connection comes up therefore always has a consumer. The SDK
     * listener captures the callback argument directly, while the rest of the class uses
     * mListener. The message listener is registered last, after initSDK.
     */
    @Override
    public void init(Context context, Params config, RoomListener callback) {
        mListener = callback;
        mContext = context;
        mUserAccount = config.userAccount;
        mGroupId = config.groupId;
        if (!TextUtils.isEmpty(config.appId)) {
            sdkAppID = Integer.valueOf(config.appId);
        }
        mUserSig = config.userSign;
        mDifferenceTime = config.differenceTime;
        userId = config.userId;
        role = config.role;

        mArrayBlockingQueue = new ArrayBlockingQueue<>(10000);
        mWorkThread = new WorkThread();
        mWorkThread.requestStart();


        V2TIMSDKConfig createConfig = new V2TIMSDKConfig();
        createConfig.setLogLevel(3);
        V2TIMManager.getInstance().initSDK(context, sdkAppID, createConfig, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
                // The connecting state is handled like a failure. It reports the disconnect,
                // clears the worker's work flag and sets isConnectFailed, so the onConnectSuccess
                // that follows runs the re-login branch.
                connectError();

                XLog.i("imConnect   onConnecting", TAG, 0);
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
                XLog.i("imConnect   onConnectSuccess", TAG, 0);
                // 断线后重新连上时恢复工作线程并重新登录
                if (isConnectFailed && isUseTencentIM) {
                    if (mWorkThread != null) {
                        // connectError cleared this flag while the link was down. Setting it back
                        // before connect() lets the worker keep looping once it is released.
                        // A worker that has already exited is replaced by a new one.
                        mWorkThread.work = true;
                        if (!mWorkThread.isAlive()) {
                            mWorkThread = new WorkThread();
                            mWorkThread.requestStart();
                        }
                    }

                    XLog.i("imConnect   go login", TAG, 0);
                    // connectError cleared isConnected, so connect() does not return early here
                    // and logs in again. A successful login rejoins the group and replays group
                    // info.
                    connect();
                    isConnectFailed = false;
                }

                // Runs on every successful connection, including the first, whether or not the
                // re-login branch ran.
                if (null != callback) {
                    callback.onRoomIMConnected();
                }
            }

            @Override
            public void onConnectFailed(int code, String error) {
                super.onConnectFailed(code, error);
                XLog.i("imConnect   onConnectFailed", TAG, 0);
                connectError();
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                // Reports being kicked offline as a participantEvicted notification for this user,
                // with reason 400 and reconnect false. No connection flags or worker state are
                // changed here.
                JSONObject data = new JSONObject();
                try {
                    data.put("fromID", userId);
                    data.put("reason", 400);
                    data.put("desc", "im onKickedOffline");
                    data.put("reconnect", false);
                    if (null != callback) {
                        callback.onRoomNotification("participantEvicted", new Object[]{data}, "signalConnection_tencent", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                XLog.i("imConnect   onKickedOffline", TAG, 0);
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                super.onSelfInfoUpdated(info);
            }
        });
        receiveMessage();
    }

    /**
     * Shared by onConnecting and onConnectFailed. It only clears the worker's work flag without
     * signalling or interrupting the thread. A worker blocked in take() stays alive and is reused
     * when onConnectSuccess sets the flag again. A worker that takes one more message sends it,
     * finds work false and leaves its loop, so onConnectSuccess sees it dead and starts a new one.
     */
    private void connectError() {
        isConnected = false;
        isConnectFailed = true;
        if (null != mListener) {
            mListener.onRoomDisconnected("连接已断开", "signalConnection_tencent");
        }

        if (mWorkThread != null) {
            mWorkThread.work = false;
        }
    }

    @Override
    public void close() {
    }

    /**
     * Marks the connection as up before calling login. connected() also needs the SDK's login
     * status, so a second call made before the SDK reports the login goes through to login again.
     * On success it joins mGroupId. A login error is only logged and leaves isConnected true.
     */
    @Override
    public void connect() {
        if (connected()) {
            return;
        }
        XLog.i("imConnect   login_before", TAG, 0);
        isConnected = true;

        Log.i(TAG, "connect");
        V2TIMManager.getInstance().login(mUserAccount, mUserSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                    XLog.i("imConnect   login_onSuccess", TAG, 0);
                joinGroup(mGroupId);
            }

            @Override
            public void onError(int code, String desc) {
                XLog.i("imConnect   login_onError :state = " + code + "," + desc, TAG, 0);
            }
        });
    }

    @Override
    public boolean connected() {
        // Both conditions are needed: the SDK may still report a login after connectError has
        // already marked the link down.
        return V2TIMManager.getInstance().getLoginStatus() == 1 && isConnected;
    }

    /**
     * Removes the message listener first, so nothing arriving during logout reaches the room. When
     * NetUtil reports state -1 it skips logout and clears at once. Otherwise clear runs after
     * logout whether logout succeeds or fails.
     */
    @Override
    public void disconnect() {
        Log.i(TAG, "disconnect onSuccess");
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener);
        if (null != mContext && NetUtil.getNetWorkState(mContext) == -1) {
            clear();
        } else {
            V2TIMManager.getInstance().logout(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    clear();
                }

                @Override
                public void onError(int code, String desc) {
                    clear();
                }
            });
        }

    }

    /**
     * requestStop clears the flag and wakes a worker waiting on the condition. interrupt() is
     * still needed to break a worker blocked in take(). Setting the field to null makes later send
     * callbacks skip requestNotify. unInitSDK runs last, after local state is reset.
     */
    private void clear() {
        if (null != mListener) {
            mListener.onRoomDisconnected("连接已断开", "signalConnection_tencent");
        }
        if (mWorkThread != null) {
            mWorkThread.requestStop();
            mWorkThread.interrupt();
            mWorkThread = null;
        }

        if (mArrayBlockingQueue != null) {
            mArrayBlockingQueue.clear();
        }

        V2TIMManager.getInstance().unInitSDK();
    }

    /**
     * The data argument is not put into args. The payload is the first element of d, which becomes
     * index 1. For example, sendMessageToConnection("pubMsg", x, obj) builds ["pubMsg", obj]. With
     * d empty, interceptSendMessage hits a JSONException, returns null, and nothing is sent.
     */
    @Override
    public void sendMessageToConnection(String name, Object data, Object... d) {
        JSONArray args = new JSONArray();
        args.put(name);
        if (d != null) {
            for (Object o : d) {
                args.put(o);
            }
        }
        SendMessage sendMessage = interceptSendMessage(args);
        checkGroupCacheAndSendMessage(sendMessage);
    }

    @Override
    public String getConnectionType() {
        return "signalConnection_tencent";
    }

    /**
     * Only custom and text elements are read. Any other element type leaves customMessage empty,
     * the JSON parse throws, and the message is dropped. msg must hold a JSON object, either as a
     * string or a nested object. optString returns the object's JSON text, which is parsed again
     * here, and a missing msg gives "" and is dropped the same way.
     */
    V2TIMAdvancedMsgListener v2TIMAdvancedMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
            super.onRecvNewMessage(v2TIMMessage);

            String customMessage = "";
            int elemType = v2TIMMessage.getElemType();
            if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {//自定义消息
                customMessage = new String(v2TIMMessage.getCustomElem().getData());
            } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {//文本消息
                customMessage = v2TIMMessage.getTextElem().getText();
            }
            long timestamp = v2TIMMessage.getTimestamp();

            try {
                JSONObject jsonObject = new JSONObject(customMessage);
                String event = jsonObject.optString("msgType");
                String msg = jsonObject.optString("msg");
                JSONObject jsonMessage = new JSONObject(msg);

                // The recipient filter runs before the uuid check, so a message filtered out here
                // never records its uuid.
                boolean isHandler = checkMsgHandlerOnRecv(event, jsonMessage);
                if (isHandler) {
                    handleReceiveMessage(customMessage, timestamp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void receiveMessage() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener);
    }

    /**
     * sendMessage events go out as text messages and every other event as custom bytes. Both carry
     * the same envelope string and are sent to the group with the queued priority. Each outcome
     * wakes the worker. Success and error 80001 also echo the message locally through
     * handleSendResult; other errors are only logged.
     */
    private void sendTencentMessage(SendMessage sendMessage) {
        if (sendMessage == null) {
            return;
        }

        V2TIMMessage v2TIMMessage;

        if ("sendMessage".equals(sendMessage.event)) {
            v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(sendMessage.message);
        } else {
            v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(sendMessage.message.getBytes());
        }

        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null, sendMessage.groupID, sendMessage.priority, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
                Log.i(TAG, "sendTencentMessage,progress = " + progress);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                Log.i(TAG, "sendTencentMessage,onSuccess = " + v2TIMMessage);
                handleSendResult(sendMessage, false);
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "sendTencentMessage,onError = " + code + "," + desc);
                // 80001：消息内容被拦截，仍按被屏蔽的消息回送
                if (code == 80001) {
                    handleSendResult(sendMessage, true);
                } else if (mWorkThread != null) {
                    mWorkThread.requestNotify();
                }
            }
        });
    }

    /**
     * Wakes the worker before touching the JSON, so the next queued send goes out even if the echo
     * fails to parse. In the blocked case, msg {"message":"{\"t\":1}"} becomes msg
     * {"message":{"t":1,"suggestion":"block"}}. The echo is filtered with the send-side rules and
     * stamped with local time.
     */
    private void handleSendResult(SendMessage sendMessage, boolean isError){
        if (mWorkThread != null) {
            mWorkThread.requestNotify();
        }

        //把发送的消息回送给本地监听，被拦截时标记为 block
        try {
            JSONObject jsonObject = new JSONObject(sendMessage.message);
            String msg = jsonObject.optString("msg");
            JSONObject jsonMessage = new JSONObject(msg);
            if (jsonMessage.has("message") && isError) {
                String messageStr = jsonMessage.optString("message");
                if (!TextUtils.isEmpty(messageStr)) {
                    JSONObject messageObject = new JSONObject(messageStr);
                    messageObject.put("suggestion", "block");
                    jsonMessage.put("message", messageObject);
                    jsonObject.put("msg", jsonMessage);
                }
            }
            boolean isHandler = checkMsgHandlerOnSend(sendMessage.event, jsonMessage);
            if (isHandler) {
                handleReceiveMessage(jsonObject.toString(), System.currentTimeMillis());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty parsed message means the uuid was already seen or parsing failed, and nothing is
     * delivered. If the body is not a JSON object, the raw string is passed in its place.
     */
    private void handleReceiveMessage(String message, long timestamp) {
        ReceiveMessage analysisMessage = new ReceiveMessage();
        analysisMessage.analysisMessage(message, timestamp);

        if (mListener != null && !TextUtils.isEmpty(analysisMessage.message)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(analysisMessage.message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mListener.onRoomNotification(analysisMessage.event, new Object[]{jsonObject == null ? analysisMessage.message : jsonObject}, "signalConnection_tencent", false);
        }
    }

    /**
     * 工作线程挂起，新任务加入后再次激活
     */
    private class WorkThread extends Thread {

        /**
         * work is the loop flag, written from other threads. mResultArrived records that the
         * current send's callback has fired and is written under mMessageWorkLock.
         */
        private volatile boolean work;
        private volatile boolean mResultArrived;
        private ReentrantLock mMessageWorkLock = new ReentrantLock();
        private Condition mMessageWorkCondition = mMessageWorkLock.newCondition();

        /**
         * start() may be called only once per Thread, so each restart in onConnectSuccess creates
         * a new WorkThread instead of calling this again.
         */
        void requestStart() {
            XLog.i("imConnect   WorkThread requestStart", TAG, 0);
            work = true;
            start();
        }

        /**
         * The signal releases a worker waiting for a send result. Its wait loop sees work false
         * and exits. It does not wake a thread blocked in take(); clear interrupts for that.
         */
        void requestStop() {
            work = false;
            mMessageWorkLock.lock();
            try {
                mMessageWorkCondition.signal();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mMessageWorkLock.unlock();//可以进行解锁
            }
        }

        /**
         * 消息发送结果返回后激活这里
         */
        void requestNotify() {
            // The flag is set as well as signalled. A callback that fires before run() reaches
            // await() is still seen, because the wait loop checks the flag first and skips
            // waiting.
            Log.i(TAG, "WorkThread Notify");
            mMessageWorkLock.lock();
            try {
                mResultArrived = true;
                mMessageWorkCondition.signal();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mMessageWorkLock.unlock();
            }
        }


        /**
         * Sends at most one message at a time: take one, reset mResultArrived, send, then wait
         * until a callback sets the flag or work is cleared. mResultArrived is reset before the
         * send, so an earlier message's late notify cannot release the wait for this one.
         */
        @Override
        public void run() {
            while (work) {
                Log.i(TAG, "WorkThread wait get message");
                SendMessage message = null;
                try {
                    // take() blocks while the queue is empty. clear() interrupts the thread to
                    // break out of it. After an interrupt, the loop goes back to check work.
                    message = mArrayBlockingQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                Log.i(TAG, "WorkThread get message = " + message);
                mResultArrived = false;
                sendTencentMessage(message);

                mMessageWorkLock.lock();
                Log.i(TAG, "WorkThread wait");
                try {
                    // The loop guards against spurious wakeups. It exits when the result arrives
                    // or work is cleared. An interrupt during await is caught, and the outer loop
                    // then checks work.
                    while (!mResultArrived && work) {
                        mMessageWorkCondition.await();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally {
                    mMessageWorkLock.unlock();
                }
            }
        }
    }

    /**
     * Holder for init's inputs. appId is kept as a string and parsed to an int in init.
     */
    public static class Params extends SignalingParams {
        private String userAccount;
        private String groupId;
        private String appId;
        private String userSign;//IM 登录用的签名
        private String roomId;
        private long differenceTime;
        private String userId;
        private int role;

        public Params(String userAccount, String groupId, String appId, String userSign, String roomId, String userId, long differenceTime, int role) {
            this.userAccount = userAccount;
            this.groupId = groupId;
            this.appId = appId;
            this.userSign = userSign;
            this.roomId = roomId;
            this.differenceTime = differenceTime;
            this.userId = userId;
            this.role = role;
        }
    }

    public static class ReceiveMessage {
        private String event;
        private String message;

        /**
         * Sets event from msgType and message from msg. A uuid already in cacheMap gives an empty
         * message, which the callers treat as "do not deliver". A new uuid, or an empty one, is
         * stored and passed through. On a JSON error, event and message may stay null;
         * TextUtils.isEmpty treats null as empty, so nothing is delivered.
         */
        void analysisMessage(String receiveMessage, long ts) {
            try {
                JSONObject jsonObject = new JSONObject(receiveMessage);
                event = jsonObject.optString("msgType");
                String msg = jsonObject.optString("msg");
                JSONObject jsonMessage = new JSONObject(msg);
                if (jsonMessage.has("uuid")) {
                    String uuid = jsonMessage.optString("uuid");
                    if (!TextUtils.isEmpty(uuid) && cacheMap.containsKey(uuid)) {
                        message = "";
                    } else {
                        cacheMap.put(uuid, uuid);
                        message = msg;
                    }
                } else {
                    message = msg;
                }
                if (!jsonObject.has("ts")) {
                    jsonObject.put("ts", ts);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filled by interceptSendMessage. message holds the whole serialized envelope, and event keeps
     * the name that picks text or custom sending and the echo filter.
     */
    public static class SendMessage {
        private int type;//目地
        private String groupID;//群组的目标群组
        private String userID;
        private int priority;
        private String message;

        private String event;


        private static final int TYPE_SEND_GROUP = 1;
        private static final int TYPE_SEND_C2C = 0;
    }

    //加入发送队列，由工作线程取出发送
    private void addMessageTask(SendMessage sendMessage) {
        // put() blocks the caller while the queue holds 10000 messages. If the caller is
        // interrupted while waiting, the message is dropped after the stack trace.
        Log.i(TAG, "addMessageTask");
        try {
            mArrayBlockingQueue.put(sendMessage);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only JSONObject payloads produce a message; anything else returns null. The caller's object
     * is changed in place: fromID and a ts in seconds are added. Priority starts from role and is
     * then overridden by name. For example, role 2 sending "sendMessage" gets 3, and role 2
     * sending "RecordSignInfo" gets 1.
     */
    private SendMessage interceptSendMessage(JSONArray args) {
        SendMessage sendMessage = null;
        String name;
        Object data;
        JSONObject message;
        try {
            //外部业务层装箱操作
            name = args.getString(0);//message name,如果是发送的文本聊天消息 则为*sendMessage*
            data = args.get(1);// message message
            Log.i(TAG, "interceptSendMessage,name = " + name + ",data = " + data);


            if (data instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) data;
                sendMessage = new SendMessage();
                message = new JSONObject();
                jsonObject.put("fromID", userId);
                //统一消息时间
                jsonObject.put("ts", (System.currentTimeMillis() - mDifferenceTime) / 1000);
                message.put("msgType", name);
                message.put("msg", jsonObject);

                sendMessage.groupID = mGroupId;

                if (role == 0) {
                    sendMessage.priority = 1;
                 } else {
                    sendMessage.priority = 2;
                }

                if ("sendMessage".equals(name)) {
                    sendMessage.priority = 3;
                } else if ("RecordSignInfo".equals(name)) {
                    sendMessage.priority = 1;
                }

                sendMessage.message = message.toString();
                sendMessage.event = name;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sendMessage;
    }

    /**
     * 检测群缓存
     * <p>
     * ClassBegin、EveryoneBanChat 只在房间类型为 7 时发送；
     * UpdateTime 直接在本地回调，其余消息加入发送队列。
     */
    private void checkGroupCacheAndSendMessage(SendMessage sendMessage) {
        // Reads the name field inside msg. Messages without a name, and names not handled below,
        // go straight to the queue.
        if (null == sendMessage) return;
        try {
            JSONObject msgTypeObject = new JSONObject(sendMessage.message);
            String msgName = msgTypeObject.optString("msg");
            JSONObject object = new JSONObject(msgName);
            if (object.has("name")) {
                String msgEName = object.getString("name");
                if ("ClassBegin".equals(msgEName) || "EveryoneBanChat".equals(msgEName)) {
                    // When the room type is not 7, ClassBegin and EveryoneBanChat are dropped
                    // without being queued or echoed.
                    if (TKRoomManagerImpl.getInstance().getRoomType() == 7) {
                        Map<String, Object> groupInfo = new HashMap<>();
                        Iterator<?> keys = object.keys();
                        while (keys.hasNext()) {
                            String key = String.valueOf(keys.next().toString());
                            groupInfo.put(key, object.get(key));
                        }

                        addMessageTask(sendMessage);
                    }
                } else if ("UpdateTime".equals(msgEName)) {//动态刷新

                    // UpdateTime never reaches the network. It goes to the listener with a fresh
                    // timestamp and skips the recipient filter and the uuid check.
                    ReceiveMessage receiveMessages = updateBoxing(sendMessage);

                    if (null != mListener && !TextUtils.isEmpty(receiveMessages.message)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(receiveMessages.message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mListener.onRoomNotification(receiveMessages.event, new Object[]{jsonObject}, "signalConnection_tencent", false);
                    }

                } else {
                    addMessageTask(sendMessage);
                }
            }else {
                addMessageTask(sendMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取群资料
     */
    private void getGroupInfo(String groupId) {
        // Asks for one group's info. For each result, every custom-info entry becomes a pubMsg or
        // delMsg notification. These carry true as the last onRoomNotification argument, where
        // live messages pass false. Errors are ignored.
        List<String> groupList = new ArrayList<>(Arrays.asList(groupId));
        V2TIMManager.getGroupManager().getGroupsInfo(groupList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                for (int i = 0; null != v2TIMGroupInfoResults && i < v2TIMGroupInfoResults.size(); i++) {
                    V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResults.get(i).getGroupInfo();
                    Map<String, byte[]> groupCustomMap = v2TIMGroupInfo.getCustomInfo();
                    List<ReceiveMessage> receiveMessages = groupInfoBoxing(groupCustomMap);
                    for (int j = 0; j < receiveMessages.size(); j++) {
                        ReceiveMessage receiveMessage = receiveMessages.get(j);
                        if (null != mListener && !TextUtils.isEmpty(receiveMessage.message)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(receiveMessage.message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mListener.onRoomNotification(receiveMessage.event, new Object[]{jsonObject == null ? receiveMessage.message : jsonObject}, "signalConnection_tencent", true);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * 装箱自定义属性
     */
    private List<ReceiveMessage> groupInfoBoxing(Map<String, byte[]> groupCustomMap) {
        // Each non-empty value is parsed as JSON. isPub 1 gives pubMsg, and any other value,
        // including a missing one (optInt gives 0), gives delMsg. A value that fails to parse
        // skips only that entry. The message is the whole stored object, and order follows the
        // map's iteration.
        List<ReceiveMessage> pendingMessages = new ArrayList<>();
        Iterator<Map.Entry<String, byte[]>> iterator = groupCustomMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, byte[]> entry = iterator.next();

            String key = entry.getKey();
            byte[] mapValue = entry.getValue();
            String v2TIMGroupMemberInfoResultStr = new String(mapValue);

            try {
                if (!TextUtils.isEmpty(v2TIMGroupMemberInfoResultStr)) {
                    JSONObject object = new JSONObject(v2TIMGroupMemberInfoResultStr);
                    int isPub = object.optInt("isPub");
                    ReceiveMessage pendingMessage = new ReceiveMessage();
                    long ts = System.currentTimeMillis();
                    JSONArray toarray = new JSONArray();

                    pendingMessage.event = isPub == 1 ? "pubMsg" : "delMsg";
                    pendingMessage.message = object.toString();

                    pendingMessages.add(pendingMessage);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return pendingMessages;
    }

    private ReceiveMessage updateBoxing(SendMessage sendMessage) {
        // Same clock shift as interceptSendMessage: now 10,000 ms and difference 2,000 ms store ts
        // 8.
        long ts = System.currentTimeMillis() - mDifferenceTime;
        ReceiveMessage pendingMessage = new ReceiveMessage();
        try {
            JSONObject object = new JSONObject(sendMessage.message);
            String msgName = object.optString("msg");
            JSONObject value = new JSONObject(msgName);

            value.put("ts", ts / 1000);

            pendingMessage.message = value.toString();
            // event is the name passed to sendMessageToConnection, which is the envelope's
            // msgType.
            pendingMessage.event=sendMessage.event;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pendingMessage;
    }

    /**
     * Last successful count, reported again when a later query fails, and 0 if none has succeeded
     * yet.
     */
    private int onlineMemberCount = 0;
    @Override
    public void getGroupOnlineMemberCount(OnlineMemberCountCallback callback) {
        V2TIMManager.getGroupManager().getGroupOnlineMemberCount(mGroupId, new V2TIMValueCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                onlineMemberCount = integer;
                if (null != callback) callback.callback(onlineMemberCount);
            }

            @Override
            public void onError(int code, String desc) {
                if (null != callback) callback.callback(onlineMemberCount);
            }
        });
    }

    //加入群请求
    private void joinGroup(String groupID) {
        // Joins with an empty request message. On success it reports tencentImJoinRoom and then
        // loads group info for mGroupId rather than the argument; connect passes that same field.
        // Errors are only logged, so the join is not retried.
        V2TIMManager.getInstance().joinGroup(groupID, "", new V2TIMCallback(){
            @Override
            public void onSuccess() {
                XLog.i("imConnect   joinGroup onSuccess", TAG, 0);
                if (null != mListener) {
                    XLog.i("imConnect   joinGroup  RecordSignInfo", TAG, 0);
                    mListener.onRoomResponse("tencentImJoinRoom", null, null, null, "signalConnection_tencent");
                }

                getGroupInfo(mGroupId);
            }

            @Override
            public void onError(int code, String desc) {
                XLog.i("imConnect   joinGroup onError , s = " + desc + ",code = " + code, TAG, 0);
            }
        });
    }

    /**
     * 信令控制
     *
     * @param type 类型
     * @param data 消息体
     */
    private boolean checkMsgHandlerOnSend(String type,JSONObject data){
            // Decides whether the sender sees its own message again. A toID containing "__" counts
            // as a group target; anything else matches only an equal peer id, so a missing toID
            // ("") echoes only when the peer id is also empty. The integers below are only labels
            // inside this method and are numbered differently in checkMsgHandlerOnRecv.
            boolean isHandler = false;

            String toId = data.optString("toID");
            boolean isGroup = toId.contains("__");
            String modifyId = data.optString("id");
            int myRole = TKRoomManager.getInstance().getMySelf().getRole();
            String targetId = TKRoomManager.getInstance().getMySelf().getPeerId();

    int messageReceiver = - 1;

    switch (toId){
        case "__none":
            messageReceiver = 1;
            break;
        case "__all":
            messageReceiver = 0;
            break;
        case "__allExceptSender":
            messageReceiver = 2;
            break;
        case "__allExceptAuditor":
            messageReceiver = 4;
            break;
        case "__allExceptAuditorAndSender":
            messageReceiver = 3;
            break;
        case "__allSuperUsers":
            messageReceiver = 5;
            break;
    }

            if (!isGroup) {
                if (TextUtils.equals(targetId,toId)) {
                    isHandler = true;
                }
            } else {

                // __all echoes. __none, __allExceptSender and __allExceptAuditorAndSender do not.
                // __allExceptAuditor echoes unless the role is 98. __allSuperUsers echoes for
                // roles 0, 1 and 5. Unknown "__" targets echo.
                switch (messageReceiver) {
                    case 0:
                        isHandler = true;
                        break;
                    case 1:
                    case 2:
                    case 3:
                        break;
                    case 4:
                        if (myRole != 98) {
                            isHandler = true;
                        }
                        break;
                    case 5:
                        if (!isAllSuperUsers(myRole)) isHandler = true;
                        break;
                   default:
                       isHandler = true;
                       break;
                }
            }

        //setProperty 修改自己时总是处理
        if ("setProperty".equals(type) && targetId.equals(modifyId)) {
            isHandler = true;
        }

            return isHandler;
    }


    /**
     * Same structure as checkMsgHandlerOnSend, applied to messages from the network. Among group
     * targets, only __none is never handled. __all and __allExceptSender are always handled, both
     * Auditor variants are refused only for role 98, and __allSuperUsers is handled for roles 0, 1
     * and 5. getMySelf() is read on every call, so role changes apply at once.
     */
    private boolean checkMsgHandlerOnRecv(String type,JSONObject data){
        boolean isHandler = false;

        String toId = data.optString("toID");
        boolean isGroup = toId.contains("__");
        String modifyId = data.optString("id");
        int myRole = TKRoomManager.getInstance().getMySelf().getRole();
        String targetId = TKRoomManager.getInstance().getMySelf().getPeerId();

        int messageReceiver = - 1;

        switch (toId){
            case "__none":
                messageReceiver = 0;
                break;
            case "__all":
                messageReceiver = 1;
                break;
            case "__allExceptSender":
                messageReceiver = 2;
                break;
            case "__allExceptAuditor":
                messageReceiver = 4;
                break;
            case "__allExceptAuditorAndSender":
                messageReceiver = 3;
                break;
            case "__allSuperUsers":
                messageReceiver = 5;
                break;
        }

        if (!isGroup) {
            if (TextUtils.equals(targetId,toId)) {
                isHandler = true;
            }
        } else {

            switch (messageReceiver) {
                case 0:
                    break;
                case 1:
                case 2:
                    isHandler = true;
                    break;
                case 3:
                case 4:
                    if(myRole!=98){
                        isHandler = true;
                    }
                    break;
                case 5:
                    if (!isAllSuperUsers(myRole)) isHandler = true;
                    break;
                default:
                    isHandler = true;
                    break;
            }
        }

        //setProperty 修改自己时总是处理
        if ("setProperty".equals(type) && targetId.equals(modifyId)) {
            isHandler = true;
        }

        return isHandler;
    }

    /**
     * True for every role except 0, 1 and 5. Role 2 gives true, role 1 gives false. Callers handle
     * __allSuperUsers only when this is false.
     */
    private boolean isAllSuperUsers(int role) {
        return role != 0
                && role != 1
                && role != 5;
    }
}
