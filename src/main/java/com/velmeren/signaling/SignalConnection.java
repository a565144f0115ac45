/*
 * Abstract base that gives every signaling connection one outward interface, typed by its own
 * SignalingParams subclass. Callers go through the final methods: initConnection runs the subclass
 * init only while connected() is false, sendMessage hands off to sendMessageToConnection, and
 * disAllConnect empties the shared message cache and then calls disconnect. The cache is static,
 * so all connections in the process share one de-duplication store.
 */
package com.velmeren.signaling;

import android.content.Context;

import com.velmeren.signaling.entity.CacheMap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SignalConnection是一个抽象类，用来统一处理不同Connection的接口。<br/>
 * SignalConnection的实现类：<br/>
 * SignalConnectionSocketImp。<br/>
 */
public abstract class SignalConnection<T extends SignalingParams> {
    public boolean isUseTencentIM = false;//是否用腾讯聊天服务器


    @Retention(RetentionPolicy.SOURCE)
    public @interface SIGNALCONNECTION {
    }

    public final static String SIGNALCONNECTION_VELMEREN = "signalConnection_velmeRen";
    public final static String SIGNALCONNECTION_TENCENT = "signalConnection_tencent";

    /**
     * 消息去重容器
     */
    public final static CacheMap<String, String> cacheMap = new CacheMap<>();

    /**
     * 初始化Connection，已连接时不重复初始化
     *
     * @param context Context
     * @param params  连接Connection所需要的参数，不同的Connection必须定义各自的params
     * @param listener 事件回调接口
     */
    public final void initConnection(Context context, T params, RoomListener listener) {
        // When already connected, init is skipped entirely, so the new context, params and
        // listener are ignored until connected() reports false.
        if (!connected()) {
            init(context, params, listener);
        }
    }

    public void setIsUseTencentIM(boolean isUseTencentIM) {
        this.isUseTencentIM = isUseTencentIM;
    }

    public abstract void init(Context context, T params, RoomListener listener);

    /**
     * 连接Connection
     */
    public abstract void connect();

    /**
     * 判断Connection是否连接
     *
     * @return 是否已连接
     */
    public abstract boolean connected();

    /**
     * 关闭Connection
     */
    public abstract void close();

    /**
     * disconnect或close，根据不同Connection使用自己logic
     */
    abstract void disconnect();

    /**
     * 具体发送信令逻辑，由使用的SignalConnection决定。
     *
     * @param name
     * @param data
     * @param arguments
     */
    abstract void sendMessageToConnection(String name, Object data, Object... arguments);

    /**
     * Connection最终给Room回调时所需要的标志，可以根据不同的类型判断消息的来源。
     *
     * @return connection类型标志
     */
    public abstract String getConnectionType();

    /**
     * @param data：       其他参数。
     * @param eventHandle: 具体发送信令，由使用的SignalConnection决定。
     */
    public final void sendMessage(String method, Object data, Object... eventHandle) {
        // The eventHandle array is passed on as the varargs array itself, not wrapped, so
        // sendMessage("m", d, a, b) reaches the subclass with arguments of length 2.
        sendMessageToConnection(method, data, eventHandle);
    }

    public final void disAllConnect() {
        // Because cacheMap is static, clearing it here wipes de-duplication state for every
        // connection, not only this one; it happens before disconnect runs.
        if (cacheMap != null) {
            cacheMap.clear();
        }
        disconnect();
    }


    public abstract void getGroupOnlineMemberCount(OnlineMemberCountCallback callback);


    public interface OnlineMemberCountCallback {
        void callback(int count);
    }
}
