/*
 * Single entry point for configuring the library: it hands the Application to BaseUtil, toggles
 * both logging utilities together, and writes host settings into the shared NetConfig singleton.
 */
package com.callerex.gaosil.common;

import android.app.Application;
import android.text.TextUtils;

import com.callerex.gaosil.live.common.NetConfig;
import com.callerex.gaosil.util.BaseUtil;
import com.callerex.gaosil.util.LogUtil;

public class GslLiveManager {
    public static GslLiveManager getInstance() {
        return GslLiveManager.InstanceHolder.instance;
    }

    public void init(Application application) {
        BaseUtil.init(application);
    }

    public void setLogEnable(boolean logEnable) {
        GsLiveLog.setLogEnable(logEnable);
        LogUtil.setLogEnable(logEnable);
    }

    public void configHost(String host) {
        // A null or empty host is ignored, so any previously set baseHost stays in place;
        // configSignalUrl follows the same rule.
        if (!TextUtils.isEmpty(host)) {
            NetConfig.getInstance().baseHost = host;
        }
    }

    public void configSignalUrl(String signalUrl) {
        if (!TextUtils.isEmpty(signalUrl)) {
            NetConfig.getInstance().signalUrl = signalUrl;
        }
    }

    /**
     * The holder class creates the instance only when getInstance first touches it, and class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        public static GslLiveManager instance = new GslLiveManager();
    }
}
