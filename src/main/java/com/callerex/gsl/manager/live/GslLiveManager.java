/*
 * Runs the live audio/video module as one shared instance. init starts three asynchronous requests
 * for group, parent-room and room resources. Each response fills its own join parameters and sets
 * a ready flag, and the response that completes the set builds a GslLiveInitParam and calls
 * initLiveEngine. initLiveEngine stores that parameter, registers signal handlers that rewrite the
 * shared stream state in the global info and forward events to the two registered handlers, and
 * prefetches the stutter-report config. Engines are built lazily from the stored parameter.
 * normalRelease undoes the registrations and resets state, and destroy also leaves and destroys
 * the main engine.
 */
package com.callerex.gsl.manager.live;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.callerex.gsl.api.API;
import com.callerex.gsl.common.GslErrorCode;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.config.GslGlobalInfo;
import com.callerex.gsl.common.express.GslBuriedPointExpress;
import com.callerex.gsl.common.util.GslSDKLog;
import com.callerex.gsl.common.utils.GsonKt;
import com.callerex.gsl.manager.live.entity.GslStreamState;
import com.callerex.gsl.manager.live.entity.GslUserPassStreamsBean;
import com.callerex.gsl.manager.live.enums.GslStreamStateChangeReasonType;
import com.callerex.gsl.manager.room.GslRoomAPI;
import com.callerex.gsl.manager.room.GslSignalCommonMessageHandler;
import com.callerex.gsl.manager.room.beans.GslTrophyData;
import com.callerex.gsl.manager.room.beans.GslUserInfoBean;
import com.callerex.gsl.manager.room.beans.StuttersReportConfig;
import com.callerex.gsl.manager.room.entity.GslUser;
import com.callerex.gsl.manager.room.event.SubGroupChangeEvent;
import com.callerex.gsl.manager.signal.GslSignalMessage;
import com.callerex.gsl.manager.signal.IGslSignalManager;
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler;
import com.callerex.gsl.service.live.GslLiveEngineFactory;
import com.callerex.gsl.service.live.entity.GslLiveInitParam;
import com.callerex.gsl.service.live.entity.GslLiveJoinParam;
import com.callerex.gsl.service.live.enums.GslLiveEngineType;
import com.callerex.gsl.service.live.interfaces.IGslLiveEngine;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the single instance only through getInstance, because the constructor is private.
 * All state below is instance state that survives until normalRelease or destroy resets it.
 */
public class GslLiveManager implements IGslLiveManager {

    /**
     * Module tag passed as the first argument of every buried-point post in this class, so all of
     * its events are grouped under one name.
     */
    private static final String MOD = "liveMgr";

    /**
     * Set only in initLiveEngine and cleared in normalRelease. getLiveEngine and getLiveSubEngine
     * hand it to the factory, so an engine requested before initialization is built from a null
     * parameter.
     */
    private GslLiveInitParam mGslLiveInitParam;
    /**
     * Becomes true when the parent response carries at least one resource, or at once when
     * parentRoomId is 0. It stays false after an error or an empty response.
     */
    private boolean isParentResourceReady;
    /**
     * Becomes true only when the room response carries at least one resource. It is the one flag
     * that never skips its request.
     */
    private boolean isResourceReady;
    /**
     * Becomes true at once when there is no subGroupId, otherwise when the group response carries
     * a resource. getTempJoinParam also sets it.
     */
    private boolean isSubResourceReady;
    /**
     * Receives errors, initialization, stream-state and platform-switch events. normalRelease sets
     * it to null, so it must be registered again after a reset.
     */
    private IGslLiveEventHandler mGslLiveEventHandler;
    /**
     * Receives invite, stop, agree and trophy messages. Unlike the event handler, normalRelease
     * does not clear it.
     */
    private IGsLiveMessageHandler mGsLiveMessageHandler;
    //房间直播资源对应的rtc加入参数
    private GslLiveJoinParam liveJoinParam;
    /**
     * Join parameters for the current subgroup. reloadSubLiveResources replaces this object when
     * the user is moved to another subgroup.
     */
    private GslLiveJoinParam liveSubJoinParam;
    /**
     * Join parameters for the parent room. It stays null when parentRoomId is 0.
     */
    private GslLiveJoinParam liveJoinParentParam;
    //房间直播资源的截图间隔
    private int screenshotRate;
    /**
     * Written by every resource response that carries a platform, so it ends with the value from
     * whichever response was handled last. Room and parent responses default to TRTC when no
     * platform is given. Group and temp responses leave it unchanged in that case.
     */
    private GslLiveEngineType engineType;
    private IGslLiveEngine liveEngine;//主直播引擎
    /**
     * Side engines keyed by the type passed to getLiveSubEngine. The no-argument overload uses key
     * -1.
     */
    private Map<Integer, IGslLiveEngine> liveSubEngines = new HashMap<>();
    /**
     * Built on the main looper in init. normalRelease and setChangePlatformEnd call it directly,
     * so init must run before either of them.
     */
    private Handler mainHandler;
    private Context mContext;
    /**
     * Cache for the stutter-report config. Null means it has not been fetched yet, or it was
     * cleared by normalRelease.
     */
    private StuttersReportConfig stuttersReportConfig;
    /**
     * Compared against the platform string from resource responses and platform-switch messages.
     * In resource responses, any other non-empty value selects AGORA.
     */
    private final String RTC_TENCENT = "rtc_tencent";
    private final String RTC_HUAWEI = "rtc_huawei";
    private final String RTC_TUOKE = "rtc_talk";
    /**
     * Records every handler that registerEvent registers, keyed by message type, so normalRelease
     * can unregister the same pairs. trophyHandler is stored under four keys.
     */
    private Map<Integer, IGslSignalMessageHandler> signalHandlerList = new HashMap<>();

    /**
     * Set from System.currentTimeMillis() when a ROOM_CHANGE_LIVE_PLATFORM message arrives while
     * an event handler is registered. It stays 0 until then.
     */
    private long mStartChangeLivePlatformMill;//开始变更直播平台时间戳(毫秒)

    /**
     * User ids taken from room resources. Because it is a set, a repeated id is kept once.
     * normalRelease clears it.
     */
    private HashSet<String> rtcUidList=new HashSet<>();

    //用于变更直播平台超时
    TimeoutCallback timeoutCallback;
    /**
     * Posted on mainHandler when a platform switch starts, and removed when the switch finishes or
     * the manager is released. It reads timeoutCallback when it runs, so a callback set after
     * posting is still used, and a null callback makes the timeout a no-op.
     */
    private Runnable timeoutRunnable=new Runnable() {
        @Override
        public void run() {
            if (timeoutCallback!=null){
                timeoutCallback.onTimeout();
            }
        }
    };
    /**
     * Delay in milliseconds handed to postDelayed. It is 0 until setChangePlatformTimeout runs, so
     * without that call the timeout fires on the next pass of the main loop.
     */
    int timeoutDuration;


    /**
     * Callback for requestForStuckReportConfig. It is called synchronously when a config is
     * cached, otherwise only when the request succeeds.
     */
    public interface OnStuckConfigInfoCallBack{
        void configInfo(StuttersReportConfig info);
    }

    /**
     * 单例
     */
    private GslLiveManager() {
    }

    /**
     * Returns null until the first resource response has set a platform.
     */
    public GslLiveEngineType getEngineType() {
        return engineType;
    }

    /**
     * 请求父房间直播资源
     */
    private void getParentLiveResources() {
        // A parentRoomId of 0 means there is no parent room, so no request is made and the flag is
        // set at once, which lets isReady pass without it.
        if (GslGlobalConfigurator.getInstance().getGlobalInfo().parentRoomId == 0) {
            //没有父房间 则标记为请求完成
            isParentResourceReady = true;
            return;
        }

        GslSDKLog.d("开始 获取父房间直播资源");
        API.INSTANCE.create(GslLiveAPI.class).getLiveResources(
                GslGlobalConfigurator.getInstance().getGlobalInfo().parentRoomId,
                GslGlobalConfigurator.getInstance().getGlobalInfo().userName,
                GslGlobalConfigurator.getInstance().getGlobalInfo().userId)
                .subscribe(new SingleObserver<GslLiveResourcesBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(GslLiveResourcesBean gslLiveResourcesBean) {
                        GslLiveResourcesBean.LiveBean live = gslLiveResourcesBean.getLive();

                        // The default applies when live is null or its platform is empty, so a
                        // parent response without a platform still resets the type to TRTC.
                        engineType = GslLiveEngineType.TRTC;

                        if (live != null && !TextUtils.isEmpty(live.getPlatform())) {
                            if (RTC_TENCENT.equals(live.getPlatform())) {
                                //腾讯
                                engineType = GslLiveEngineType.TRTC;
                            } else if (RTC_HUAWEI.equals(live.getPlatform())) {
                                //华为
                                engineType = GslLiveEngineType.HRTC;
                            } else if (RTC_TUOKE.equals(live.getPlatform())) {
                                //拓课
                                engineType = GslLiveEngineType.TKRTC;
                            } else {
                                // Any unrecognised non-empty platform string falls through to
                                // AGORA. For that type the room-level bypass stream URL is also
                                // fetched, with a null subgroup.
                                engineType = GslLiveEngineType.AGORA;
                                getBypassStream(null);
                            }
                        }

                        // When liveSolution is null or the resources list is empty, the flag stays
                        // false and no error is reported, so isReady cannot pass until the flag is
                        // set some other way.
                        if (gslLiveResourcesBean.getLiveSolution() != null) {
                            List<GslLiveResourcesBean.LiveSolutionBean.ResourcesBean> resources = gslLiveResourcesBean.getLiveSolution().getResources();
                            if (resources != null && resources.size() > 0) {
                                GslSDKLog.d("获取 父房间直播资源 成功");
                                // Only the first resource is used, and any further entries are
                                // ignored.
                                GslLiveResourcesBean.LiveSolutionBean.ResourcesBean resourcesBean = resources.get(0);
                                String userSig = resourcesBean.getUserSig();
                                String userId = resourcesBean.getUserId();

                                // The flag is set before the isReady check below, so this callback
                                // can be the one that completes the set.
                                isParentResourceReady = true;

                                liveJoinParentParam = new GslLiveJoinParam();
                                liveJoinParentParam.appId = resourcesBean.getSdkAppId();
                                // Only connection fields are copied. The extra fields that the
                                // room parameters carry (password, serial, port and so on) are
                                // left unset here.
                                liveJoinParentParam.roomId = resourcesBean.getRoomId();;
                                liveJoinParentParam.userSig = userSig;
                                liveJoinParentParam.userId = userId;
                                liveJoinParentParam.uid = resourcesBean.getUid();
                                liveJoinParentParam.token = resourcesBean.getToken();
                                liveJoinParentParam.sdkServerAdd = resourcesBean.getSdkServerAdd();
                                if (isReady()) {
                                    // The engine is initialized from the room's resources, as in
                                    // getLiveResources, whichever of the three responses completes last.
                                    GslLiveInitParam mGslLiveInitParam = new GslLiveInitParam(engineType, mContext, liveJoinParam.appId, liveJoinParam.sdkServerAdd, screenshotRate);
                                    // talkDomain is assigned after construction, because the
                                    // constructor call above does not take it.
                                    mGslLiveInitParam.talkDomain = liveJoinParam.talkDomain;
                                    initLiveEngine(mGslLiveInitParam);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure, isParentResourceReady stays false, so the engine is not
                        // initialized unless the parent request is made again.
                        GslSDKLog.e("获取 父房间直播资源 失败");
                        if (mGslLiveEventHandler != null) {
                            mGslLiveEventHandler.onError(new GslException(GslErrorCode.GS_ERR_LIVE_GET_PARNET_ROOM_RESOUCE_FAIL, "获取 父房间直播资源 失败"));
                        }
                        GslBuriedPointExpress.INSTANCE.post(MOD, "error", new Pair<>("errCode", GslErrorCode.GS_ERR_LIVE_GET_PARNET_ROOM_RESOUCE_FAIL), new Pair<>("errMsg", "获取 父房间直播资源 失败"));
                    }
                });
    }

    /**
     * 获取旁路流地址
     */
    private void getBypassStream(String subGroupId) {
        // Fetches bypass stream URLs for the room, optionally narrowed by subGroupId (null at room
        // level), and stores the current user's main stream URL in the global info.
        GslSDKLog.d("开始获取旁路流地址");
        API.INSTANCE.create(GslLiveAPI.class).getBypassStream(
                GslGlobalConfigurator.getInstance().getGlobalInfo().roomId,
                subGroupId,
                GslGlobalConfigurator.getInstance().getGlobalInfo().userId)
                .subscribe(new SingleObserver<GslUserPassStreamsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(GslUserPassStreamsBean gslUserPassStreamsBean) {
                        // A null body or an empty list leaves mainStreamUrl at its previous value.
                        if (gslUserPassStreamsBean == null || gslUserPassStreamsBean.getUserPassStreams().isEmpty()) {
                            return;
                        }
                        // The first entry whose userId equals the global userId wins, and the loop
                        // returns at once. When no entry matches, mainStreamUrl is not changed.
                        for (GslUserPassStreamsBean.InnerBean bean : gslUserPassStreamsBean.getUserPassStreams()) {
                            if (GslGlobalConfigurator.getInstance().getGlobalInfo().userId.equals(bean.getUserId())){
                                GslGlobalConfigurator.getInstance().getGlobalInfo().mainStreamUrl = bean.getMainStreamUrl();
                                return;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures use the general resource error code, not a code of their own,
                        // both in the event handler and in the buried point.
                        GslSDKLog.e("获取旁路流地址失败");
                        if (mGslLiveEventHandler != null) {
                            mGslLiveEventHandler.onError(new GslException(GslErrorCode.GS_ERR_LIVE_GET_RESOUCE_FAIL, "获取旁路流地址失败"));
                        }
                        GslBuriedPointExpress.INSTANCE.post(MOD, "error", new Pair<>("errCode", GslErrorCode.GS_ERR_LIVE_GET_RESOUCE_FAIL), new Pair<>("errMsg", "获取旁路流地址失败"));
                    }
                });
    }

    /**
     * 请求房间直播资源
     */
    private void getLiveResources() {
        // Requests the room's own resources. Only this response fills every join field and sets
        // screenshotRate and rtcUidList.
        GslSDKLog.d("开始 获取房间直播资源");
        API.INSTANCE.create(GslLiveAPI.class).getLiveResources(
                GslGlobalConfigurator.getInstance().getGlobalInfo().roomId,
                GslGlobalConfigurator.getInstance().getGlobalInfo().userName,
                GslGlobalConfigurator.getInstance().getGlobalInfo().userId)
                .subscribe(new SingleObserver<GslLiveResourcesBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(GslLiveResourcesBean gslLiveResourcesBean) {
                        GslLiveResourcesBean.LiveBean live = gslLiveResourcesBean.getLive();



                        // The same default as in the parent request: without a platform the type
                        // is reset to TRTC, even if a group response set something else earlier.
                        engineType = GslLiveEngineType.TRTC;

                        if (live != null && !TextUtils.isEmpty(live.getPlatform())) {
                            if (RTC_TENCENT.equals(live.getPlatform())) {
                                //腾讯
                                engineType = GslLiveEngineType.TRTC;
                            } else if (RTC_HUAWEI.equals(live.getPlatform())) {
                                //华为
                                engineType = GslLiveEngineType.HRTC;
                            } else if (RTC_TUOKE.equals(live.getPlatform())) {
                                //拓课
                                engineType = GslLiveEngineType.TKRTC;
                            } else {
                                engineType = GslLiveEngineType.AGORA;
                                // The room-level bypass URL is requested with a null subgroup, the
                                // same as in the parent branch.
                                getBypassStream(null);
                            }
                        }

                        if (gslLiveResourcesBean.getLiveSolution() != null) {
                            List<GslLiveResourcesBean.LiveSolutionBean.ResourcesBean> resources = gslLiveResourcesBean.getLiveSolution().getResources();
                            // An empty or missing resource list leaves isResourceReady false, so
                            // initLiveEngine cannot run until the room request is made again.
                            if (resources != null && resources.size() > 0) {
                                GslSDKLog.d("获取 房间直播资源 成功");
                                GslLiveResourcesBean.LiveSolutionBean.ResourcesBean resourcesBean = resources.get(0);
                                String userSig = resourcesBean.getUserSig();
                                String userId = resourcesBean.getUserId();
                                // The resource's userId is recorded even if it is already present,
                                // and the set keeps it once.
                                rtcUidList.add(userId);
                                isResourceReady = true;

                                // A new object is built on each success, so a reference from an
                                // earlier getJoinParam call keeps the old values.
                                liveJoinParam = new GslLiveJoinParam();
                                liveJoinParam.appId = resourcesBean.getSdkAppId();
                                liveJoinParam.roomId = resourcesBean.getRoomId();;
                                liveJoinParam.userSig = userSig;
                                liveJoinParam.userId = userId;
                                liveJoinParam.uid = resourcesBean.getUid();
                                liveJoinParam.token = resourcesBean.getToken();
                                liveJoinParam.sdkServerAdd = resourcesBean.getSdkServerAdd();

                                // These fields are copied only for the room parameters. The parent
                                // and group parameters leave them unset.
                                liveJoinParam.expire = resourcesBean.getExpire();
                                liveJoinParam.password = resourcesBean.getPassword();
                                liveJoinParam.nickname = resourcesBean.getNickname();
                                liveJoinParam.serial = resourcesBean.getSerial();
                                liveJoinParam.server = resourcesBean.getServer();
                                liveJoinParam.clientEntryUrl = resourcesBean.getClientEntryUrl();
                                liveJoinParam.entryUrl = resourcesBean.getEntryUrl();
                                liveJoinParam.port = resourcesBean.getPort();
                                liveJoinParam.userRole = resourcesBean.getUserRole();
                                liveJoinParam.userToken = resourcesBean.getUserToken();
                                liveJoinParam.talkDomain = resourcesBean.getTalkDomain();

                                // The screenshot rate and talkDomain come only with the room's
                                // resources; the parent and group callbacks read them from here
                                // when they complete last. The local mGslLiveInitParam here
                                // shadows the field; the field is set later, inside
                                // initLiveEngine.
                                screenshotRate = gslLiveResourcesBean.getScreenshotRate();
                                if (isReady()) {
                                    GslLiveInitParam mGslLiveInitParam = new GslLiveInitParam(engineType, mContext, liveJoinParam.appId, liveJoinParam.sdkServerAdd,screenshotRate);
                                    mGslLiveInitParam.talkDomain = liveJoinParam.talkDomain;
                                    initLiveEngine(mGslLiveInitParam);
                                }
                            }
                        }
                    }

                    // As with the other resource requests, a failure leaves the ready flag false
                    // and reports a distinct error code.
                    @Override
                    public void onError(Throwable e) {
                        GslSDKLog.e("获取 房间直播资源 失败");
                        if (mGslLiveEventHandler != null) {
                            mGslLiveEventHandler.onError(new GslException(GslErrorCode.GS_ERR_LIVE_GET_RESOUCE_FAIL, "获取 房间直播资源 失败"));
                        }
                        GslBuriedPointExpress.INSTANCE.post(MOD, "error", new Pair<>("errCode", GslErrorCode.GS_ERR_LIVE_GET_RESOUCE_FAIL), new Pair<>("errMsg", "获取 房间直播资源 失败"));
                    }
                });
    }

    /**
     * Group resources are needed only when a subGroupId is set. Otherwise the flag is set at once
     * so isReady can pass.
     */
    private void getSubLiveResources() {
        if (!hasGroup()) {
            //没有组 则标记为请求完成
            isSubResourceReady = true;
            return;
        }

        GslSDKLog.d("开始 获取组直播资源");

        // Asks for the group's resources using the global roomId, groupId and subGroupId.
        API.INSTANCE.create(GslLiveAPI.class).getGroupResources(
                GslGlobalConfigurator.getInstance().getGlobalInfo().roomId,
                GslGlobalConfigurator.getInstance().getGlobalInfo().groupId,
                GslGlobalConfigurator.getInstance().getGlobalInfo().subGroupId)
                .subscribe(new SingleObserver<GslLiveResourcesBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(GslLiveResourcesBean gslLiveResourcesBean) {
                        GslLiveResourcesBean.LiveBean live = gslLiveResourcesBean.getLive();

                        // With no platform in the response, engineType keeps whatever the room or
                        // parent response set.
                        if (live != null && !TextUtils.isEmpty(live.getPlatform())) {
                            if (RTC_TENCENT.equals(live.getPlatform())) {
                                //腾讯
                                engineType = GslLiveEngineType.TRTC;
                            } else if (RTC_HUAWEI.equals(live.getPlatform())) {
                                //华为
                                engineType = GslLiveEngineType.HRTC;
                            } else if (RTC_TUOKE.equals(live.getPlatform())) {
                                //拓课
                                engineType = GslLiveEngineType.TKRTC;
                            } else {
                                engineType = GslLiveEngineType.AGORA;
                                // For the fallback type, the bypass URL is requested for the
                                // current subgroup instead of the whole room.
                                getBypassStream(GslGlobalConfigurator.getInstance().getGlobalInfo().subGroupId);
                            }
                        }
                        if (gslLiveResourcesBean.getLiveSolution() != null) {
                            List<GslLiveResourcesBean.LiveSolutionBean.ResourcesBean> resources = gslLiveResourcesBean.getLiveSolution().getResources();
                            if (resources != null && resources.size() > 0) {
                                GslSDKLog.d("获取 组直播资源 成功");
                                GslLiveResourcesBean.LiveSolutionBean.ResourcesBean resourcesBean = resources.get(0);
                                String userSig = resourcesBean.getUserSig();
                                String userId = resourcesBean.getUserId();

                                isSubResourceReady = true;

                                // Only connection fields are copied, as for the parent parameters.
                                liveSubJoinParam = new GslLiveJoinParam();
                                liveSubJoinParam.appId = resourcesBean.getSdkAppId();
                                liveSubJoinParam.roomId = resourcesBean.getRoomId();;
                                liveSubJoinParam.userSig = userSig;
                                liveSubJoinParam.userId = userId;
                                liveSubJoinParam.uid = resourcesBean.getUid();
                                liveSubJoinParam.token = resourcesBean.getToken();
                                liveSubJoinParam.sdkServerAdd = resourcesBean.getSdkServerAdd();
                                if (isReady()) {
                                    // The init parameter is built from the room's liveJoinParam,
                                    // not from liveSubJoinParam, whichever response finished last.
                                    GslLiveInitParam mGslLiveInitParam = new GslLiveInitParam(engineType, mContext, liveJoinParam.appId, liveJoinParam.sdkServerAdd, screenshotRate);
                                    mGslLiveInitParam.talkDomain = liveJoinParam.talkDomain;
                                    initLiveEngine(mGslLiveInitParam);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        GslSDKLog.e("获取 组直播资源 失败");
                        if (mGslLiveEventHandler != null) {
                            mGslLiveEventHandler.onError(new GslException(GslErrorCode.GS_ERR_LIVE_GET_GROUP_RESOUCE_FAIL, "获取 组直播资源 失败"));
                        }
                        GslBuriedPointExpress.INSTANCE.post(MOD, "error", new Pair<>("errCode", GslErrorCode.GS_ERR_LIVE_GET_GROUP_RESOUCE_FAIL), new Pair<>("errMsg", "获取 组直播资源 失败"));
                    }
                });
    }

    /**
     * Fetches one-off join parameters for the given room and user and hands them to the listener
     * rather than storing them. It still updates engineType from the response's platform.
     */
    @Override
    public void getTempJoinParam(String roomId, String userId, GetJoinParamListener joinParamListener) {
        GslSDKLog.d("获取语音互动题直播资源");

        API.INSTANCE.create(GslLiveAPI.class).getTempResources(roomId, userId)
                .subscribe(new SingleObserver<GslLiveResourcesBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(GslLiveResourcesBean gslLiveResourcesBean) {

                        GslLiveResourcesBean.LiveBean live = gslLiveResourcesBean.getLive();

                        // Unlike the room and parent requests, there is no default type here and
                        // no bypass URL fetch for the fallback type.
                        if (live != null && !TextUtils.isEmpty(live.getPlatform())) {
                            if (RTC_TENCENT.equals(live.getPlatform())) {
                                //腾讯
                                engineType = GslLiveEngineType.TRTC;
                            } else if (RTC_HUAWEI.equals(live.getPlatform())) {
                                //华为
                                engineType = GslLiveEngineType.HRTC;
                            } else if (RTC_TUOKE.equals(live.getPlatform())) {
                                //拓课
                                engineType = GslLiveEngineType.TKRTC;
                            } else {
                                engineType = GslLiveEngineType.AGORA;
                            }
                        }
                        if (gslLiveResourcesBean.getLiveSolution() != null) {
                            List<GslLiveResourcesBean.LiveSolutionBean.ResourcesBean> resources = gslLiveResourcesBean.getLiveSolution().getResources();
                            if (resources != null && resources.size() > 0) {
                                GslSDKLog.d("获取语音互动题直播资源 成功");
                                GslLiveResourcesBean.LiveSolutionBean.ResourcesBean resourcesBean = resources.get(0);
                                String userSig = resourcesBean.getUserSig();
                                String userId = resourcesBean.getUserId();

                                isSubResourceReady = true;

                                // This local variable hides the field, so getJoinParam still
                                // returns the room's parameters. Only six fields are filled.
                                GslLiveJoinParam liveJoinParam = new GslLiveJoinParam();
                                liveJoinParam.appId = resourcesBean.getSdkAppId();
                                liveJoinParam.roomId = resourcesBean.getRoomId();;
                                liveJoinParam.userSig = userSig;
                                liveJoinParam.userId = userId;
                                liveJoinParam.uid = resourcesBean.getUid();
                                liveJoinParam.token = resourcesBean.getToken();

                                // The listener may be null. When the resource list is empty,
                                // neither onSuccess nor onError is called, so callers must cope
                                // with getting no reply.
                                if (joinParamListener != null) {
                                    joinParamListener.onSuccess(liveJoinParam);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go only to the listener and the buried point, not to the event
                        // handler.
                        GslSDKLog.e("获取语音互动题直播资源 失败");
                        if (joinParamListener != null) {
                            joinParamListener.onError(new GslException(GslErrorCode.GS_ERR_LIVE_GET_TEMP_RESOURCE_FAIL, "获取语音互动题直播资源 失败"));
                        }
                        GslBuriedPointExpress.INSTANCE.post(MOD, "error", new Pair<>("errCode", GslErrorCode.GS_ERR_LIVE_GET_TEMP_RESOURCE_FAIL), new Pair<>("errMsg", "获取语音互动题直播资源 失败"));
                    }
                });


    }

    /**
     * 设置直播平台切换超时配置
     * @param timeoutDuration
     * @param timeoutCallback
     */
    @Override
    public void setChangePlatformTimeout(int timeoutDuration, TimeoutCallback timeoutCallback){
        // These values take effect the next time a platform-switch start message posts
        // timeoutRunnable. A runnable already posted keeps its delay but reads the new callback.
        this.timeoutCallback=timeoutCallback;
        this.timeoutDuration=timeoutDuration;
    }

    /**
     * 直播平台切换结束，上报耗时并取消超时
     */
    public void setChangePlatformEnd(){
        // Reports elapsed time since the last recorded switch start. For example, a start at 1000
        // ms and an end at 3500 ms posts a duration of 2500. If no start was recorded, the value 0
        // makes the duration equal to the current clock.
        long duration = System.currentTimeMillis() - mStartChangeLivePlatformMill;
        GslBuriedPointExpress.INSTANCE.post(MOD, "onFinishChangePlatform", new Pair<>("duration", duration));
        // Cancels a pending timeout so the callback does not fire after a completed switch.
        // mainHandler must already exist.
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * 是否有组id
     *
     * @return
     */
    private boolean hasGroup() {
        // Both a null and an empty subGroupId count as no group.
        return !TextUtils.isEmpty(GslGlobalConfigurator.getInstance().getGlobalInfo().subGroupId);
    }

    /**
     * 重新切换组后要再次获取资源
     * @param newSubGroupId
     */
    private void reloadSubLiveResources(int roomId, String groupId, String newSubGroupId) {
        // Runs when a signal moves the current user to another subgroup. It replaces
        // liveSubJoinParam and notifies the event handler, and leaves the ready flags, engineType
        // and the engines unchanged.
        GslSDKLog.d("开始 更新 新组 直播资源");
        API.INSTANCE.create(GslLiveAPI.class).getGroupResources(
                roomId,
                groupId,
                newSubGroupId)
                .subscribe(new SingleObserver<GslLiveResourcesBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(GslLiveResourcesBean gslLiveResourcesBean) {
                        if (gslLiveResourcesBean.getLiveSolution() != null) {
                            List<GslLiveResourcesBean.LiveSolutionBean.ResourcesBean> resources = gslLiveResourcesBean.getLiveSolution().getResources();
                            if (resources != null && resources.size() > 0) {
                                GslSDKLog.d("更新 组直播资源 成功");
                                GslLiveResourcesBean.LiveSolutionBean.ResourcesBean resourcesBean = resources.get(0);
                                String userSig = resourcesBean.getUserSig();
                                String userId = resourcesBean.getUserId();

                                // A new object replaces the field, so a reference from an earlier
                                // getJoinSubParam call keeps the old subgroup's values. Only six
                                // fields are filled, without sdkServerAdd.
                                liveSubJoinParam = new GslLiveJoinParam();
                                liveSubJoinParam.appId = resourcesBean.getSdkAppId();
                                liveSubJoinParam.roomId = resourcesBean.getRoomId();;
                                liveSubJoinParam.userSig = userSig;
                                liveSubJoinParam.userId = userId;
                                liveSubJoinParam.token = resourcesBean.getToken();
                                liveSubJoinParam.uid = resourcesBean.getUid();

                                // The event handler is told only after the field is replaced, so a
                                // handler that calls getJoinSubParam gets the new values.
                                if (mGslLiveEventHandler != null) {
                                    mGslLiveEventHandler.onLiveSubGroupResourceChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The event-handler error reuses the wording of the first load, while the
                        // buried point says update.
                        GslSDKLog.e("更新 组直播资源 失败");
                        if (mGslLiveEventHandler != null) {
                            mGslLiveEventHandler.onError(new GslException(GslErrorCode.GS_ERR_LIVE_GET_GROUP_RESOUCE_FAIL, "获取 组直播资源 失败"));
                        }
                        GslBuriedPointExpress.INSTANCE.post(MOD, "error", new Pair<>("errCode", GslErrorCode.GS_ERR_LIVE_GET_GROUP_RESOUCE_FAIL), new Pair<>("errMsg", "更新 组直播资源 失败"));
                    }
                });
    }

    /**
     * For example, with no parent room and no subgroup, the first two flags are set at once during
     * init, and only the room response decides readiness.
     */
    private boolean isReady() {
        return isResourceReady && isParentResourceReady && isSubResourceReady;
    }

    /**
     * 初始化
     */
    @Override
    public void init(Context context) {

        // mContext and mainHandler are set before any request starts, because the response
        // callbacks read mContext and initLiveEngine posts through mainHandler.
        GslSDKLog.d("直播模块开始初始化");
        mContext = context;
        mainHandler = new Handler(context.getMainLooper());
        // The group and parent requests start first because, with no group or no parent, they set
        // their flags synchronously, so the room response alone can complete readiness.
        getSubLiveResources();
        getParentLiveResources();
        getLiveResources();

        GslBuriedPointExpress.INSTANCE.post(MOD, "init");
    }

    /**
     * Does not create an engine. It stores the parameter for the lazy factory calls, registers the
     * signal handlers, prefetches the stutter-report config and reports initialization on the main
     * thread.
     */
    private void initLiveEngine(GslLiveInitParam param) {

        mGslLiveInitParam = param;
        registerEvent();

        GslSDKLog.d("initLiveEngine");

        // A null callback only fills the cache, so a later call with a real callback returns at
        // once.
        requestForStuckReportConfig(null);

        // The handler is checked here and again inside the runnable, because it may be cleared by
        // normalRelease before the posted runnable runs.
        if (mGslLiveEventHandler != null) {
            GslSDKLog.d("直播初始化 成功");
            GslBuriedPointExpress.INSTANCE.post(MOD, "onInitialized", new Pair<>("message", "直播初始化成功 回调onInitialized"));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mGslLiveEventHandler != null) {
                        mGslLiveEventHandler.onInitialized();
                    }
                }
            });
        }
    }

    /**
     * With a cached config, the callback runs synchronously on the calling thread. Otherwise a
     * request is made with the room id and the argument 3, and the callback runs only on success.
     */
    public void requestForStuckReportConfig(final OnStuckConfigInfoCallBack callBack) {
        if (stuttersReportConfig != null) {
            if (callBack != null) callBack.configInfo(stuttersReportConfig);
            return;
        }
        GslGlobalInfo globalInfo = GslGlobalConfigurator.getInstance().getGlobalInfo();
        API.INSTANCE.create(GslLiveAPI.class).requestForStuckReportConfig(globalInfo.roomId, 3)
                .subscribe(new SingleObserver<StuttersReportConfig>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(StuttersReportConfig stuttersReportConfig) {
                        GslSDKLog.d("StuttersReportConfig:" + stuttersReportConfig.toString());
                        // The qualified name is needed because the parameter hides the field.
                        // Storing it here makes later calls answer from the cache.
                        GslLiveManager.this.stuttersReportConfig = stuttersReportConfig;
                        if (callBack != null) callBack.configInfo(GslLiveManager.this.stuttersReportConfig);
                    }

                    // Errors are ignored. Nothing is cached and the callback is never called, so
                    // the next call simply tries again.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    /**
     * Callback for the asynchronous transformId. It is called with the resolved id on success
     * only.
     */
    public static interface GetUseridCallBack {
        void onGetUserid(String userid);
    }

    /**
     * Registers every signal handler in this class with the signal manager and records each one in
     * signalHandlerList, so normalRelease can remove them. It is called from initLiveEngine.
     */
    private void registerEvent() {

        //收到消息，操作音视频索取
        GslSignalCommonMessageHandler messageHandler = new GslSignalCommonMessageHandler() {
            @Override
            public void onMessage(GslSignalMessage message) {
                // The base class handling runs first for every message, before the body checks
                // below.
                super.onMessage(message);
                if (message.getBody() == null) {
                    return;
                }
                // The body is expected to be a JSON string. Null or empty bodies are ignored.
                String jsonStr = (String) message.getBody();
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }
                try {

                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // optInt returns 0 when roomId is missing. Because 0 is excluded in both
                    // branches, such a message changes nothing.
                    int roomId = jsonObject.optInt("roomId");
                    String userId = jsonObject.optString("userId");
                    String groupId = jsonObject.optString("groupId");

                    // The global roomId is checked before parentRoomId, so a message whose id
                    // matches both updates only the room flags.
                    if (roomId != 0 && roomId == GslGlobalConfigurator.getInstance().getGlobalInfo().roomId) {
                        //听课房间

                        int enableVideoInt = jsonObject.optInt("enableVideo", -1);
                        // A default of -1 marks a missing field, which leaves that flag unchanged.
                        // For example, {"roomId":5,"enableVideo":0} in room 5 turns room video
                        // off, keeps audio as it was and posts audioCurState "-1".
                        int enableAudioInt = jsonObject.optInt("enableAudio", -1);

                        // The previous value is read before it is overwritten, so the buried point
                        // can report both states as 0 or 1.
                        int beforeEnableVideo = GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableRoomVideo ? 1 : 0;
                        if (enableVideoInt != -1) {
                            // The expression equals enableVideoInt == 1. Any value present other
                            // than 1, such as 0 or 2, turns room video off.
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableRoomVideo = !(enableVideoInt != 1);
                        }

                        int beforeEnableAudio = GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableRoomAudio ? 1 : 0;
                        if (enableAudioInt != -1) {
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableRoomAudio = enableAudioInt == 1;
                        }

                        // The current-state fields post the raw integers, so -1 in the report
                        // means the message did not carry that field.
                        GslBuriedPointExpress.INSTANCE.post(MOD, "onStreamStateChange",
                                new Pair<>("audioPreState", String.valueOf(beforeEnableAudio)),
                                new Pair<>("audioCurState", String.valueOf(enableAudioInt)),
                                new Pair<>("videoPreState", String.valueOf(beforeEnableVideo)),
                                new Pair<>("videoCurState", String.valueOf(enableVideoInt)),
                                new Pair<>("paramRoomId", roomId),
                                new Pair<>("paramUserId", userId),
                                new Pair<>("paramGroupId", groupId));

                        if (mGslLiveEventHandler != null) {
                            // The handler gets the shared GslStreamState object itself, with room
                            // video and audio already updated.
                            mGslLiveEventHandler.onStreamStateChanged(GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState, GslStreamStateChangeReasonType.STREAM_STATE_CHANGED_BY_ROOM);
                        }

                    } else if (roomId != 0 && roomId == GslGlobalConfigurator.getInstance().getGlobalInfo().parentRoomId) {
                        //父房间旁路流控制

                        int enableVideoInt = jsonObject.optInt("enableVideo", -1);
                        int enableAudioInt = jsonObject.optInt("enableAudio", -1);

                        // The same rules applied to the parent-room flags: -1 keeps a flag, 1
                        // turns it on, and any other value turns it off.
                        int beforeEnableVideo = GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableParentRoomVideo ? 1 : 0;
                        if (enableVideoInt != -1) {
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableParentRoomVideo = enableVideoInt == 1;
                        }

                        int beforeEnableAudio = GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableParentRoomAudio ? 1 : 0;
                        if (enableAudioInt != -1) {
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableParentRoomAudio = enableAudioInt == 1;
                        }

                        GslBuriedPointExpress.INSTANCE.post(MOD, "onStreamStateChange",
                                new Pair<>("audioPreState", String.valueOf(beforeEnableAudio)),
                                new Pair<>("audioCurState", String.valueOf(enableAudioInt)),
                                new Pair<>("videoPreState", String.valueOf(beforeEnableVideo)),
                                new Pair<>("videoCurState", String.valueOf(enableVideoInt)),
                                new Pair<>("paramRoomId", roomId),
                                new Pair<>("paramUserId", userId),
                                new Pair<>("paramGroupId", groupId));

                        if (mGslLiveEventHandler != null) {
                            mGslLiveEventHandler.onStreamStateChanged(GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState, GslStreamStateChangeReasonType.STREAM_STATE_CHANGED_BY_PARENT_ROOM);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The same handler object is both registered and recorded under one type, so normalRelease
        // can unregister exactly this pair.
        IGslSignalManager.Companion.registerMessageHandler(GslLiveSignalMessageType.SIGNAL_MESSAGE_TYPE_LIVE_STREAM_CHANGE, messageHandler);
        signalHandlerList.put(GslLiveSignalMessageType.SIGNAL_MESSAGE_TYPE_LIVE_STREAM_CHANGE, messageHandler);

        //收到消息，操作音视频索取
        GslSignalCommonMessageHandler groupStreamHandler = new GslSignalCommonMessageHandler() {
            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);
                if (message.getBody() == null) {
                    return;
                }
                String jsonStr = (String) message.getBody();
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String groupId = jsonObject.optString("groupId");

                    // The subgroup is checked first. A message that matches both the subgroup and
                    // the group updates only the subgroup flags.
                    String subGroupId = jsonObject.optString("subGroupId");

                    // An empty subGroupId never matches, even if the global subGroupId is also
                    // empty.
                    if (!TextUtils.isEmpty(subGroupId) && subGroupId.equals(GslGlobalConfigurator.getInstance().getGlobalInfo().subGroupId)) {

                        int enableVideoInt = jsonObject.optInt("enableVideo", -1);
                        int enableAudioInt = jsonObject.optInt("enableAudio", -1);

                        int beforeEnableVideo = GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableSubGroupVideo ? 1 : 0;
                        if (enableVideoInt != -1) {
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableSubGroupVideo = enableVideoInt == 1;
                        }

                        int beforeEnableAudio = GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableSubGroupAudio ? 1 : 0;
                        if (enableAudioInt != -1) {
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableSubGroupAudio = enableAudioInt == 1;
                        }

                        GslBuriedPointExpress.INSTANCE.post(MOD, "onStreamStateChange",
                                new Pair<>("audioPreState", String.valueOf(beforeEnableAudio)),
                                new Pair<>("audioCurState", String.valueOf(enableAudioInt)),
                                new Pair<>("videoPreState", String.valueOf(beforeEnableVideo)),
                                new Pair<>("videoCurState", String.valueOf(enableVideoInt)),
                                new Pair<>("reason", "sub group"));

                        // The reason type tells the listener which of the four flag pairs just
                        // changed.
                        if (mGslLiveEventHandler != null) {
                            mGslLiveEventHandler.onStreamStateChanged(GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState, GslStreamStateChangeReasonType.STREAM_STATE_CHANGED_BY_SUBGROUP);
                        }

                    } else if (!TextUtils.isEmpty(groupId) && groupId.equals(GslGlobalConfigurator.getInstance().getGlobalInfo().groupId)) {

                        int enableVideoInt = jsonObject.optInt("enableVideo", -1);
                        int enableAudioInt = jsonObject.optInt("enableAudio", -1);

                        int beforeEnableVideo = GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableGroupVideo ? 1 : 0;
                        if (enableVideoInt != -1) {
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableGroupVideo = enableVideoInt == 1;
                        }

                        int beforeEnableAudio = GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableGroupAudio ? 1 : 0;
                        if (enableAudioInt != -1) {
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableGroupAudio = enableAudioInt == 1;
                        }

                        GslBuriedPointExpress.INSTANCE.post(MOD, "onStreamStateChange",
                                new Pair<>("audioPreState", String.valueOf(beforeEnableAudio)),
                                new Pair<>("audioCurState", String.valueOf(enableAudioInt)),
                                new Pair<>("videoPreState", String.valueOf(beforeEnableVideo)),
                                new Pair<>("videoCurState", String.valueOf(enableVideoInt)),
                                new Pair<>("reason", "group"));

                        if (mGslLiveEventHandler != null) {
                            mGslLiveEventHandler.onStreamStateChanged(GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState, GslStreamStateChangeReasonType.STREAM_STATE_CHANGED_BY_GROUP);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        IGslSignalManager.Companion.registerMessageHandler(GslLiveSignalMessageType.SIGNAL_MESSAGE_TYPE_LIVE_GROUP_STREAM_CHANGE, groupStreamHandler);
        signalHandlerList.put(GslLiveSignalMessageType.SIGNAL_MESSAGE_TYPE_LIVE_GROUP_STREAM_CHANGE, groupStreamHandler);

        // Handles per-user stream changes in two independent steps. One updates the current user's
        // own flags and notifies the listener. The other updates that user's entry in userList, so
        // the current user's message can pass both steps.
        GslSignalCommonMessageHandler localStreamHandler = new GslSignalCommonMessageHandler() {
            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);
                if (message.getBody() == null) {
                    return;
                }
                String jsonStr = (String) message.getBody();
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String userId = jsonObject.optString("userId");
                    // Only a message naming the current user changes the top-level enableVideo and
                    // enableAudio flags and fires onStreamStateChanged.
                    if (!TextUtils.isEmpty(userId) && userId.equals(GslGlobalConfigurator.getInstance().getGlobalInfo().userId)) {
                        int enableVideoInt = jsonObject.optInt("enableVideo", -1);
                        int enableAudioInt = jsonObject.optInt("enableAudio", -1);
                        int beforeEnableVideo = 0;
                        int beforeEnableAudio = 0;
                        if (GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState != null) {
                            beforeEnableVideo = GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableVideo ? 1 : 0;
                            beforeEnableAudio = GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableAudio ? 1 : 0;
                        }

                        if (enableVideoInt != -1) {
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableVideo = enableVideoInt == 1;
                        }

                        if (enableAudioInt != -1) {
                            GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState.enableAudio = enableAudioInt == 1;
                        }

                        GslBuriedPointExpress.INSTANCE.post(MOD, "onStreamStateChange",
                                new Pair<>("audioPreState", String.valueOf(beforeEnableAudio)),
                                new Pair<>("audioCurState", String.valueOf(enableAudioInt)),
                                new Pair<>("videoPreState", String.valueOf(beforeEnableVideo)),
                                new Pair<>("videoCurState", String.valueOf(enableVideoInt)),
                                new Pair<>("reason", "user"));

                        if (mGslLiveEventHandler != null) {
                            mGslLiveEventHandler.onStreamStateChanged(GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState, GslStreamStateChangeReasonType.STREAM_STATE_CHANGED_BY_USER);
                        }
                    }

                    // Any listed user, the current one included, has the entry's flags rewritten.
                    // No event is fired for this step.
                    if (!TextUtils.isEmpty(userId) && GslGlobalConfigurator.getInstance().getGlobalInfo().userList.containsKey(userId)) {
                        int enableVideoInt = jsonObject.optInt("enableVideo", -1);
                        int enableAudioInt = jsonObject.optInt("enableAudio", -1);

                        if (enableVideoInt != -1) {
                            GslUser gslUser = GslGlobalConfigurator.getInstance().getGlobalInfo().userList.get(userId);
                            if (gslUser != null) {
                                gslUser.enableVideo = enableVideoInt == 1;
                                // The same object is stored again under the same key, so the map's
                                // contents stay as they were apart from the flag change.
                                GslGlobalConfigurator.getInstance().getGlobalInfo().userList.put(userId, gslUser);
                            }
                        }

                        if (enableAudioInt != -1) {
                            GslUser gslUser = GslGlobalConfigurator.getInstance().getGlobalInfo().userList.get(userId);
                            if (gslUser != null) {
                                gslUser.enableAudio = enableAudioInt == 1;
                                GslGlobalConfigurator.getInstance().getGlobalInfo().userList.put(userId, gslUser);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        IGslSignalManager.Companion.registerMessageHandler(GslLiveSignalMessageType.SIGNAL_MESSAGE_TYPE_LIVE_USER_STREAM_CHANGE, localStreamHandler);
        signalHandlerList.put(GslLiveSignalMessageType.SIGNAL_MESSAGE_TYPE_LIVE_USER_STREAM_CHANGE, localStreamHandler);

        // Typed handler: its raw JSON is parsed with Gson into SubGroupChangeEvent. Only a message
        // about the current user triggers a reload, which uses the message's roomId and subGroupId
        // with the global groupId.
        IGslSignalMessageHandler<SubGroupChangeEvent> signalMessageHandler = new IGslSignalMessageHandler<SubGroupChangeEvent>() {
            @Override
            public SubGroupChangeEvent parseMessage(String rawMessage) {
                return GsonKt.getGson().fromJson(rawMessage, SubGroupChangeEvent.class);
            }

            @Override
            public void onMessage(SubGroupChangeEvent message) {
                SubGroupChangeEvent.Body body = message.getBody();
                if (body != null) {
                    String userId = body.getUserId();

                    if (!TextUtils.isEmpty(userId) && userId.equals(GslGlobalConfigurator.getInstance().getGlobalInfo().userId)) {
                        //更新rtc资源
                        reloadSubLiveResources(body.getRoomId(), GslGlobalConfigurator.getInstance().getGlobalInfo().groupId, body.getSubGroupId());
                    }
                }
            }
        };
        // Registered under a literal message type and recorded so that normalRelease also removes
        // it.
        IGslSignalManager.Companion.registerMessageHandler(2010501, signalMessageHandler);
        signalHandlerList.put(2010501, signalMessageHandler);

        //收到邀请消息
        GslSignalCommonMessageHandler inviteMessageHandler = new GslSignalCommonMessageHandler() {
            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);
                // Without a message handler, the invite is dropped and no buried point is posted.
                if (mGsLiveMessageHandler == null) {
                    return;
                }
                GslBuriedPointExpress.INSTANCE.post(MOD, "onInviteMessage", new Pair<>("message", message));
                mGsLiveMessageHandler.onInviteMessage();
            }
        };
        IGslSignalManager.Companion.registerMessageHandler(GslLiveSignalMessageType.INVITE_MESSAGE, inviteMessageHandler);
        signalHandlerList.put(GslLiveSignalMessageType.INVITE_MESSAGE, inviteMessageHandler);

        GslSignalCommonMessageHandler stopMessageHandler = new GslSignalCommonMessageHandler() {
            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);
                if (mGsLiveMessageHandler == null) {
                    return;
                }
                GslBuriedPointExpress.INSTANCE.post(MOD, "onStopMessage", new Pair<>("message", message));
                mGsLiveMessageHandler.onStopMessage();
            }
        };
        IGslSignalManager.Companion.registerMessageHandler(GslLiveSignalMessageType.STOP_MESSAGE, stopMessageHandler);
        signalHandlerList.put(GslLiveSignalMessageType.STOP_MESSAGE, stopMessageHandler);

        //收到同意消息，操作音视频索取
        GslSignalCommonMessageHandler agreeMessageHandler = new GslSignalCommonMessageHandler() {
            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);
                // Unlike invite and stop, the buried point is posted before the handler check, so
                // it is logged even when nothing is notified.
                GslBuriedPointExpress.INSTANCE.post(MOD, "onApplyAgreeMessage");
                if (mGsLiveMessageHandler == null) {
                    return;
                }
                mGsLiveMessageHandler.onAgreeMessage();
            }
        };
        IGslSignalManager.Companion.registerMessageHandler(GslLiveSignalMessageType.AGREE_MESSAGE, agreeMessageHandler);
        signalHandlerList.put(GslLiveSignalMessageType.AGREE_MESSAGE, agreeMessageHandler);

        // Only with an event handler does it notify and start the timeout. It does not remove a
        // pending timeoutRunnable first, unlike the ROOM_CHANGE_LIVE_PLATFORM branch.
        GslSignalCommonMessageHandler startLiveHandler = new GslSignalCommonMessageHandler() {
            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);

                if (mGslLiveEventHandler != null) {
                    mGslLiveEventHandler.onLiveStartChangeLivePlatform();
                    if (mainHandler!=null){
                        mainHandler.postDelayed(timeoutRunnable,timeoutDuration);
                    }
                }
            }
        };
        IGslSignalManager.Companion.registerMessageHandler(GslLiveSignalMessageType.SIGNAL_MESSAGE_TYPE_LIVE_START_CHANGE_PLATFORM, startLiveHandler);
        signalHandlerList.put(GslLiveSignalMessageType.SIGNAL_MESSAGE_TYPE_LIVE_START_CHANGE_PLATFORM, startLiveHandler);

        GslSignalCommonMessageHandler finishLiveHandler = new GslSignalCommonMessageHandler() {
            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);

                if (message.getBody() == null) {
                    return;
                }
                String jsonStr = (String) message.getBody();
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // optString returns an empty string for a missing key, so the switch below
                    // never receives null. A missing platformType matches no case.
                    String platformType = jsonObject.optString("platformType");
                    int room = jsonObject.optInt("roomId");
                    String uid = jsonObject.optString("userId");
                    // Only these four strings are mapped. Any other platformType leaves newType
                    // null. Unless engineType is also null, that is treated as a real switch.
                    GslLiveEngineType newType = null;
                    switch (platformType) {
                        case RTC_TENCENT:
                            newType = GslLiveEngineType.TRTC;
                            break;
                        case RTC_HUAWEI:
                            newType = GslLiveEngineType.HRTC;
                            break;
                        case RTC_TUOKE:
                            newType = GslLiveEngineType.TKRTC;
                            break;
                        // This literal appears only here. The resource responses reach AGORA
                        // through their fallback branch instead.
                        case "rtc_agora":
                            newType = GslLiveEngineType.AGORA;
                            break;
                    }
                    // Enum values compare by reference. For example, with engineType HRTC and
                    // platformType "rtc_huawei", the method returns at once, and a pending timeout
                    // is left running.
                    if (newType == engineType) {
                        //切换的类型和当前的一致 不做操作
                        return;
                    }

                    // The timeout is cancelled only when an event handler is present. engineType
                    // itself is not changed here.
                    if (mGslLiveEventHandler != null) {
                        if (mainHandler!=null){
                            mainHandler.removeCallbacks(timeoutRunnable);
                        }
                        mGslLiveEventHandler.onLiveFinishChangeLivePlatform(room, uid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        IGslSignalManager.Companion.registerMessageHandler(GslLiveSignalMessageType.SIGNAL_MESSAGE_TYPE_LIVE_FINISH_CHANGE_PLATFORM, finishLiveHandler);
        signalHandlerList.put(GslLiveSignalMessageType.SIGNAL_MESSAGE_TYPE_LIVE_FINISH_CHANGE_PLATFORM, finishLiveHandler);

        //获奖消息及直播平台切换开始
        GslSignalCommonMessageHandler trophyHandler = new GslSignalCommonMessageHandler() {
            @Override
            public void onMessage(GslSignalMessage message) {
                super.onMessage(message);
                try {
                    // One handler is registered under four message types, so it dispatches on the
                    // type. Any exception inside is caught and printed, which includes Gson parse
                    // errors.
                    switch (message.getType()) {
                        case 1012101:
                            if (message.getBody()==null) return;
                            // The body's string form is parsed with Gson. A null result or a
                            // missing message handler means nothing is forwarded.
                            GslTrophyData trophyData = GsonKt.getGson().fromJson(message.getBody().toString(), GslTrophyData.class);
                            if (trophyData!=null&&mGsLiveMessageHandler!=null){
                                mGsLiveMessageHandler.onSendTrophyData(trophyData);
                            }
                            break;
                        case 1012102:
                        case 1012103:
                            // Both show and hide types pass the original message unchanged, and
                            // the message handler decides which action applies.
                            if (mGsLiveMessageHandler!=null&&message.getOriginalMessage()!=null){

                                mGsLiveMessageHandler.onShowOrHideTrophyList(message.getOriginalMessage());
                            }
                            break;

                        case GslLiveSignalMessageType.ROOM_CHANGE_LIVE_PLATFORM://直播平台切换
                            if (mGslLiveEventHandler != null) {
                                // The start time is recorded only when an event handler exists, so
                                // setChangePlatformEnd may otherwise measure from an older start
                                // or from 0.
                                mStartChangeLivePlatformMill = System.currentTimeMillis();
                                GslBuriedPointExpress.INSTANCE.post(MOD, "onStartChangePlatform", new Pair<>("param", message.getBody()));
                                mGslLiveEventHandler.onLiveStartChangeLivePlatformByYX();
                            }
                            if (mainHandler!=null){
                                // Removing before posting restarts the countdown. For example,
                                // with a timeout of 5000 ms and a second message 3000 ms after the
                                // first, the timeout fires 5000 ms after the second.
                                mainHandler.removeCallbacks(timeoutRunnable);
                                mainHandler.postDelayed(timeoutRunnable,timeoutDuration);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        IGslSignalManager.Companion.registerMessageHandler(1012101, trophyHandler);
        IGslSignalManager.Companion.registerMessageHandler(1012102, trophyHandler);
        IGslSignalManager.Companion.registerMessageHandler(1012103, trophyHandler);
        IGslSignalManager.Companion.registerMessageHandler(GslLiveSignalMessageType.ROOM_CHANGE_LIVE_PLATFORM, trophyHandler);
        signalHandlerList.put(1012101, trophyHandler);
        signalHandlerList.put(1012102, trophyHandler);
        signalHandlerList.put(1012103, trophyHandler);
        signalHandlerList.put(GslLiveSignalMessageType.ROOM_CHANGE_LIVE_PLATFORM, trophyHandler);
    }

    @Override
    public void registerLiveEventHandler(IGslLiveEventHandler eventListener) {
        // Replaces any earlier handler. normalRelease sets it back to null.
        this.mGslLiveEventHandler = eventListener;
    }

    /**
     * 获取 音视频引擎实例
     *
     * @return
     */
    @Override
    public IGslLiveEngine getLiveEngine() {
        // Built on the first call from the current mGslLiveInitParam and then reused until destroy
        // or switchLivePlatformWithReset. A new init parameter does not rebuild an existing
        // engine.
        if (liveEngine == null) {
            GslBuriedPointExpress.INSTANCE.post(MOD, "getLiveEngine", new Pair<>("mGslLiveInitParam", mGslLiveInitParam));
            liveEngine = GslLiveEngineFactory.getEngine(mGslLiveInitParam);
        }
        return liveEngine;
    }

    /**
     * 获取旁路流 音视频引擎实例
     *
     * @return
     */
    @Override
    public IGslLiveEngine getLiveSubEngine() {
        // Uses key -1, so it shares its cached engine with any call to getLiveSubEngine(-1).
        return getLiveSubEngine(-1);
    }

    /**
     * 获取旁路流音视频引擎实例
     *
     * @param type
     * @return
     */
    @Override
    public IGslLiveEngine getLiveSubEngine(int type) {
        // A missing key and a stored null both cause the factory to be called, and its result is
        // stored under that type.
        if (liveSubEngines.get(type) == null) {
            IGslLiveEngine liveEngine = GslLiveEngineFactory.getSubEngine(mGslLiveInitParam, type);
            liveSubEngines.put(type, liveEngine);
            return liveEngine;
        }
        return liveSubEngines.get(type);
    }

    /**
     * getInstance获取实例
     *
     * @return
     */
    public static GslLiveManager getInstance() {
        // The JVM initializes InstanceHolder on the first call, so the single instance is created
        // lazily and only once.
        return InstanceHolder.INSTANCE;
    }

    @Override
    public GslLiveJoinParam getJoinParam() {
        // Null until the room resources arrive, and again after normalRelease.
        return liveJoinParam;
    }

    public HashSet<String> getRtcUidList() {
        // Returns the field itself, so callers see later additions and the clear done by
        // normalRelease.
        return rtcUidList;
    }

    @Override
    public GslLiveJoinParam getJoinSubParam() {
        return liveSubJoinParam;
    }

    @Override
    public GslLiveJoinParam getParentJoinParam() {
        return liveJoinParentParam;
    }

    /**
     * 获取流状态
     *
     * @return
     */
    @Override
    public GslStreamState getStreamState() {
        // Returns the shared object from the global info, so the signal handlers' changes show up
        // in it without another call.
        return GslGlobalConfigurator.getInstance().getGlobalInfo().gslStreamState;
    }

    private static class InstanceHolder {
        private static GslLiveManager INSTANCE = new GslLiveManager();
    }

    public void getStuckConfig() {
    }

    /**
     * 用户id是否为主播
     *
     * @return
     */
    public static boolean isAnchor(String userId) {
        // Returns true only when the id starts with the two characters "11". A null id throws
        // NullPointerException.
        if (userId.startsWith("11")) {
            return true;
        }
        return false;
    }

    /**
     * 直播平台为腾讯时的用户id转换，取第一个与最后一个下划线之间的部分
     *
     * @param userIdAll 默认userid
     * @return 转换后的userid
     */
    @Deprecated
    public static String transformId(String userIdAll) {
        // Keeps the text between the first and last underscore. For example, "x_12_ab_y" has
        // underscores at positions 1 and 7 and yields "12_ab". With fewer than two underscores, or
        // a null or empty id, the input is returned unchanged.
        String result = userIdAll;
        if (!TextUtils.isEmpty(result)) {
            int firstIndex = result.indexOf("_");
            int lastIndex = result.lastIndexOf("_");
            if (lastIndex > firstIndex) {
                result = result.substring(firstIndex + 1, lastIndex);
            }
        }
        return result;
    }

    public void transformId(String userIdAll, final GetUseridCallBack callBackListener) {
        // With TRTC, the id is converted synchronously by the string rule. Any other type,
        // including null before resources arrive, queries the room API with the arguments 1 and
        // 400.
        if (engineType == GslLiveEngineType.TRTC) {
            callBackListener.onGetUserid(transformId(userIdAll));
        } else {
            GslSDKLog.d("开始获取 指定用户信息");
            API.INSTANCE.create(GslRoomAPI.class).getSingleUserInfoByUserCode(
                    GslGlobalConfigurator.getInstance().getGlobalInfo().roomId,
                    userIdAll, 1, 400)
                    .subscribe(new SingleObserver<GslUserInfoBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(GslUserInfoBean userInfoBean) {
                            GslSDKLog.d("指定用户信息 获取成功");
                            List<GslUserInfoBean.GslUserInfoInnerBean> users = userInfoBean.users;
                            // The first user's id is delivered. An empty or null list means the
                            // callback is never called.
                            if (users != null && users.size() > 0) {
                                callBackListener.onGetUserid(users.get(0).userId);
                                return;
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure, the error goes to the event handler and the buried
                            // point, and the callback is not called.
                            GslSDKLog.e("获取 指定用户信息 失败");
                            if (mGslLiveEventHandler != null) {
                                mGslLiveEventHandler.onError(new GslException(GslErrorCode.GS_ERR_ROOM_GET_USER_INFO_FAIL, "获取 指定用户信息 失败"));
                            }
                            GslBuriedPointExpress.INSTANCE.post(MOD, "error", new Pair<>("errCode", GslErrorCode.GS_ERR_ROOM_GET_USER_INFO_FAIL), new Pair<>("errMsg", "获取 指定用户信息 失败"));
                        }
                    });
        }
    }

    /**
     * Resets signal handling, resource state and side engines through normalRelease, then destroys
     * the main engine without calling leave first, unlike destroy.
     */
    public void switchLivePlatformWithReset() {
        //销毁信令相关
        normalRelease();

        //销毁直播相关
        if (liveEngine != null) {
            liveEngine.destroy();
        }
        liveEngine = null;
    }

    /**
     * 释放信令监听、资源状态及旁路流引擎，不销毁主引擎
     */
    private void normalRelease() {
        // Unregisters each recorded type with its handler, so trophyHandler is removed once for
        // each of its four types.
        for (int key : signalHandlerList.keySet()) {
            IGslSignalManager.Companion.unregisterMessageHandler(key, signalHandlerList.get(key));
        }
        // Removes every pending callback, including timeoutRunnable and any posted onInitialized
        // runnable. mainHandler must exist, so init must have run.
        mainHandler.removeCallbacksAndMessages(null);
        // Resetting all three flags makes the next init wait for all three responses again.
        isResourceReady = false;
        isParentResourceReady = false;
        isSubResourceReady = false;
        liveJoinParam = null;
        liveJoinParentParam = null;
        liveSubJoinParam = null;
        // The event handler is cleared, but the message handler and engineType keep their values.
        mGslLiveEventHandler = null;
        mGslLiveInitParam = null;
        stuttersReportConfig = null;
        // Each side engine leaves and is then destroyed, and null entries are skipped. Clearing
        // the map afterwards makes getLiveSubEngine build new ones.
        for (IGslLiveEngine engine : liveSubEngines.values()) {
            if (engine != null) {
                engine.leave();
                engine.destroy();
            }
        }
        liveSubEngines.clear();
        rtcUidList.clear();
        mContext = null;
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // The buried point is posted before release. The main engine leaves before it is
        // destroyed, unlike in switchLivePlatformWithReset.
        GslBuriedPointExpress.INSTANCE.post(MOD, "destroy");

        //销毁信令相关
        normalRelease();

        //销毁直播相关
        if (liveEngine != null) {
            liveEngine.leave();
            liveEngine.destroy();
        }
        liveEngine = null;
    }

    @Override
    public void registerMessageHandler(IGsLiveMessageHandler messageHandler) {
        // Replaces any earlier message handler. Invite, stop and agree messages are dropped
        // silently while it is null.
        this.mGsLiveMessageHandler = messageHandler;
    }

    /**
     * 发起连麦申请的接口
     */
    @Override
    public void sendApplyMessage(final RequestCallBack requestCallBack) {
        // Sends the application with an empty string as the third argument. Any successful
        // response reports true, whatever its contents. An error reports false after notifying the
        // event handler. requestCallBack must not be null.
        GslBuriedPointExpress.INSTANCE.post(MOD, "sendApplyMessage");
        GslGlobalInfo globalInfo = GslGlobalConfigurator.getInstance().getGlobalInfo();
        API.INSTANCE.create(GslLiveAPI.class).sendApplyMessage(
                globalInfo.parentRoomId,
                globalInfo.roomId,
                "",
                globalInfo.userId,
                globalInfo.userName,
                globalInfo.userRole)
                .subscribe(new SingleObserver<ApplyResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ApplyResultBean applyResultBean) {
                        requestCallBack.onRequest(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (mGslLiveEventHandler != null) {
                            mGslLiveEventHandler.onError(new GslException(GslErrorCode.GS_ERR_LIVE_APPLY_CONNECT_FAIL, "申请连麦接口调用失败拉"));
                        }
                        requestCallBack.onRequest(false);
                    }
                });
    }

    /**
     * 取消连麦申请
     *
     * @param requestCallBack
     */
    @Override
    public void sendCancelApplyMessage(final RequestCallBack requestCallBack) {
        // Mirrors sendApplyMessage, but on error it reports false without printing the stack
        // trace.
        GslBuriedPointExpress.INSTANCE.post(MOD, "sendCancelApplyMessage");
        GslGlobalInfo globalInfo = GslGlobalConfigurator.getInstance().getGlobalInfo();
        API.INSTANCE.create(GslLiveAPI.class).cancelApplyMessage(
                globalInfo.parentRoomId,
                globalInfo.roomId,
                "",
                globalInfo.userId,
                globalInfo.userName,
                globalInfo.userRole)
                .subscribe(new SingleObserver<ApplyResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ApplyResultBean applyResultBean) {
                        requestCallBack.onRequest(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mGslLiveEventHandler != null) {
                            mGslLiveEventHandler.onError(new GslException(GslErrorCode.GS_ERR_LIVE_CANCEL_APPLY_CONNECT_FAIL, "取消申请连麦接口调用失败"));
                        }
                        requestCallBack.onRequest(false);
                    }
                });
    }

    /**
     * Always posts, even when already on the main thread, so the runnable runs later. If init has
     * not run, the runnable is dropped silently.
     */
    private void runOnUiThread(Runnable r) {
        if (mainHandler != null) {
            mainHandler.post(r);
        }
    }

    /**
     * Listener for getTempJoinParam. onSuccess gets parameters that were not stored in this
     * manager, and onError gets the temp-resource error.
     */
    public interface GetJoinParamListener{
        void onSuccess(GslLiveJoinParam param);

        void onError(GslException e);
    }
}
