package com.callerex.gsl.gslsaascore;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.callerex.gaosil.common.GslLiveManager;
import com.callerex.gaosil.live.common.NetConfig;
import com.callerex.gsl.GslSDK;
import com.callerex.gsl.gsl_saas.utils.GslSaasLog;
import com.callerex.gsl.gslsaascore.router.LiveParams;

/**
 * 直播SDK入口：初始化、配置接口域名、日志开关、设备检查、进入直播间
 */
public class GsLiveManager {

    public static GsLiveManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 初始化SDK。appId 随 LiveParams 进入直播间时携带
     */
    public void init(Application application, String appId) {
        GslSDK.INSTANCE.init(application);
        GslLiveManager.getInstance().init(application);
    }

    /**
     * 配置接口域名
     */
    public void initConfig(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GslSDK.INSTANCE.setApiHost(url);
        GslLiveManager.getInstance().configHost(url);
    }

    /**
     * 设置打印日志
     */
    public void setLogEnable(boolean logEnable) {
        GslSDK.INSTANCE.setDebugModel(logEnable);
        GslSaasLog.INSTANCE.setLogEnable(logEnable);
        GslLiveManager.getInstance().setLogEnable(logEnable);
    }

    /**
     * 设备是否支持直播（Android 5.0 及以上）
     */
    public boolean isDeviceSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 进入直播间：路由页按房间版本与状态选择直播或回放页面
     */
    public void start(Context activity, LiveParams params) {
        Intent intent = new Intent().setClassName(activity, "com.callerex.gsl.gslsaascore.router.GslRouterActivity");
        intent.putExtra("LiveParams", params);
        activity.startActivity(intent);
    }

    public boolean isSignalUrlSet() {
        return !TextUtils.isEmpty(getSignalUrl());
    }

    /**
     * 信令地址：GslLiveManager.configSignalUrl 配置在 NetConfig 中（路由页用 /room/entry 返回的地址配置）。
     * 未配置（仍为 NetConfig 的默认地址）时为空
     */
    public String getSignalUrl() {
        String url = NetConfig.getInstance().signalUrl;
        return url == null || url.equals(new NetConfig().signalUrl) ? "" : url;
    }

    private static class InstanceHolder {
        private static final GsLiveManager instance = new GsLiveManager();
    }
}
