/*
 * Keeps one room session for the SDK: login stores the session data in the global info held by
 * GslGlobalConfigurator, sends the room login request and, once it succeeds, starts the group
 * (only when a group id is set), room, user-list and scene fetches. Each fetch that succeeds sets
 * its own ready flag and calls initCallback, and onInitialized fires only when all four flags are
 * true. The room flag is set only after the room-config request that the room fetch starts has
 * also succeeded. Signal handlers registered by init keep the user list, room states, scene
 * version and subgroup in step with server pushes. They are kept in a map keyed by signal code so
 * that destroy can unregister them, and destroy also clears the handler, flags, users and states.
 * Logout reports to the server and releases the global configuration.
 */
package com.callerex.gsl.manager.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.callerex.gsl.api.API;
import com.callerex.gsl.common.GslCallback;
import com.callerex.gsl.common.GslCommon;
import com.callerex.gsl.common.GslErrorCode;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.GslRole;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.config.GslGlobalInfo;
import com.callerex.gsl.common.express.GslBuriedPointExpress;
import com.callerex.gsl.common.express.alilog.AliLogReport;
import com.callerex.gsl.common.util.GslSDKLog;
import com.callerex.gsl.common.utils.GslCommonUtils;
import com.callerex.gsl.common.utils.GsonKt;
import com.callerex.gsl.manager.live.ApplyResultBean;
import com.callerex.gsl.manager.live.GSLHelper;
import com.callerex.gsl.manager.live.GslLiveAPI;
import com.callerex.gsl.manager.live.IGslServerTimeCallback;
import com.callerex.gsl.manager.live.entity.GslStreamState;
import com.callerex.gsl.manager.room.beans.GslGroupInfoBean;
import com.callerex.gsl.manager.room.beans.GslLoginBean;
import com.callerex.gsl.manager.room.beans.GslLogoutBean;
import com.callerex.gsl.manager.room.beans.GslRoomConfigBean;
import com.callerex.gsl.manager.room.beans.GslRoomInfoBean;
import com.callerex.gsl.manager.room.beans.GslSceneBaseBean;
import com.callerex.gsl.manager.room.beans.GslUserInfoBean;
import com.callerex.gsl.manager.room.constant.GslRoomModeType;
import com.callerex.gsl.manager.room.constant.GslRoomState;
import com.callerex.gsl.manager.room.constant.GslRoomStreamType;
import com.callerex.gsl.manager.room.constant.GslUserState;
import com.callerex.gsl.manager.room.entity.GslRoomInfo;
import com.callerex.gsl.manager.room.entity.GslRoomLoginParam;
import com.callerex.gsl.manager.room.entity.GslUser;
import com.callerex.gsl.manager.room.event.SubGroupChangeEvent;
import com.callerex.gsl.manager.signal.GslSignalMessage;
import com.callerex.gsl.manager.signal.IGslSignalManager;
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler;
import com.callerex.gsl.utils.PermissionTest;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public class GslRoomManager implements IGslRoomManager {
    /**
     * Receives every room callback. Each call site checks for null, so before registration or
     * after destroy all events are dropped, while the state updates that come with them still
     * happen.
     */
    private IGslRoomEventHandler mGslRoomEventHandler;
    /**
     * Comes from the room fetch and from 2010201 signals whose roomId matches the current room.
     * destroy resets it to unknown.
     */
    private GslRoomState currentRoomState = GslRoomState.ROOM_STATE_UNKONW;
    /**
     * Comes from the parent-room part of the room fetch and from 2010201 signals whose roomId
     * matches the global parentRoomId.
     */
    private GslRoomState currentParentRoomState = GslRoomState.ROOM_STATE_UNKONW;
    /**
     * Holds the last scene returned by the scene fetch. The scene-change signal does not overwrite
     * it. It only passes this value to the handler together with the new JSON.
     */
    private String currentScene;
    /**
     * Starts at -1, so the first scene signal with any version of 0 or more is accepted. For
     * example, with 3 stored, a signal with v=3 or v=2 is ignored and v=4 is accepted and stored.
     */
    private int sceneVersion = -1;
    /**
     * Server time minus local time in milliseconds, measured when the server-time reply arrives.
     * It stays 0 until a non-zero reply comes in.
     */
    private long localRemoteTimeOffset = 0;
    /**
     * Maps each signal code to the handler registered for it here, so destroy can pass the same
     * handler instance back to unregisterMessageHandler.
     */
    private Map<Integer, IGslSignalMessageHandler> signalHandlerList = new HashMap<>();

    /**
     * Set only after the room info and the room config have both loaded. Unlike the other flags it
     * is public.
     */
    public boolean isRoomInfoNetReady;
    /**
     * Each flag is set by its own successful fetch and cleared only in destroy. A failed fetch
     * leaves its flag false, so onInitialized does not fire for that login.
     */
    private boolean isSceneNetReady;
    private boolean isUserinfoNetReady;
    private boolean isGroupNetReady;

    /**
     * Built from the group part of the group fetch. It stays null when no group id is set, when
     * the server returns no group, or after destroy.
     */
    private IGslGroupInfo groupInfo;
    /**
     * Its group id is also rewritten in place by the subgroup-change signal, but only if the group
     * fetch has already created it.
     */
    private IGslGroupInfo subGroupInfo;

    /**
     * Size argument of the single user-list request made at login. getUser falls back to a
     * per-user request for any id that is not in the cached list.
     */
    private static final int MAX_USER = 400;

    /**
     * Module tag passed as the first argument of every buried-point event posted from this class.
     */
    public static final String MOD = "roomMgr";

    /**
     * Set at the start of login. initCallback uses it to report how long it took to reach the
     * initialized state.
     */
    long startLoginTime = 0L;

    /**
     * These objects are filled in place by the room and config fetches, and the getters hand out
     * these same instances. destroy does not reset them.
     */
    private GslRoomInfo mGslRoomInfo = new GslRoomInfo();
    private GslRoomInfo mGslParentRoomInfo = new GslRoomInfo();
    private GslRoomConfigBean mGslRoomConfig = new GslRoomConfigBean();

    /**
     * Holder idiom: the JVM creates INSTANCE the first time getInstance touches this class, and
     * class initialization runs only once.
     */
    private static class InstanceHolder {
        private static GslRoomManager INSTANCE = new GslRoomManager();
    }

    /**
     * Replaces any earlier handler. Register it before login, because initCallback fires
     * onInitialized only when a handler is present at the moment the last flag is set.
     */
    @Override
    public void registerRoomEventHandler(IGslRoomEventHandler handler) {
        this.mGslRoomEventHandler = handler;
    }

    /**
     * Must run before signals arrive for the handlers to exist. Note that registerEvent decides
     * whether to register the subgroup handler from the global info as it is at the time of this
     * call.
     */
    @Override
    public void init() {
        GslSDKLog.d(
                "房间开始初始化"
        );
        // A fresh map means the destroy that follows unregisters only the handlers added by this
        // init.
        signalHandlerList = new HashMap<>();
        registerEvent();
        GslBuriedPointExpress.INSTANCE.post(MOD, "init");
    }

    /**
     * Registers common handlers for codes 2010101, 2010102, 2010201, 2010202 and 2010401. The
     * typed subgroup handler for 2010501 is added only when a group id exists. Each handler is
     * also put in signalHandlerList.
     */
    private void registerEvent() {
        //用户登录广播
        GslSignalCommonMessageHandler messageHandler = new GslSignalCommonMessageHandler() {

            // User-login broadcast. The body must be a non-empty JSON string, otherwise the
            // message is ignored. Parse errors are printed and the message is dropped.
            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);
                Object body = message.getBody();
                if (body == null) return;
                // The cast assumes a String body. Only JSONException is caught below, so any other
                // body type would throw out of this handler.
                String json = (String) body;
                if (TextUtils.isEmpty(json)) return;
                try {
                    JSONObject data = new JSONObject(json);
                    GslUser user = new GslUser();
                    // optString and optInt return "" and 0 for missing keys, so a sparse body
                    // still produces a user: not muted, with role and state parsed from 0.
                    user.groupId = data.optString("groupId");
                    user.subGroupId = data.optString("subGroupId");
                    // A user is muted only when the field equals 1. Any other value, including a
                    // missing one, means unmuted.
                    user.mute = 1 == data.optInt("mute");
                    user.role = GslRole.Companion.parse(data.optInt("role"));
                    user.state = GslUserState.Companion.parse(data.optInt("status"));
                    user.userName = data.optString("userName");
                    user.userId = data.optString("userId");
                    // Keyed by userId, so a repeat login from the same user replaces the earlier
                    // entry instead of adding a duplicate.
                    GslGlobalConfigurator.getInstance().getGlobalInfo().userList.put(user.userId, user);
                    if (mGslRoomEventHandler != null) {
                        mGslRoomEventHandler.onUserLogin(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        // Registering and recording happen together, so every handler that was registered can
        // later be found and removed by destroy.
        IGslSignalManager.Companion.registerMessageHandler(2010101, messageHandler);
        signalHandlerList.put(2010101, messageHandler);

        //初始化分组成员的变更信令监听，只有在登陆房间的时候，存在分组的情况下，才注册信令监听
        if (null != GslGlobalConfigurator.getInstance().getGlobalInfo().groupId) {
            registerSignalMessageSubGroupChange();
        }

        //用户退出广播
        messageHandler = new GslSignalCommonMessageHandler() {

            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);
                Object body = message.getBody();
                if (body == null) return;
                String json = (String) body;
                if (TextUtils.isEmpty(json)) return;
                try {
                    JSONObject data = new JSONObject(json);
                    GslUser user = new GslUser();
                    user.groupId = data.optString("groupId");
                    user.subGroupId = data.optString("subGroupId");
                    user.mute = 1 == data.optInt("mute");
                    user.role = GslRole.Companion.parse(data.optInt("role"));
                    user.state = GslUserState.Companion.parse(data.optInt("status"));
                    user.userName = data.optString("userName");
                    user.userId = data.optString("userId");
                    // The put replaces the cached user, so getUser returns the logged-out state
                    // from cache and makes no network call.
                    GslGlobalConfigurator.getInstance().getGlobalInfo().userList.put(user.userId, user);
                    if (mGslRoomEventHandler != null) {
                        mGslRoomEventHandler.onUserLogout(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        IGslSignalManager.Companion.registerMessageHandler(2010102, messageHandler);
        signalHandlerList.put(2010102, messageHandler);


        //房间状态改变
        messageHandler = new GslSignalCommonMessageHandler() {

            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);
                Object body = message.getBody();
                if (body == null) return;
                String json = (String) body;
                if (TextUtils.isEmpty(json)) return;
                try {
                    JSONObject data = new JSONObject(json);
                    int state = data.optInt("status");
                    int roomId = data.optInt("roomId");
                    // The current room is checked first, so if both ids were equal only the
                    // current-room state would change.
                    if (GslGlobalConfigurator.getInstance().getGlobalInfo().roomId == roomId) {
                        // The state is stored even without a handler, so getRoomState stays
                        // correct. The buried point and the callback need a handler.
                        currentRoomState = GslRoomState.Companion.parse(state);
                        if (mGslRoomEventHandler != null) {
                            GslBuriedPointExpress.INSTANCE.post(
                                    MOD,
                                    "onRoomStateChanged",
                                    new Pair<>("curState", state)
                            );
                            mGslRoomEventHandler.onRoomStateChanged(GslRoomState.Companion.parse(state));
                        }
                    } else if (GslGlobalConfigurator.getInstance().getGlobalInfo().parentRoomId == roomId) {
                        // The parent id used here is the one saved in global info by the room
                        // fetch. Until that fetch succeeds, parent-room signals can only match
                        // whatever value the global info already holds.
                        currentParentRoomState = GslRoomState.Companion.parse(state);
                        if (mGslRoomEventHandler != null) {
                            GslBuriedPointExpress.INSTANCE.post(
                                    MOD,
                                    "onParentRoomStateChanged",
                                    new Pair<>("curState", state)
                            );
                            mGslRoomEventHandler.onParentRoomStateChanged(GslRoomState.Companion.parse(state));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        IGslSignalManager.Companion.registerMessageHandler(2010201, messageHandler);
        signalHandlerList.put(2010201, messageHandler);

        //场景切换
        messageHandler = new GslSignalCommonMessageHandler() {

            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);
                Object body = message.getBody();
                if (body == null) return;
                String json = (String) body;
                if (TextUtils.isEmpty(json)) return;
                try {
                    JSONObject data = new JSONObject(json);
                    int version = data.optInt("v");
                    // Equal versions are treated as repeats. Lower versions fall through the next
                    // check and are dropped too, so out-of-order pushes cannot roll the scene
                    // back.
                    if (version == sceneVersion) return;
                    if (version > sceneVersion) {
                        // The version is stored before the callback runs, so a handler that reads
                        // getSceneVersion already sees the new value.
                        sceneVersion = version;
                        if (mGslRoomEventHandler != null) {
                            // currentScene is the value from the scene fetch, not taken from this
                            // signal, and the new scene data reaches the handler only through
                            // json.
                            mGslRoomEventHandler.onRoomSceneChanged(currentScene, json);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        IGslSignalManager.Companion.registerMessageHandler(2010202, messageHandler);
        signalHandlerList.put(2010202, messageHandler);

        //LONG_ASK 信令应答
        messageHandler = new GslSignalCommonMessageHandler() {

            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);
                GslSDKLog.e("收到 LONG_ASK 信令");
                GslSignalMessage<String> messageT = new GslSignalMessage<>(2010402);
                // The cast expects a String body. A null body is sent as null.
                messageT.setBody((String) message.getBody());
                IGslSignalManager.Companion.sendMessage(messageT, null);
            }
        };
        IGslSignalManager.Companion.registerMessageHandler(2010401, messageHandler);
        signalHandlerList.put(2010401, messageHandler);
    }

    /**
     * Unlike the other handlers, this one uses a typed IGslSignalMessageHandler that parses the
     * JSON into SubGroupChangeEvent with the shared Gson instance.
     */
    private void registerSignalMessageSubGroupChange() {

        IGslSignalMessageHandler<SubGroupChangeEvent> messageHandler = new IGslSignalMessageHandler<SubGroupChangeEvent>() {
            @Override
            public SubGroupChangeEvent parseMessage(String json) {
                // The JSON is turned straight into SubGroupChangeEvent. Fields missing from the
                // JSON stay null on the event, which is why the body and its flags are checked
                // below.
                SubGroupChangeEvent event = GsonKt.getGson().fromJson(json, SubGroupChangeEvent.class);
                return event;
            }

            @Override
            public void onMessage(SubGroupChangeEvent message) {
                SubGroupChangeEvent.Body body = message.getBody();
                // Changes for other users are ignored here, so only the logged-in user's global
                // subgroup, stream flags and cached entry are updated.
                if (body != null) {
                    //如果变更的用户为当前的正在登录的用户，则将userId的分组信息设置为新的
                    if (GslGlobalConfigurator.getInstance().getGlobalInfo().userId.equals(body.getUserId())) {
                        // The old id is captured before it is overwritten, only for the buried
                        // point. String.valueOf turns a null old id into the text "null".
                        String preSubGroupId = GslGlobalConfigurator.getInstance().getGlobalInfo().subGroupId;
                        GslGlobalConfigurator.getInstance().getGlobalInfo().subGroupId = body.getSubGroupId();
                        if (mGslRoomEventHandler != null) {
                            mGslRoomEventHandler.onSubGroupChanged(GslGlobalConfigurator.getInstance().getGlobalInfo().subGroupId);
                        }
                        GslBuriedPointExpress.INSTANCE.post(
                                MOD,
                                "onSubGroupChanged",
                                new Pair<>("preSubGroupId", String.valueOf(preSubGroupId)),
                                new Pair<>("curSubGroupId", body.getSubGroupId())
                        );
                        //更新当前的子分组的id
                        if (subGroupInfo != null) {
                            ((GslGroupInfoImpl) subGroupInfo).setGroupId(body.getSubGroupId());
                        }
                        //更新当前的视频流状态
                        if (body.getEnableVideo() != null) {
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableVideo = body.getEnableVideo().intValue() == 1;
                        }
                        //更新当前的音频流状态
                        if (body.getEnableAudio() != null) {
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableAudio = body.getEnableAudio().intValue() == 1;
                        }
                        //更新userList列表中对应用户的数据
                        String updateUserId = GslGlobalConfigurator.getInstance().getGlobalInfo().userId;
                        GslUser user = GslGlobalConfigurator.getInstance().getGlobalInfo().userList.get(updateUserId);
                        if (updateUserId != null && GslGlobalConfigurator.getInstance().getGlobalInfo().userList != null && user != null) {
                            user.subGroupId = body.getSubGroupId();
                            GslGlobalConfigurator.getInstance().getGlobalInfo().userList.put(updateUserId, user);
                        }
                    }
                }
            }
        };

        // Recorded with the other handlers so destroy unregisters it as well.
        IGslSignalManager.Companion.registerMessageHandler(2010501, messageHandler);
        signalHandlerList.put(2010501, messageHandler);

    }

    /**
     * Gate that fires onInitialized from whichever of the four fetches finishes last. It does
     * nothing while any flag is false or no handler is registered, and it is not retried later if
     * the handler was missing at that moment.
     */
    private void initCallback() {
        if (isRoomInfoNetReady
                && isGroupNetReady
                && isUserinfoNetReady
                && isSceneNetReady
                && mGslRoomEventHandler != null) {
            GslSDKLog.d("房间初始化成功");
            GslBuriedPointExpress.INSTANCE.post(
                    MOD,
                    "onInitialized",
                    new Pair<>("message", "房间初始化成功 回调onInitialized")
            );
            // duration is milliseconds since login started. For example, startLoginTime 10_000 and
            // now 12_500 give 2_500.
            GslBuriedPointExpress.INSTANCE.post(
                    MOD,
                    "loginSuccess",
                    new Pair<>("netWorkType", NetworkUtils.getNetworkType()),
                    new Pair<>("duration", System.currentTimeMillis() - startLoginTime)
            );
            mGslRoomEventHandler.onInitialized();
        }
    }

    /**
     * Asks the server for its time and stores the offset to the local clock. It runs alongside the
     * login request and does not block it.
     */
    private void getServerTime() {
        GSLHelper.getServerTime(new IGslServerTimeCallback() {

            @Override
            public void onSuccess(long time) {
                // A time of 0 is treated as no answer, so the previous offset is kept. For
                // example, server 1_000_500 with local 1_000_000 stores +500.
                if (time != 0) {
                    localRemoteTimeOffset = time - System.currentTimeMillis();
                    GslSDKLog.d("与服务器时间误差：" + localRemoteTimeOffset);
                    GslSDKLog.d("本地时间：" + System.currentTimeMillis());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure the offset keeps its last value, which is 0 if no reply has arrived
                // yet.
                GslSDKLog.e("获取服务器时间出错：" + errMsg);
            }
        });
    }


    /**
     * Reports the device permission check for the current room. A result of 1 sends flag 1 with
     * empty reasons. Any other result sends 0 with a reason for camera, microphone and either.
     * Device type is 4 on a tablet and 3 otherwise.
     */
    @SuppressLint("CheckResult")
    public void addDeviceInfo(Context context, GslCallback callback) {

        // Only the value 1 counts as granted. Every other value is reported as a failure.
        int status = PermissionTest.isDevicePermission(context);

        API.INSTANCE.create(GslLiveAPI.class).addUserDeviceInfo(
                GslGlobalConfigurator.getInstance().getGlobalInfo().roomId,
                status == 1 ? 1 : 0,
                status == 1 ? "" : "用户未打开摄像头权限",
                status == 1 ? "" : "用户未打开麦克风权限",
                status == 1 ? "" : "用户未打开摄像头或麦克风权限",
                GslCommonUtils.INSTANCE.isPad() ? 4 : 3
        ).subscribe(new SingleObserver<ApplyResultBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ApplyResultBean result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    // The throwable is cast to GslException before it is passed on, so an error of
                    // any other type would throw here, before the buried point is posted.
                    callback.onFailure((GslException) e);
                }
                //埋点数据上报
                GslBuriedPointExpress.INSTANCE.post(
                    MOD,
                    "error",
                    new Pair<>("errMsg", !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "上传设备信息失败"),
                    new Pair<>("errStack", Log.getStackTraceString(e))
                );
            }
        });
    }

    /**
     * Login entry point. A null param returns silently with no callback. Results arrive
     * asynchronously through the registered handler.
     */
    @Override
    public void login(GslRoomLoginParam param) {
        if (param == null) return;
        GslBuriedPointExpress.INSTANCE.post(
            MOD,
            "loginParam",
            new Pair<>("param", GsonKt.json(param))
        );

        // This timestamp is the start point for the loginSuccess duration reported when
        // initialization completes.
        startLoginTime = System.currentTimeMillis();
        //与服务器的时间误差
        getServerTime();

        //初始化全局信息
        initGlobal(param);

        //登录直播间
        roomLogin(param);
        // Posted right after the request is sent, not when it succeeds. Failures are reported
        // separately with loginFail.
        GslBuriedPointExpress.INSTANCE.post(
            MOD,
            "login",
            new Pair<>("netWorkType", NetworkUtils.getNetworkType()),
            new Pair<>("requestId", param.requestId)
        );
    }

    /**
     * Sends the logout request only. Signal handlers and cached state stay in place until destroy
     * runs.
     */
    @Override
    public void logout() {
        logoutNet();
    }

    /**
     * Logs out using the room, user name and user id from global info, so it must run before that
     * info is released.
     */
    @SuppressLint("CheckResult")
    private void logoutNet() {
        GslSDKLog.d("开始 退出房间");
        API.INSTANCE.create(GslRoomAPI.class).roomLogout(
                GslGlobalConfigurator.getInstance().getGlobalInfo().roomId,
                GslGlobalConfigurator.getInstance().getGlobalInfo().userName,
                GslGlobalConfigurator.getInstance().getGlobalInfo().userId
        ).subscribe(new SingleObserver<GslLogoutBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(GslLogoutBean result) {
                GslSDKLog.d("退出房间 成功");
                // The duration here is the current time minus 0, not the time since login.
                GslBuriedPointExpress.INSTANCE.post(
                    MOD,
                    "logout",
                    new Pair<>("duration", System.currentTimeMillis() - 0L)
                );
                if (mGslRoomEventHandler != null) {
                    // The handler is told about the logout before the global configuration is
                    // released, so it can still read session data.
                    mGslRoomEventHandler.onLogout();
                }
                // Clears the entered-room flag that initGlobal set and empties the log URL before
                // releasing global info.
                GslCommon.INSTANCE.setEnterRoom(false);
                AliLogReport.INSTANCE.setAliyunLogUrl("");
                GslGlobalConfigurator.getInstance().release();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the session stays entered and global info is kept. The caller only
                // gets onError with the logout-fail code.
                GslSDKLog.e("退出房间 失败");
                if (mGslRoomEventHandler != null) {
                    mGslRoomEventHandler.onError(
                        new GslException(
                            GslErrorCode.GS_ERR_ROOM_LOGOUT_FAIL,
                            "退出房间 失败"
                        )
                    );
                }
                GslBuriedPointExpress.INSTANCE.post(MOD, "logoutFail");
                GslBuriedPointExpress.INSTANCE.post(MOD,
                        "error",
                        new Pair<>("errCode", GslErrorCode.GS_ERR_ROOM_LOGOUT_FAIL),
                        new Pair<>("errMsg", "退出房间失败")
                );
            }
        });
    }

    /**
     * Sends the login request with the param fields and device type (4 on a tablet, 3 otherwise).
     * On success it starts the follow-up fetches whose completion leads to onInitialized.
     */
    @SuppressLint("CheckResult")
    private void roomLogin(GslRoomLoginParam param) {
        GslSDKLog.d("房间开始登录");
        API.INSTANCE.create(GslRoomAPI.class).roomLogin(
                param.appId,
                param.requestId,
                param.roomId,
                param.random,
                param.type.getCode(),
                param.tokenExpire,
                param.userId,
                param.userGroup,
                param.userName,
                param.sign,
                param.expire,
                GslCommonUtils.INSTANCE.isPad() ? 4 : 3,
                param.groupId,
                param.subGroupId
        ).subscribe(new SingleObserver<GslLoginBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(GslLoginBean result) {
                try {
                    // Saving the token to preferences is best effort. A failure is only logged,
                    // and the in-memory token below is still set.
                    SPUtils.getInstance().put("keyToken", result.getToken());
                } catch (Exception e) {
                    GslSDKLog.e("RoomManage#Login e:start");
                    e.printStackTrace();
                    GslSDKLog.e("RoomManage#Login e:end");
                }
                GslGlobalConfigurator.getInstance().getGlobalInfo().token = result.getToken();
                // With no group id, no group request is made and the group flag is marked ready at
                // once, so initialization waits only for the other three fetches.
                if (TextUtils.isEmpty(GslGlobalConfigurator.getInstance().getGlobalInfo().groupId)) {
                    isGroupNetReady = true;
                } else {
                    getNetGroupInfo();
                }
                // These fetches are all started together and finish in any order. initCallback
                // runs after each one and decides when to fire.
                getNetRoomInfo();
                getNetUsersInfo();
                getNetSceneInfo();
            }

            @Override
            public void onError(Throwable e) {
                GslSDKLog.e("房间登录失败");
                String errMsg = "房间登录失败";
                // The exception message is preferred over the fixed text for both the callback and
                // the buried point.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    errMsg = e.getMessage();
                }
                if (mGslRoomEventHandler != null) {
                    mGslRoomEventHandler.onError(
                        new GslException(
                            GslErrorCode.GS_ERR_ROOM_LOGIN_FAIL,
                                errMsg
                        )
                    );
                }
                // Reasons 1 to 5 in loginFail match login, room info, scene, group and config
                // failures in this class.
                GslBuriedPointExpress.INSTANCE.post(MOD, "loginFail", new Pair<>("reason", 1));
                GslBuriedPointExpress.INSTANCE.post(MOD,
                        "error",
                        new Pair<>("errCode", GslErrorCode.GS_ERR_ROOM_LOGIN_FAIL),
                        new Pair<>("errMsg", errMsg),
                        new Pair<>("errMsgDetail", e.fillInStackTrace()),
                        new Pair<>("errMsgDetail2", e.getCause()),
                        new Pair<>("errMsgDetail3", e.getMessage()),
                        new Pair<>("errMsgDetail4", e.getStackTrace()),
                        new Pair<>("errMsgDetail5", e.getLocalizedMessage())
                );
            }
        });
    }

    /**
     * Loads the group and subgroup and sets the group-level stream flags in global info. On
     * success it marks the group flag ready.
     */
    @SuppressLint("CheckResult")
    private void getNetGroupInfo() {
        GslSDKLog.d("开始获取 组信息");
        API.INSTANCE.create(GslRoomAPI.class).getGroupInfo(
                GslGlobalConfigurator.getInstance().getGlobalInfo().roomId,
                GslGlobalConfigurator.getInstance().getGlobalInfo().groupId,
                GslGlobalConfigurator.getInstance().getGlobalInfo().subGroupId
        ).subscribe(new SingleObserver<GslGroupInfoBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(GslGroupInfoBean result) {
                // The stream state is created lazily because this fetch may finish before the room
                // fetch, which also creates it when missing.
                if(GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState == null)
                    GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState = new GslStreamState();
                GslGroupInfoBean.GroupInfoBean group = result.getGroup();
                // No group in the reply turns group audio and video off and leaves groupInfo as it
                // was.
                if (group == null) {
                    GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableGroupVideo = false;
                    GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableGroupAudio = false;
                } else {
                    // A stream is enabled only when the server flag equals 1. The same rule is
                    // used for the subgroup below.
                    groupInfo = new GslGroupInfoImpl(
                            GslGlobalConfigurator.getInstance().getGlobalInfo().roomId,
                            group.getGroupId(),
                            group.getEnableVideo() == 1,
                            group.getEnableAudio() == 1);
                    GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableGroupVideo = group.getEnableVideo() == 1;
                    GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableGroupAudio = group.getEnableAudio() == 1;
                }
                GslGroupInfoBean.GroupInfoBean group_sub = result.getSubGroup();
                if (group_sub == null) {
                    GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableSubGroupVideo = false;
                    GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableSubGroupAudio = false;
                } else {
                    subGroupInfo = new GslGroupInfoImpl(
                            GslGlobalConfigurator.getInstance().getGlobalInfo().roomId,
                            group_sub.getGroupId(),
                            group_sub.getEnableVideo() == 1,
                            group_sub.getEnableAudio() == 1);
                    GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableSubGroupVideo = group_sub.getEnableVideo() == 1;
                    GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableSubGroupAudio = group_sub.getEnableAudio() == 1;
                }
                // Set only on success. On error the flag stays false and onInitialized does not
                // fire for this login.
                isGroupNetReady = true;
                initCallback();
            }

            @Override
            public void onError(Throwable e) {
                GslSDKLog.e("获取组信息失败");
                if (mGslRoomEventHandler != null) {
                    mGslRoomEventHandler.onError(new GslException(GslErrorCode.GS_ERR_ROOM_GET_GROUP_INFO_FAIL, "获取组信息失败"));
                }
                GslBuriedPointExpress.INSTANCE.post(MOD, "loginFail", new Pair<>("reason", 4));
                GslBuriedPointExpress.INSTANCE.post(MOD,
                        "error",
                        new Pair<>("errCode", GslErrorCode.GS_ERR_ROOM_GET_GROUP_INFO_FAIL),
                        new Pair<>("errMsg", "获取组信息失败"),
                        new Pair<>("errMsgDetail", e.fillInStackTrace()),
                        new Pair<>("errMsgDetail2", e.getCause()),
                        new Pair<>("errMsgDetail3", e.getMessage()),
                        new Pair<>("errMsgDetail4", e.getStackTrace()),
                        new Pair<>("errMsgDetail5", e.getLocalizedMessage())
                );
            }
        });
    }

    /**
     * Returns null until the group fetch succeeds with a group.
     */
    @Override
    public IGslGroupInfo getGroupInfo() {
        return groupInfo;
    }

    /**
     * The subgroup-change signal can later change this object's group id in place.
     */
    @Override
    public IGslGroupInfo getSubGroupInfo() {
        return subGroupInfo;
    }

    /**
     * Loads the current room and, when it has a parent, the parent room. It then starts the config
     * fetch, which marks the room flag ready.
     */
    @SuppressLint("CheckResult")
    private void getNetRoomInfo() {
        GslSDKLog.d("开始获取 房间信息");
        API.INSTANCE.create(GslRoomAPI.class).getRoomInfo(GslGlobalConfigurator.getInstance().getGlobalInfo().roomId)
                .subscribe(new SingleObserver<GslRoomInfoBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(GslRoomInfoBean result) {
                        // The parent is processed first and only when the room reports a non-zero
                        // parent id. If the parent record is missing, the method returns before
                        // the current room is stored, so neither the config fetch nor the room
                        // flag follows.
                        if (result.getRoom() != null && result.getRoom().getParentRoomId() != 0) {
                            if (result.getParentRoom() == null) {
                                // The error and its buried point are both posted only when a
                                // handler is registered. Otherwise this failure leaves no trace
                                // except the flag staying false.
                                if (mGslRoomEventHandler != null) {
                                    mGslRoomEventHandler.onError(new GslException(GslErrorCode.GS_ERR_ROOM_GET_PARENT_INFO_FAIL, "获取父房间信息失败"));
                                    GslBuriedPointExpress.INSTANCE.post(
                                        MOD,
                                        "error",
                                        new Pair<>("errCode", GslErrorCode.GS_ERR_ROOM_GET_PARENT_INFO_FAIL),
                                        new Pair<>("errMsg", "获取父房间信息失败")
                                    );
                                }
                                return;
                            }
                            // Fields are written into the existing object, so callers holding the
                            // result of getParentRoomInfo see the update.
                            if (mGslParentRoomInfo == null) {
                                mGslParentRoomInfo = new GslRoomInfo();
                            }
                            mGslParentRoomInfo.estimatedEndTime = result.getParentRoom().getEstimatedEndTime();
                            mGslParentRoomInfo.estimatedStartTime = result.getParentRoom().getEstimatedStartTime();
                            mGslParentRoomInfo.name = result.getParentRoom().getName();
                            mGslParentRoomInfo.state = GslRoomState.Companion.parse(result.getParentRoom().getStatus());
                            // Seeds the parent state that later 2010201 signals overwrite.
                            currentParentRoomState = mGslParentRoomInfo.state;
                            mGslParentRoomInfo.type = GslRoomModeType.Companion.parse(result.getParentRoom().getMode());
                            mGslParentRoomInfo.parentRoomId = result.getParentRoom().getId();
                            mGslParentRoomInfo.hasParentRoom = mGslRoomInfo.parentRoomId != 0;
                            mGslParentRoomInfo.enableVideo = result.getParentRoom().enableVideo == 1;
                            mGslParentRoomInfo.enableAudio = result.getParentRoom().enableAudio == 1;
                            // The stream state is created if missing because the group fetch,
                            // which also creates it, may not have run yet.
                            if(GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState == null)
                                GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState = new GslStreamState();
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableParentRoomVideo = mGslParentRoomInfo.enableVideo;
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableParentRoomAudio = mGslParentRoomInfo.enableAudio;
                            GslGlobalConfigurator.getInstance().getGlobalInfo().parentRoomMute = result.getParentRoom().getMute() == 1;
                            GslSDKLog.d("父房间RoomInfo获取成功");
                        }
                        if (result.getRoom() != null) {
                            if (mGslRoomInfo == null) {
                                mGslRoomInfo = new GslRoomInfo();
                            }
                            mGslRoomInfo.estimatedEndTime = result.getRoom().getEstimatedEndTime();
                            mGslRoomInfo.estimatedStartTime = result.getRoom().getEstimatedStartTime();
                            mGslRoomInfo.name = result.getRoom().getName();
                            mGslRoomInfo.state = GslRoomState.Companion.parse(result.getRoom().getStatus());
                            currentRoomState = mGslRoomInfo.state;
                            mGslRoomInfo.type = GslRoomModeType.Companion.parse(result.getRoom().getMode());
                            mGslRoomInfo.parentRoomId = result.getRoom().getParentRoomId();
                            // Saving the parent id in global info lets the room-state signal
                            // handler recognise parent-room pushes.
                            GslGlobalConfigurator.getInstance().getGlobalInfo().parentRoomId = mGslRoomInfo.parentRoomId;
                            // A parent id of 0 means no parent room.
                            mGslRoomInfo.hasParentRoom = mGslRoomInfo.parentRoomId != 0;
                            mGslRoomInfo.version = result.getRoom().getVersion();
                            mGslRoomInfo.enableVideo = result.getRoom().enableVideo == 1;
                            mGslRoomInfo.enableAudio = result.getRoom().enableAudio == 1;
                            mGslRoomInfo.porn = result.getRoom().porn;
                            mGslRoomInfo.startTime = result.getRoom().startTime;
                            // The default stream type comes from the top level of the reply, not
                            // from the room record.
                            mGslRoomInfo.defaultStreamType = GslRoomStreamType.Companion.parse(result.getStreamType());
                            if(GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState == null)
                                GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState = new GslStreamState();
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableRoomVideo = mGslRoomInfo.enableVideo;
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableRoomAudio = mGslRoomInfo.enableAudio;
                            GslGlobalConfigurator.getInstance().getGlobalInfo().roomMute = result.getRoom().getMute() == 1;
                            GslSDKLog.d("子房间RoomInfo获取成功");
                            // The config request starts only after the room info is stored, so
                            // onLogin always comes after the room info is filled.
                            getRoomConfig();
                        } else {
                            // A reply without a room record is treated as a failure. The config
                            // fetch does not start and the room flag stays false.
                            if (mGslRoomEventHandler != null) {
                                mGslRoomEventHandler.onError(new GslException(GslErrorCode.GS_ERR_ROOM_GET_INFO_FAIL, "获取房间信息失败"));
                                GslBuriedPointExpress.INSTANCE.post(MOD,
                                        "error",
                                        new Pair<>("errCode", GslErrorCode.GS_ERR_ROOM_GET_INFO_FAIL),
                                        new Pair<>("errMsg", "获取房间信息失败")
                                );
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        GslSDKLog.e("获取房间信息失败");
                        if (mGslRoomEventHandler != null) {
                            mGslRoomEventHandler.onError(new GslException(GslErrorCode.GS_ERR_ROOM_GET_INFO_FAIL, "获取房间信息失败"));
                        }
                        GslBuriedPointExpress.INSTANCE.post(MOD, "loginFail", new Pair<>("reason", 2));
                        GslBuriedPointExpress.INSTANCE.post(MOD,
                                "error",
                                new Pair<>("errCode", GslErrorCode.GS_ERR_ROOM_GET_INFO_FAIL),
                                new Pair<>("errMsg", "获取房间信息失败"),
                                new Pair<>("errMsgDetail", e.fillInStackTrace()),
                                new Pair<>("errMsgDetail2", e.getCause()),
                                new Pair<>("errMsgDetail3", e.getMessage()),
                                new Pair<>("errMsgDetail4", e.getStackTrace()),
                                new Pair<>("errMsgDetail5", e.getLocalizedMessage())
                        );
                    }
                });
    }

    /**
     * Loads the room's user list into the global userList. The entry for the logged-in user also
     * sets the global mute and stream flags.
     */
    @SuppressLint("CheckResult")
    private void getNetUsersInfo() {
        GslSDKLog.d("开始获取 用户列表信息");
        API.INSTANCE.create(GslRoomAPI.class).getUserInfo(GslGlobalConfigurator.getInstance().getGlobalInfo().roomId, 1, MAX_USER)
                .subscribe(new SingleObserver<GslUserInfoBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(GslUserInfoBean result) {
                        GslSDKLog.d("用户列表获取成功");
                        List<GslUserInfoBean.GslUserInfoInnerBean> users = result.users;
                        // A null list still counts as success, so the user flag is set with no
                        // users cached.
                        if (users != null) {
                            for (int i = 0; i < users.size(); i++) {
                                GslUser user = new GslUser();
                                user.groupId = users.get(i).groupId;
                                user.subGroupId = users.get(i).subGroupId;
                                user.mute = 1 == users.get(i).mute;
                                user.role = GslRole.Companion.parse(users.get(i).role);
                                user.state = GslUserState.Companion.parse(users.get(i).status);
                                user.userName = users.get(i).userName;
                                user.userId = users.get(i).userId;
                                user.enableAudio = users.get(i).enableAudio == 1;
                                user.enableVideo = users.get(i).enableVideo == 1;
                                // Keyed by userId, so users already stored from signals are
                                // replaced by the server's copy.
                                GslGlobalConfigurator.getInstance().getGlobalInfo().userList.put(user.userId, user);
                                // Matching is by userId equality with the logged-in user. Entries
                                // with an empty id are cached but never matched.
                                if (!TextUtils.isEmpty(users.get(i).userId) && users.get(i).userId.equals(GslGlobalConfigurator.getInstance().getGlobalInfo().userId)) {
                                    GslGlobalConfigurator.getInstance().getGlobalInfo().userMute = users.get(i).mute == 1;
                                    GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableVideo = users.get(i).enableVideo == 1;
                                    GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableAudio = users.get(i).enableAudio == 1;
                                }
                            }
                        }
                        isUserinfoNetReady = true;
                        initCallback();
                    }

                    @Override
                    public void onError(Throwable e) {
                        GslSDKLog.e("获取 用户列表 失败");
                        if (mGslRoomEventHandler != null) {
                            mGslRoomEventHandler.onError(new GslException(GslErrorCode.GS_ERR_ROOM_GET_USER_INFO_FAIL, "获取 用户列表 失败"));
                        }
                        GslBuriedPointExpress.INSTANCE.post(MOD,
                                "error",
                                new Pair<>("errCode", GslErrorCode.GS_ERR_ROOM_GET_USER_INFO_FAIL),
                                new Pair<>("errMsg", "获取 用户列表 失败"),
                                new Pair<>("errMsgDetail", e.fillInStackTrace()),
                                new Pair<>("errMsgDetail2", e.getCause()),
                                new Pair<>("errMsgDetail3", e.getMessage()),
                                new Pair<>("errMsgDetail4", e.getStackTrace()),
                                new Pair<>("errMsgDetail5", e.getLocalizedMessage())
                        );
                    }

                });
    }

    /**
     * Fetches one user for getUser on a cache miss. The first entry of the reply is converted and
     * passed to the callback.
     */
    @SuppressLint("CheckResult")
    private void getNetUserInfo(String userId, IGslRoomUserGet callback) {
        GslSDKLog.d("开始获取 指定用户信息");
        API.INSTANCE.create(GslRoomAPI.class).getSingleUserInfo(GslGlobalConfigurator.getInstance().getGlobalInfo().roomId, userId)
                .subscribe(new SingleObserver<GslUserInfoBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(GslUserInfoBean result) {
                        GslSDKLog.d("指定用户信息 获取成功");
                        List<GslUserInfoBean.GslUserInfoInnerBean> users = result.users;
                        // An empty or null reply calls nothing, so the caller's callback is never
                        // invoked in that case.
                        if (users != null && users.size() > 0) {
                            GslUser user = new GslUser();
                            user.groupId = users.get(0).groupId;
                            user.subGroupId = users.get(0).subGroupId;
                            user.mute = 1 == users.get(0).mute;
                            user.role = GslRole.Companion.parse(users.get(0).role);
                            user.state = GslUserState.Companion.parse(users.get(0).status);
                            user.userName = users.get(0).userName;
                            user.userId = users.get(0).userId;
                            user.enableVideo = users.get(0).enableVideo == 1;
                            user.enableAudio = users.get(0).enableAudio == 1;
                            // The fetched user is not added to the global userList, so later
                            // getUser calls for this id go to the network again.
                            callback.onRoomUserGet(user);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the room handler, not to the caller's callback, which is
                        // never invoked.
                        GslSDKLog.e("获取 指定用户信息 失败");
                        if (mGslRoomEventHandler != null) {
                            mGslRoomEventHandler.onError(new GslException(GslErrorCode.GS_ERR_ROOM_GET_USER_INFO_FAIL, "获取 指定用户信息 失败"));
                        }
                        GslBuriedPointExpress.INSTANCE.post(MOD,
                                "error",
                                new Pair<>("errCode", GslErrorCode.GS_ERR_ROOM_GET_USER_INFO_FAIL),
                                new Pair<>("errMsg", "获取 指定用户信息 失败"),
                                new Pair<>("errMsgDetail", e.fillInStackTrace()),
                                new Pair<>("errMsgDetail2", e.getCause()),
                                new Pair<>("errMsgDetail3", e.getMessage()),
                                new Pair<>("errMsgDetail4", e.getStackTrace()),
                                new Pair<>("errMsgDetail5", e.getLocalizedMessage())
                        );
                    }

                });
    }

    /**
     * Loads the room's last scene. It does not touch sceneVersion, which is set only by
     * scene-change signals.
     */
    @SuppressLint("CheckResult")
    private void getNetSceneInfo() {
        GslSDKLog.d("开始获取 场景信息");
        API.INSTANCE.create(GslRoomAPI.class).getScene(GslGlobalConfigurator.getInstance().getGlobalInfo().roomId)
                .subscribe(new SingleObserver<GslSceneBaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(GslSceneBaseBean result) {
                        GslSDKLog.d("场景信息 获取成功");
                        // Stored even when null. The flag is set either way.
                        currentScene = result.getLastScene();
                        isSceneNetReady = true;
                        initCallback();
                    }

                    @Override
                    public void onError(Throwable e) {
                        GslSDKLog.e("获取 场景 信息失败");
                        if (mGslRoomEventHandler != null) {
                            mGslRoomEventHandler.onError(new GslException(GslErrorCode.GS_ERR_ROOM_GET_SCENE_INFO_FAIL, "获取 场景 信息失败"));
                        }
                        GslBuriedPointExpress.INSTANCE.post(MOD, "loginFail", new Pair<>("reason", 3));
                        GslBuriedPointExpress.INSTANCE.post(MOD,
                                "error",
                                new Pair<>("errCode", GslErrorCode.GS_ERR_ROOM_GET_SCENE_INFO_FAIL),
                                new Pair<>("errMsg", "获取 场景 信息失败"),
                                new Pair<>("errMsgDetail", e.fillInStackTrace()),
                                new Pair<>("errMsgDetail2", e.getCause()),
                                new Pair<>("errMsgDetail3", e.getMessage()),
                                new Pair<>("errMsgDetail4", e.getStackTrace()),
                                new Pair<>("errMsgDetail5", e.getLocalizedMessage())
                        );
                    }

                });
    }

    /**
     * Builds a new GslGlobalInfo from the login param and installs it, replacing anything kept
     * from an earlier session. It also adds the session ids to the common buried-point fields.
     */
    private void initGlobal(GslRoomLoginParam param) {
        GslGlobalInfo globalInfo = new GslGlobalInfo();
        globalInfo.appId = param.appId;
        globalInfo.roomId = param.roomId;
        globalInfo.userId = param.userId;
        globalInfo.userRole = param.type.getCode();
        globalInfo.userName = param.userName;
        globalInfo.userGroup = param.userGroup;
        globalInfo.groupId = param.groupId;
        globalInfo.subGroupId = param.subGroupId;
        globalInfo.requestId = param.requestId;
        globalInfo.passportUserId = param.passportUserId;
        globalInfo.passportToken = param.passportToken;
        globalInfo.playbackProgressType = param.playbackProgressType;
        globalInfo.courseStartTime = param.courseStartTime;
        globalInfo.videoResolution = param.videoResolution;
        globalInfo.videoBitrate = param.videoBitrate;
        globalInfo.videoFps = param.videoFps;
        GslGlobalConfigurator.getInstance().setGlobalInfo(globalInfo);

        // The common parameter map is changed in place, so these ids go with every buried point
        // posted after this call.
        Map<String, Object> commonParams = GslBuriedPointExpress.INSTANCE.getCommonParamMap();
        commonParams.put("UID", globalInfo.userId);
        commonParams.put("UNAME", globalInfo.userName);
        commonParams.put("RID", String.valueOf(globalInfo.roomId));
        commonParams.put("AID", String.valueOf(globalInfo.appId));
        commonParams.put("RO", String.valueOf(globalInfo.userRole));
        commonParams.put("SDV", "5.2.2.9");
        commonParams.put("SDT", "12");
        // Marks the SDK as in a room. Only a successful logout clears this flag.
        GslCommon.INSTANCE.setEnterRoom(true);
    }

    /**
     * Returns the last known state. It is unknown until the room fetch or a signal sets it, and
     * after destroy.
     */
    @Override
    public GslRoomState getRoomState() {
        return currentRoomState;
    }

    /**
     * Add this to the local time to estimate server time. For example, local 1_000_000 + 500 =
     * 1_000_500.
     */
    public long getRemoteTimeOffset() {
        return localRemoteTimeOffset;
    }

    /**
     * Loads the room configuration after the room info. Success fires onLogin and then sets the
     * room flag, so onLogin always comes before onInitialized.
     */
    @SuppressLint("CheckResult")
    private void getRoomConfig() {
        GslSDKLog.d("开始获取房间配置信息");
        API.INSTANCE.create(GslRoomAPI.class).getRoomConfig(GslGlobalConfigurator.getInstance().getGlobalInfo().roomId)
                .subscribe(new SingleObserver<GslRoomConfigBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(GslRoomConfigBean result) {
                        if (result != null) {
                            // The whole config object is replaced. getRoomConfigInfo returns an
                            // empty config until this succeeds.
                            mGslRoomConfig = result;
                            if (mGslRoomEventHandler != null) {
                                GslSDKLog.d("房间登录成功");
                                mGslRoomEventHandler.onLogin();
                            }
                            isRoomInfoNetReady = true;
                            initCallback();
                        } else {
                            if (mGslRoomEventHandler != null) {
                                mGslRoomEventHandler.onError(new GslException(GslErrorCode.GS_ERR_ROOM_GET_CONFIG, "获取房间配置信息失败"));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        GslSDKLog.e("获取房间配置失败");
                        if (mGslRoomEventHandler != null) {
                            mGslRoomEventHandler.onError(new GslException(GslErrorCode.GS_ERR_ROOM_GET_CONFIG, "获取房间配置信息失败"));
                        }
                        GslBuriedPointExpress.INSTANCE.post(MOD, "loginFail", new Pair<>("reason", 5));
                        GslBuriedPointExpress.INSTANCE.post(MOD,
                                "error",
                                new Pair<>("errCode", GslErrorCode.GS_ERR_ROOM_GET_CONFIG),
                                new Pair<>("errMsg", "获取房间配置信息失败"),
                                new Pair<>("errMsgDetail", Log.getStackTraceString(e))
                        );
                    }

                });
    }

    /**
     * Unknown until the room fetch finds a parent or a matching signal arrives.
     */
    @Override
    public GslRoomState getParentRoomState() {
        return currentParentRoomState;
    }

    /**
     * Returns the stored object, not a copy.
     */
    public GslRoomConfigBean getRoomConfigInfo() {
        return mGslRoomConfig;
    }

    /**
     * The same instance is filled in place by each room fetch, so a reference taken before login
     * sees later updates.
     */
    @Override
    public GslRoomInfo getRoomInfo() {
        return mGslRoomInfo;
    }

    @Override
    public GslRoomInfo getParentRoomInfo() {
        return mGslParentRoomInfo;
    }

    /**
     * Answers from the global cache at once when possible. Otherwise it queries the server, and
     * then the callback runs only if a user comes back.
     */
    @Override
    public void getUser(String userId, IGslRoomUserGet callback) {

        // An empty id returns without calling the callback.
        if (TextUtils.isEmpty(userId)) return;

        // containsKey is used, so a cached null value would be passed to the callback as null.
        if (GslGlobalConfigurator.getInstance().getGlobalInfo().userList.containsKey(userId)) {
            callback.onRoomUserGet(GslGlobalConfigurator.getInstance().getGlobalInfo().userList.get(userId));
        } else {
            getNetUserInfo(userId, callback);
        }
    }

    /**
     * Returns the global map itself, so changes made by callers also change the cache that signals
     * and fetches write to.
     */
    @Override
    public Map<String, GslUser> getRoomUsers() {
        return GslGlobalConfigurator.getInstance().getGlobalInfo().userList;
    }

    @Override
    public String getScene() {
        return currentScene;
    }

    /**
     * Stays -1 until the first accepted scene-change signal.
     */
    @Override
    public int getSceneVersion() {
        return sceneVersion;
    }

    /**
     * Tears down this manager's signal handlers and session state so init and login can run again.
     * It does not log out, and it leaves room info, config, the time offset and startLoginTime as
     * they are.
     */
    @Override
    public void destroy() {
        GslBuriedPointExpress.INSTANCE.post(MOD, "destroy");

        // Each code is passed back with the exact handler that was registered for it, so only this
        // manager's handlers are removed.
        for (int key : signalHandlerList.keySet()) {
            IGslSignalManager.Companion.unregisterMessageHandler(key, signalHandlerList.get(key));
        }

        // The handler is cleared before the state is reset, so no callback fires during or after
        // teardown until a new handler is registered.
        mGslRoomEventHandler = null;

        // The users are cleared in place, so any map reference obtained from getRoomUsers is
        // emptied too.
        if (GslGlobalConfigurator.getInstance().getGlobalInfo().userList != null) {
            GslGlobalConfigurator.getInstance().getGlobalInfo().userList.clear();
        }

        currentRoomState = GslRoomState.ROOM_STATE_UNKONW;
        currentParentRoomState = GslRoomState.ROOM_STATE_UNKONW;

        currentScene = null;
        sceneVersion = -1;

        // Clearing all four flags means the next login has to complete every fetch again before
        // onInitialized fires.
        isRoomInfoNetReady = isSceneNetReady = isUserinfoNetReady = isGroupNetReady = false;

        groupInfo = null;
        subGroupInfo = null;
    }

    /**
     * Every caller gets the same instance, so state and handlers are shared across the SDK.
     */
    public static GslRoomManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
