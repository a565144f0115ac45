/*
 * Wraps a Socket.IO client as a room signaling connection. init copies the URL, event names and
 * flags from Params, and connect opens a websocket-only socket with one listener per event name.
 * Incoming events and emit acknowledgements go to a RoomListener, tagged with this connection's
 * type. Connection events drive a once-per-loss reconnect flag, and other notifications are
 * deduplicated by uuid unless the room is in playback. Socket access is serialized on mSocketLock,
 * and secure connections share one OkHttp client built from a JKS keystore.
 */
package com.velmeren.signaling;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velmeren.room.TKRoomManagerImpl;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

import thirdpatry.elvishew.xlog.XLog;
import okhttp3.OkHttpClient;

public class SignalConnectionSocketImp extends SignalConnection<SignalConnectionSocketImp.Params> {
    /**
     * Shared by every instance and built once by the static block. It stays null if keystore
     * loading or TLS setup fails, and a secure connect then assigns that null to the option
     * factories.
     */
    static private OkHttpClient sOkHttpClient;

    static {
        try {
            // Both checked exceptions are only printed, so loading the class never fails because
            // of TLS setup.
            prepareOkHttpClient();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理URL
     */
    private String mStrUrl;
    /**
     * socket实例
     */
    private Socket mIo;
    /**
     * 事件回调接口
     */
    private RoomListener listener = null;
    /**
     * 连接类型，区分连接
     */
    public String connectionType;
    /**
     * 有关socket一些方法的定义 {@link RoomListener}
     */
    private String[] methods;
    /**
     * Set when a connection loss is reported, and cleared by connect(), connect events and
     * disconnect events, so each loss is reported once.
     */
    private boolean reconnectReported;
    /**
     * Guards every read and write of mIo in connect, connected, close, disconnect and
     * sendMessageToConnection.
     */
    private Object mSocketLock = new Object();

    public final static String TAG = "SignalConnection";
    private boolean userScureSocket = false;//是否使用安全连接。
    private boolean roomPlayback = false;

    /**
     * Reads the keystore path and password from system properties, with built-in defaults. The
     * same keystore supplies both the client keys and the trusted certificates.
     */
    private static void prepareOkHttpClient() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        File ksFile = new File(System.getProperty("velmeren.signal.keystore", "src/test/resources/keystore.jks"));
        InputStream ksIn = new FileInputStream(ksFile);
        char[] ksPass = System.getProperty("velmeren.signal.keystore.password", "password").toCharArray();
        keyStore.load(ksIn, ksPass);

        final KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
        keyManagerFactory.init(keyStore, ksPass);

        final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("SunX509");
        trustManagerFactory.init(keyStore);

        SSLContext sc = SSLContext.getInstance("TLSv1");
        sc.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);

        // The hostname verifier accepts a host only when its name equals "localhost". The trust
        // manager given with the socket factory is the factory's first one.
        sOkHttpClient = new OkHttpClient
                .Builder()
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return hostname.equals("localhost");
                    }
                })
                .sslSocketFactory(sc.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0])
                .build();
    }

    /**
     * Values held here are copied into the connection by init.
     */
    public static class Params extends SignalingParams {
        private String uri;
        private String[] methods;
        private boolean userScureSocket;
        private boolean roomPlayback;

        public Params(String uri, String[] methods, boolean userScureSocket, boolean roomPlayback) {
            this.uri = uri;
            this.methods = methods;
            this.userScureSocket = userScureSocket;
            this.roomPlayback = roomPlayback;
        }
    }

    /**
     * Only stores state. connect() returns early until a non-empty URL is set here, and a null
     * methods array with a URL set makes connect throw NullPointerException.
     */
    @Override
    public void init(Context context, Params params, RoomListener listener) {
        this.mStrUrl = params.uri;
        this.listener = listener;
        this.methods = params.methods;
        this.userScureSocket = params.userScureSocket;
        this.roomPlayback = params.roomPlayback;
        this.connectionType = SignalConnection.SIGNALCONNECTION_VELMEREN;
    }

    /**
     * Does nothing, so the callback is never called.
     */
    @Override
    public void getGroupOnlineMemberCount(OnlineMemberCountCallback callback) {

    }

    /**
     * Returns without action if already connected or if the URL is null or empty; otherwise it
     * builds a new socket and starts connecting.
     */
    @Override
    public void connect() {
        if (connected()) {
            return;
        }
        if (mStrUrl == null || mStrUrl.equals("")) {
            XLog.i("connect url =  null", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        // A fresh socket starts with no reported loss, so its first reconnect event is reported.
        reconnectReported = false;
        IO.Options opt = new IO.Options();

        // Only secure connections route the HTTP and websocket calls through the shared OkHttp
        // client.
        if (userScureSocket) {
            opt.callFactory = sOkHttpClient;
            opt.webSocketFactory = sOkHttpClient;
        }

        opt.transports = new String[]{"websocket"};
        // With forceNew false, Socket.IO may reuse an existing manager for the same URL, and
        // reconnection lets it retry on its own.
        opt.forceNew = false;
        opt.reconnection = true;
        synchronized (mSocketLock) {
            try {
                mIo = IO.socket(mStrUrl, opt);
                XLog.i("connect = url = " + mStrUrl + " opt = " + opt.toString(), TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
            } catch (URISyntaxException e) {
                // A malformed URL is rethrown unchecked, so the failure reaches the caller of
                // connect.
                throw new RuntimeException(e);
            }

            // Every listener routes to onRecMsg with its own name; methods {"a","b"} gives two
            // listeners reporting "a" and "b".
            for (int i = 0; i < methods.length; i++) {
                mIo.on(methods[i], new ListenerEx(methods[i], onRecMsg));
            }
            mIo.connect();
        }
    }

    @Override
    public boolean connected() {
        synchronized (mSocketLock) {
            if (mIo != null) {
                return mIo.connected();
            } else {
                return false;
            }
        }
    }

    /**
     * mIo is not cleared here, so connected() afterwards reports the closed socket's state.
     */
    @Override
    public void close() {
        synchronized (mSocketLock) {
            if (mIo != null) {
                mIo.close();
            }
        }
        return;
    }

    @Override
    public void disconnect() {
        synchronized (mSocketLock) {
            if (mIo != null) {
                mIo.disconnect();
            }
        }
        return;
    }

    /**
     * data is not emitted; only arguments are sent, and data comes back through the ack to
     * onRoomResponse.
     */
    @Override
    public void sendMessageToConnection(String name, Object data, Object... arguments) {
        Log.i(TAG, "sendMessageToConnectionVelmeRen,name = " + name);
        synchronized (mSocketLock) {
            if (mIo != null) {
                // With no socket yet, the message is dropped and no ack ever fires.
                mIo.emit(name, arguments, new AckEx(name, data, null, onResponse));
            }
        }
    }

    /**
     * Always returns the constant, whatever value the connectionType field holds.
     */
    @Override
    public String getConnectionType() {
        return SignalConnection.SIGNALCONNECTION_VELMEREN;
    }


    /**
     * 事件回调接口，回调给room
     */

    private SignalCall onRecMsg = new SignalCall() {

        // Maps each event name to one listener callback; events not matched as connection events
        // count as room notifications. Nothing happens while listener is null.
        @Override
        public void call(final String method, final Object... arguments) {
            if (listener != null) {
                if (method == RoomListener.EVENT_CONNECT) {
                    reconnectReported = false;
                    listener.onRoomConnected(SignalConnection.SIGNALCONNECTION_VELMEREN);
                } else if (method == RoomListener.EVENT_DISCONNECT) {
                    reconnectReported = false;
                    // For IM-class rooms the socket is disconnected before the loss is reported.
                    if (TK_ROOM_TYPE.isIMClass(TKRoomManagerImpl.getInstance().getRoomType())) {
                        disconnect();
                    }
                    // The first event argument is passed as the disconnect reason text.
                    listener.onRoomDisconnected(String.valueOf(arguments[0]),
                            SignalConnection.SIGNALCONNECTION_VELMEREN);
                } else if (method == RoomListener.RECONNECT_ATTEMPT) {
                    listener.onRoomReconnectAttempt(arguments,
                            SignalConnection.SIGNALCONNECTION_VELMEREN);
                } else if (method == "reconnect") {
                    // 连接丢失只上报一次，直到重新连接或断开
                    if (reconnectReported) {
                        return;
                    }
                    reconnectReported = true;

                    // Only the first reconnect event after a connect, disconnect or connect()
                    // reaches here.
                    listener.onRoomConnectionLost(SignalConnection.SIGNALCONNECTION_VELMEREN);
                } else if (method == RoomListener.EVENT_CONNECT_ERROR || method == RoomListener.EVENT_CONNECT_TIMEOUT || method == RoomListener.EVENT_ERROR) {
                    // Connect errors, connect timeouts and general errors share one callback, with
                    // the raw arguments.
                    listener.onRoomConnectionError(arguments, SignalConnection.SIGNALCONNECTION_VELMEREN);
                } else {
                    // 非回放时按uuid去重，已收到过的消息不再通知
                    if (!roomPlayback && arguments.length > 0 && (arguments[0] instanceof JSONObject)) {
                        JSONObject jsonObject = (JSONObject) arguments[0];
                        // For example, two notifications carrying uuid "a1": the first is stored
                        // in cacheMap and passed on, and the second returns here. An empty uuid is
                        // never filtered, though it is still stored.
                        if (jsonObject.has("uuid")) {
                            String uuid = jsonObject.optString("uuid");
                            if (!TextUtils.isEmpty(uuid) && cacheMap.containsKey(uuid)) {
                                return;
                            }
                            cacheMap.put(uuid, uuid);
                        }
                    }
                    // Playback rooms and payloads without a JSONObject first argument are always
                    // delivered.
                    listener.onRoomNotification(method, arguments, SignalConnection.SIGNALCONNECTION_VELMEREN, false);
                }
            }
        }
    };

    /**
     * Receives every emit acknowledgement through AckEx and passes along the ack arguments plus
     * the data given to sendMessageToConnection.
     */
    private SignalAck onResponse = new SignalAck() {
        @Override
        public void call(String method, Object[] arguments, Object fn, Object userArg) {
            if (listener != null) {
                listener.onRoomResponse(method, arguments, fn, userArg, SignalConnection.SIGNALCONNECTION_VELMEREN);
            }
        }
    };


    /**
     * socket 回调接口
     */
    private interface SignalCall {
        /**
         * @param method    动作标志
         * @param arguments 数据
         */
        public void call(String method, Object... arguments);
    }

    /**
     * socket 回调接口
     */
    private class ListenerEx implements Emitter.Listener {
        /**
         * The event name is bound at registration so the shared SignalCall learns which event
         * fired.
         */
        public final String event;
        public final SignalCall fn;

        public ListenerEx(String event, SignalCall fn) {
            this.event = event;
            this.fn = fn;
        }

        @Override
        public void call(Object... args) {
            fn.call(event, args);
        }
    }

    private interface SignalAck {
        /**
         * @param method    动作标志
         * @param arguments 数据
         * @param fn        发送时传入的数据
         * @param userArg   用户参数
         */
        public void call(String method, Object[] arguments, Object fn, Object userArg);
    }

    /**
     * socket回调接口
     */
    private class AckEx implements Ack {
        /**
         * Holds the emitted event name, the caller's data and a user argument until the server
         * acknowledges.
         */
        public final String event;
        public final Object object;
        public final SignalAck fn;
        public final Object userarg;

        public AckEx(String event, Object object, Object userarg, SignalAck fn) {
            this.event = event;
            this.object = object;
            this.fn = fn;
            this.userarg = userarg;
        }

        /**
         * @param args 数据
         */
        @Override
        public void call(Object... args) {
            // The ack arguments are forwarded together with the stored data and user argument;
            // sendMessageToConnection always passes null as the user argument.
            fn.call(event, args, object, userarg);
        }
    }
}
