/*
 * Routes a user into the right live-room or playback screen. The activity shows a loading view,
 * reads the serialized LiveParams extra, checks runtime permissions, then logs into the room
 * through GslRoomManager with a room event handler registered first. When the room initializes,
 * its version string picks the path: from 3.4.0 up it opens a live or playback activity chosen by
 * room state, cloud-enjoy flag and room type. Older versions tear the manager down and run a REST
 * chain of /room/entry, live status and, for ended lives, a record file lookup. The fields token,
 * signalUrl, mode and entryStatus carry /room/entry results into the later steps, and every
 * successful route finishes this activity.
 */
package com.callerex.gsl.gslsaascore.router;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.callerex.gaosil.common.GslLiveManager;
import com.callerex.gaosil.recordplayer.view.model.GslHybridDataSource;
import com.callerex.gsl.api.API;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.GslRole;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.express.GslBuriedPointExpress;
import com.callerex.gsl.gsl_saas.live.GSLLive1V1NewActivity;
import com.callerex.gsl.gsl_saas.live.GSLLiveActivity;
import com.callerex.gsl.gsl_saas.live.GSLLiveActivityByCloudEnjoy;
import com.callerex.gsl.gsl_saas.utils.GslSaasLog;
import com.callerex.gsl.gsl_saas_common.utils.GslPermissUtil;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.gslsaascore.R;
import com.callerex.gsl.gslsaascore.live.GSLLive1V1Activity;
import com.callerex.gsl.gslsaascore.live.skin.GslLiveSkinActivity;
import com.callerex.gsl.gslsaascore.net.RouterAPI;
import com.callerex.gsl.gslsaascore.net.bean.LiveBean;
import com.callerex.gsl.gslsaascore.net.bean.LiveStatusBean;
import com.callerex.gsl.gslsaascore.net.bean.RecordFileBean;
import com.callerex.gsl.gslsaascore.net.bean.RecordMappingBean;
import com.callerex.gsl.gslsaascore.net.bean.RoomEntryBean;
import com.callerex.gsl.gslsaascore.player.record.GslRecordPlayerActivity;
import com.callerex.gsl.manager.room.GslRoomManager;
import com.callerex.gsl.manager.room.IGslRoomEventHandler;
import com.callerex.gsl.manager.room.constant.GslRoomModeType;
import com.callerex.gsl.manager.room.constant.GslRoomState;
import com.callerex.gsl.manager.room.entity.GslRoomInfo;
import com.callerex.gsl.manager.room.entity.GslRoomLoginParam;
import com.callerex.gsl.manager.room.entity.GslUser;
import com.callerex.gsl.saas.playback.GslSaasPlayback1V1Activity;
import com.callerex.gsl.saas.playback.GslSaasPlayback1V6Activity;
import com.callerex.gsl.saas.playback.GslSaasPlaybackActByCloudEnjoy;
import com.callerex.gsl.utils.CheckUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * @description 直播间路由跳转。登录房间后根据直播间版本，再进入不同的直播间
 */
public class GslRouterActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Intent extra keys: LIVING_PARAMS carries LiveParams to the 1VN skin activity, and
     * RECORD_PLAYER_PARAMS carries the data source to the record player.
     */
    public static final String
            LIVING_PARAMS = "LivingParams",
            PLAYER_PARAMS = "PlayerParams",
            RECORD_PLAYER_PARAMS = "RecordPlayerParams", // 录制文件类型的回放
            WEB_PLAYER_PARAMS = "WebPlayerParams";

    /**
     * Filled from the /room/entry response. token is copied into liveParams before the live status
     * request, and signalUrl goes to the signal configuration only when none is set yet.
     */
    private String signalUrl = "", token = "";
    /**
     * Only the value 101 sends enterLive down the 1v1 path; the default 0 and any other value go
     * to the 1VN skin activity.
     */
    private int mode;// 101->1v1
    /**
     * Entry status from /room/entry; a value of 3 blocks 1v1 entry with a dialog.
     */
    private int entryStatus;
    private LiveParams liveParams;
    /**
     * Cleared and rebuilt on each permission check, so a retry does not add duplicate entries.
     */
    private ArrayList<String> authorityList = new ArrayList<>();

    private LinearLayout llLoading, llError;
    private TextView tvNetErrorTip;
    private LinearLayout llPlaybackUploading;

    /**
     * THIRD is the array index 0, so it selects the major part of a split version: "5.2.1" gives
     * "5", which meets CLOUND_ENJOY_VERSION.
     */
    private final int FIRST = 3, SECOND = 4, THIRD = 0;
    public static final int CLOUND_ENJOY_VERSION = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.gsl_sass_core_activity_gsl_router);
        // initView must run before initData, because initData's showLoading uses llLoading.
        initView();
        initData();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.router_ivBack)).setOnClickListener(this);
        llLoading = findViewById(R.id.ll_loading);
        llError = findViewById(R.id.ll_error);
        tvNetErrorTip = findViewById(R.id.tvNetErrorTip);
        ((TextView) findViewById(R.id.tvRetry)).setOnClickListener(this);
        llPlaybackUploading = findViewById(R.id.ll_playback_uploading);
    }

    /**
     * Showing the loading view also hides any error view, so the two never overlap; hiding it
     * leaves the error view as it is.
     */
    private void showLoading(boolean isShow) {
        llLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow && llError.getVisibility() == View.VISIBLE) {
            llError.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the UI thread because it is called from network and room callbacks. The tip text
     * changes only for an error with a non-empty message, so a null error keeps the last text
     * shown.
     */
    private void showError(boolean isShow, GslException error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow && error != null && !TextUtils.isEmpty(error.getMessage())) {
                    tvNetErrorTip.setText(error.getMessage());
                }
                llError.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (isShow) {
                    if (llLoading.getVisibility() == View.VISIBLE)
                        llLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Also the retry entry point. When the "LiveParams" extra is missing, the loading view stays
     * up after the toast and the activity does not finish.
     */
    private void initData() {
        showLoading(true);
        liveParams = (LiveParams) getIntent().getSerializableExtra("LiveParams");
        if (liveParams == null) {
            Toast.makeText(GslRouterActivity.this, "LiveParams 参数为 null:2",
                    Toast.LENGTH_LONG).show();
            GslSaasLog.e("入参异常");
        } else {
            checkPermiss();
        }
    }

    private void checkPermiss() {
        authorityList.clear();
        authorityList.add("android.permission.CAMERA");
        authorityList.add("android.permission.RECORD_AUDIO");
        authorityList.add("android.permission.READ_EXTERNAL_STORAGE");
        authorityList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        // BLUETOOTH_CONNECT is a runtime permission only from API 31 (S), so it is requested only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            authorityList.add("android.permission.BLUETOOTH_CONNECT");
        }

        // Only a full grant continues to routerVersion; any denial shows a toast and finishes.
        // invoke returns null in place of Kotlin's Unit.
        GslPermissUtil.INSTANCE.check(this,
                authorityList,
                new Function3<Boolean, List<String>, List<String>, Unit>() {
                    @Override
                    public Unit invoke(Boolean isGranted, List<String> granted, List<String> denied) {
                        if (isGranted) {
                            routerVersion();
                        } else {
                            Toast.makeText(GslRouterActivity.this, "您拒绝了必要权限，无法加入直播间", Toast.LENGTH_LONG).show();
                            finish();
                        }
                        return null;
                    }
                });
    }

    private void routerVersion() {
        GslRoomManager.getInstance().init();
        // The handler is registered before the login call at the end of this method, so it is in
        // place when login reports back through onLogin, onInitialized or onError.
        GslRoomManager.getInstance().registerRoomEventHandler(new IGslRoomEventHandler() {
            @Override
            public void onLogin() {
                // Adds a fixed SDK version tag and the room's version to the common buried-point
                // parameter map.
                Map<String, Object> map = GslBuriedPointExpress.INSTANCE.getCommonParamMap();
                map.put("SAV", "5.8.1.11");
                map.put("RV", GslRoomManager.getInstance().getRoomInfo().version);
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onUserLogin(@NonNull GslUser user) {

            }

            @Override
            public void onUserLogout(@NonNull GslUser user) {

            }

            @Override
            public void onRoomStateChanged(@NonNull GslRoomState state) {

            }

            @Override
            public void onParentRoomStateChanged(@NonNull GslRoomState state) {

            }

            @Override
            public void onSubGroupChanged(@NonNull String subGroupId) {

            }

            @Override
            public void onRoomSceneChanged(@NonNull String prevScene, @NonNull String newScene) {

            }

            @Override
            public void onError(@NonNull GslException error) {
                // Skipped once the activity is destroyed, so no view of a dead activity is
                // touched.
                if (!isDestroyed()) {
                    showError(true, error);
                }
            }

            @Override
            public void onInitialized() {
                GslRoomInfo roomInfo = GslRoomManager.getInstance().getRoomInfo();
                GslSaasLog.d("init version:" + roomInfo.version);
                // Example: "3.14.2" counts as new (minor 14 is above 4), but its major 3 is below
                // 5, so it is not cloud-enjoy; being under 5.2.1, it is not web-interact either.
                if (isNewVersion(roomInfo.version)) {
                    // 大于等于 3.4.0 的版本。走新版本直播间。
                    String[] arrVersion = roomInfo.version.split("\\.");// 3.14.2
                    // 主版本号不低于 5 时为 CloudEnjoy 版本
                    roomInfo.isCloudEnjoy = parse2int(arrVersion[THIRD]) >= CLOUND_ENJOY_VERSION;

                    // Set on the room info before the target activity is started below.
                    roomInfo.isWebInteract = isWebInteractVersion(roomInfo.version);

                    GslRoomState state = GslRoomManager.getInstance().getRoomState();
                    // Waiting, suspended and living rooms open a live activity, an ended room
                    // opens playback, and an unknown state shows a toast; each branch finishes the
                    // router. Cloud-enjoy is tested before the 1v1 type, so a cloud-enjoy 1v1 room
                    // still gets the cloud-enjoy screen.
                    switch (state) {
                        case ROOM_STATE_WAITING:
                        case ROOM_STATE_SUSPEND:
                        case ROOM_STATE_LIVING:
                            if (roomInfo.isCloudEnjoy) {
                                startActivity(new Intent(GslRouterActivity.this, GSLLiveActivityByCloudEnjoy.class));
                            } else if (roomInfo.type == GslRoomModeType.ROOM_STATE_1V1_SIT_NEW) {
                                startActivity(new Intent(GslRouterActivity.this, GSLLive1V1NewActivity.class));
                            } else {
                                startActivity(new Intent(GslRouterActivity.this, GSLLiveActivity.class));
                            }
                            // finish follows startActivity so the router drops out of the back
                            // stack.
                            finish();
                            break;
                        case ROOM_STATE_END:
                            if (roomInfo.isCloudEnjoy) {
                                GslSaasPlaybackActByCloudEnjoy.Companion.start(GslRouterActivity.this);
                            } else if (roomInfo.type == GslRoomModeType.ROOM_STATE_1V1_SIT_NEW) {
                                GslSaasPlayback1V1Activity.Companion.start(GslRouterActivity.this);
                            } else {
                                GslSaasPlayback1V6Activity.Companion.start(GslRouterActivity.this);
                            }
                            finish();
                            break;
                        case ROOM_STATE_UNKONW:
                            Toast.makeText(GslRouterActivity.this, "直播状态异常", Toast.LENGTH_LONG).show();
                            finish();
                            break;
                    }
                } else {
                    // 低于 3.4.0 的版本，走 /room/entry 流程。
                    String token = GslGlobalConfigurator.getInstance().getGlobalInfo().token;
                    // The global token is read above before the room manager is destroyed; from
                    // here on the old path uses only REST calls, starting at roomEntry.
                    GslRoomManager.getInstance().destroy();
                    roomEntry(token);
                }
            }
        });

        // 加入直播间
        GslRoomLoginParam param = new GslRoomLoginParam();
        // Numeric fields go through parse2int and parse2long, so an empty or non-numeric roomId or
        // appId logs in with 0 rather than failing here.
        param.userId = liveParams.userId;
        param.roomId = parse2int(liveParams.roomId);
        param.tokenExpire = parse2long(liveParams.tokenExpire);
        param.random = liveParams.random;
        param.sign = liveParams.sign;
        param.expire = liveParams.expire;
        param.appId = parse2int(liveParams.appId);
        param.requestId = liveParams.requestId;

        // The role counts as student when it equals the student code as a string or the literal
        // "student"; anything else, including "", becomes UNKNOWN.
        if (("" + GslRole.STUDENT.getCode()).equals(liveParams.role)
                || "student".equals(liveParams.role)) {
            param.type = GslRole.STUDENT;
        } else {
            param.type = GslRole.UNKNOWN;
        }
        param.userGroup = liveParams.userGroup;
        param.userName = liveParams.userName;
        // 护照用户字段
        param.passportToken = liveParams.passportToken;
        param.passportUserId = liveParams.passportUserId;
        // ---- 护照用户结束 ----

        param.playbackProgressType = liveParams.playbackProgressType;
        param.courseStartTime = liveParams.courseStartTime;
        param.videoResolution = liveParams.videoResolution;
        param.videoBitrate = liveParams.videoBitrate;
        param.videoFps = liveParams.videoFps;

        // The login result arrives through the handler registered above, and onInitialized decides
        // the route.
        GslRoomManager.getInstance().login(param);
    }

    /**
     * 判断版本是否大于等于 3.4.0
     */
    private boolean isNewVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            String[] arrVersion = version.split("\\.");// 3.14.2
            if (arrVersion.length == 3) {
                if (parse2int(arrVersion[0]) > 3) {
                    return true;
                } else if (parse2int(arrVersion[0]) == 3) {
                    if (parse2int(arrVersion[1]) > 4) { // 3.4
                        return true;
                    } else if (parse2int(arrVersion[1]) == 4) { // 3.4
                        // Bad text parses as 0, so only a negative patch number such as "-1" fails
                        // this check.
                        if (parse2int(arrVersion[2]) >= 0) { // 3.4.0
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 判断版本是否大于等于 5.2.1
     */
    private boolean isWebInteractVersion(String version) {
        // Same three-part rule as isNewVersion with a threshold of 5.2.1: "5.2.0" is false,
        // "5.10.0" is true because parts compare as numbers, and "6.0.0" is true on the major
        // alone.
        if (!TextUtils.isEmpty(version)) {
            String[] arrVersion = version.split("\\.");// 3.14.2
            if (arrVersion.length == 3) {
                if (parse2int(arrVersion[0]) > 5) {
                    return true;
                } else if (parse2int(arrVersion[0]) == 5) {
                    if (parse2int(arrVersion[1]) > 2) { // 5.2
                        return true;
                    } else if (parse2int(arrVersion[1]) == 2) { // 5.2
                        if (parse2int(arrVersion[2]) >= 1) { // 5.2.1
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range input, because the
     * NumberFormatException from Integer.parseInt is caught and dropped.
     */
    private int parse2int(String value) {
        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        } catch (Exception e) {
        }

        return intValue;
    }

    /**
     * Same fallback to 0 as parse2int, for long values such as tokenExpire.
     */
    private long parse2long(String value) {
        long longValue = 0;
        try {
            longValue = Long.parseLong(value);
        } catch (Exception e) {
        }

        return longValue;
    }

    /**
     * Parses the ids in the order appId, liveId, roomId. On the first failure the remaining ids
     * stay 0 and the error view is shown, and the request below is still sent with those values.
     */
    private void roomEntry(String roomToken) {
        long appId = 0;
        long liveId = 0;
        long roomId = 0;
        try {
            appId = Long.parseLong(liveParams.appId);
            liveId = Long.parseLong(liveParams.liveId);
            roomId = Long.parseLong(liveParams.roomId);
        } catch (Exception e) {
            GslSaasLog.e("appid 或 liveid 或 roomid 应该是数字！！");
            showError(true, null);
        }
        long expire = liveParams.expire;
        String random = liveParams.random;
        String requestId = liveParams.requestId;
        String role = liveParams.role;
        String tokenExpire = liveParams.tokenExpire;
        String userid = liveParams.userId;
        String userGroup = liveParams.userGroup;
        String sign = liveParams.sign;
        String userName = liveParams.userName;
        // Calls /room/entry with the global room token and a fixed last argument of 1. On success
        // the shared fields are filled and the chain continues to getLiveInfo.
        API.INSTANCE
                .create(RouterAPI.class)
                .roomEntry(appId, liveId, roomId, expire, random, requestId, role,
                        tokenExpire, userid, userGroup, sign, userName,
                        roomToken, 1L)
                .subscribe(new SingleObserver<RoomEntryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RoomEntryBean bean) {
                        try {
                            // With a null bean, token and signalUrl keep their earlier values (""
                            // on the first pass), and mode and entryStatus stay unchanged.
                            if (bean != null) {
                                GslSaasLog.d("roomEntry #success:" + bean.toString());
                                token = bean.getToken();
                                signalUrl = bean.getWhiteboardUrl();
                                mode = bean.getMode();
                                entryStatus = bean.getEntryStatus();
                                liveParams.playbackUrl = bean.getPlaybackUrl();
                                // Only a cwNative value of exactly 1 turns on local resources.
                                liveParams.isUseLocalResource = bean.getCwNative() == 1;
                            }

                            // The first signal URL is kept; a later entry does not replace one
                            // that GsLiveManager already reports as set.
                            if (!GsLiveManager.getInstance().isSignalUrlSet()) {
                                GslLiveManager.getInstance().configSignalUrl(signalUrl);
                            }
                            // liveParams.token must be set before getLiveInfo, which sends it with
                            // the status request.
                            liveParams.token = token;
                            getLiveInfo();
                        } catch (Exception e) {
                            GslSaasLog.e("/room/entry 接口数据解析异常：" + e.getMessage());
                            showError(true, null);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        GslSaasLog.e("/room/entry  error=" + e.getMessage());
                        showError(true, null);
                    }
                });
    }

    /**
     * Queries the live status with the current time in milliseconds and the entry token, then
     * hands the status to router.
     */
    private void getLiveInfo() {
        API.INSTANCE
                .create(RouterAPI.class)
                .getLiveStatus(liveParams.appId,
                        liveParams.liveId,
                        liveParams.roomId,
                        System.currentTimeMillis(),
                        liveParams.token)
                .subscribe(new SingleObserver<LiveStatusBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(LiveStatusBean bean) {
                        try {
                            GslSaasLog.d("live/get# success:" + bean.toString());
                            // status starts at 0, so a missing live object reaches router's
                            // default branch, which only logs.
                            int status = 0;
                            String title = liveParams.liveTitle;
                            if (bean != null) {
                                LiveBean liveBean = bean.getLive();
                                if (liveBean != null) {
                                    status = liveBean.getStatus();
                                    title = liveBean.getName();
                                }
                            }
                            // The server name replaces liveTitle only when non-empty, so the
                            // passed-in title survives an empty one.
                            if (!TextUtils.isEmpty(title)) {
                                liveParams.liveTitle = title;
                            }

                            router(status);
                        } catch (Exception e) {
                            GslSaasLog.e("live/get# 接口数据解析异常：" + e.getMessage());
                            showError(true, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        GslSaasLog.e("live/get 接口访问异常：" + e.getMessage());
                        showError(true, null);
                    }
                });
    }

    /**
     * Status 1, 2 and 3 store the status on liveParams and enter the live room; 4 means the class
     * is over and triggers a recording check; any other value only logs and leaves the loading
     * view up.
     */
    private void router(int status) {
        switch (status) {
            case 1:
            case 2:
            case 3:
                liveParams.status = status;
                enterLive(liveParams);
                break;
            case 4:
                // 已下课
                checkRecordPlayback();
                break;
            default:
                GslSaasLog.e("直播状态异常：status=" + status);
                break;
        }
    }

    // 查询录制文件
    private void checkRecordPlayback() {
        // Asks for the room's record files and passes the mappings to checkRecordPlaybackArray;
        // any exception while reading the response shows the error view.
        API.INSTANCE.create(RouterAPI.class)
                .getRecordFile(liveParams.appId,
                        System.currentTimeMillis(),
                        liveParams.roomId,
                        liveParams.token)
                .subscribe(new SingleObserver<RecordFileBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(RecordFileBean recordFileBean) {
                        GslSaasLog.d("getRecordFile #success:" + recordFileBean);

                        try {
                            List<RecordMappingBean> data = recordFileBean.getRecordMappings();
                            checkRecordPlaybackArray(data);
                        } catch (Exception e) {
                            GslSaasLog.e("getRecordFile  接口数据解析异常：" + recordFileBean);
                            showError(true, null);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        GslSaasLog.e("getRecordFile #error=" + e.getMessage());
                        showError(true, null);
                    }
                });
    }

    /**
     * Posted to the UI thread because it is called from a network callback. Showing the uploading
     * notice hides the loading view, and hiding the notice shows loading again.
     */
    private void showPlaybackUploading(boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(!isShow);
                llPlaybackUploading.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 取结束时间最晚的一条，有文件地址时进入回放
     */
    private void checkRecordPlaybackArray(List<RecordMappingBean> data) {
        // An empty mapping list means no recording is ready yet, so the uploading notice is shown
        // instead of an error.
        if (CheckUtil.isEmpty(data)) {
            GslSaasLog.e("无可播放的回放资源");
            showPlaybackUploading(true);
            return;
        }

        RecordMappingBean lateBean = null;
        int position = 0;
        try {
            long lastEndTime = 0;
            long thisEndTime = 0;
            // 1 找出 结束时间 最晚的。
            for (int i = 0; i < data.size(); i++) {
                thisEndTime = data.get(i).getEndTime();
                if (thisEndTime > lastEndTime) {
                    lastEndTime = thisEndTime;
                    position = i;
                }
            }

            // 结束时间 最晚的。
            lateBean = data.get(position);

            // Only the chosen entry's file path decides between playback and the uploading notice;
            // the other entries are not consulted.
            if (lateBean != null && !TextUtils.isEmpty(lateBean.getFilePath())) {
                enterRecordPlayback();
            } else {
                GslSaasLog.e("无可播放的回放资源");
                showPlaybackUploading(true);
            }
        } catch (Exception e) {
            // Exceptions are only printed, so the screen stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * 启动录制文件播放器
     */
    private void enterRecordPlayback() {
        // Builds the record player's data source from liveParams, after /room/entry has filled
        // token and playbackUrl.
        GslHybridDataSource ds = new GslHybridDataSource();
        ds.liveid = liveParams.liveId;
        ds.userflag = liveParams.userId;
        ds.roomid = liveParams.roomId;
        ds.token = liveParams.token;
        ds.appId = liveParams.appId;
        // Prefers the signal URL held by GsLiveManager; playbackUrl is used only when that is
        // empty.
        if (TextUtils.isEmpty(GsLiveManager.getInstance().getSignalUrl())) {
            ds.signalUrl = liveParams.playbackUrl;
        } else {
            ds.signalUrl = GsLiveManager.getInstance().getSignalUrl();
        }
        ds.title = liveParams.liveTitle;

        Intent intent = new Intent(this, GslRecordPlayerActivity.class);
        intent.putExtra(RECORD_PLAYER_PARAMS, ds);
        startActivity(intent);
        finish();
    }

    private void enterLive(LiveParams params) {
        // Posted to the UI thread because it runs from the live status network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mode != 101) {
                    enterLive1VN(params);
                } else {
                    enterLive1v1(params);
                }
            }
        });
    }

    private void enterLive1VN(LiveParams params) {
        // Passes the whole LiveParams under LIVING_PARAMS and then finishes, so back does not
        // return to the router.
        Intent intent = new Intent(this, GslLiveSkinActivity.class);
        intent.putExtra(LIVING_PARAMS, params);
        startActivity(intent);
        finish();
    }

    private void enterLive1v1(LiveParams params) {
        // An entryStatus of 3 means the room already has a student. The dialog cannot be
        // cancelled, so its button is the only way out, and that button finishes the activity.
        if (entryStatus != 3) {
            startActivity(GSLLive1V1Activity.Companion.intent(this,params));
            finish();
        } else {// 直播间已有学生，禁止进入
            new AlertDialog.Builder(this)
                    .setMessage("当前直播间已有学生，请稍后进入")
                    .setPositiveButton("我知道了，点击关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.router_ivBack) {
            onBackPressed();
        } else if (v.getId() == R.id.tvRetry) {
            // Retry hides the error and tears down the room manager and global configuration. It
            // then restarts from initData, so the permission check, handler registration and login
            // all run again.
            showError(false, null);
            GslRoomManager.getInstance().destroy();
            GslGlobalConfigurator.getInstance().release();
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the room manager and global configuration are
        // released before finishing, the same teardown that retry does.
        GslRoomManager.getInstance().destroy();
        GslGlobalConfigurator.getInstance().release();
        finish();
    }
}
