/*
 * Process-wide holder for the signalling configuration and the GslGlobalInfo session data, reached
 * through getInstance(). The nested holder class creates the single instance on first access, and
 * class initialization runs that creation once even under concurrent first calls.
 */
package com.callerex.gsl.common.config;

import com.callerex.gsl.manager.signal.bean.GsSignalConfigParam;

/**
 * Gsl配置信息 单例类
 */
public class GslGlobalConfigurator {

    private GsSignalConfigParam signalConfigParam = new GsSignalConfigParam();
    private GslGlobalInfo gslGlobalInfo = new GslGlobalInfo();


    private static class InstanceHolder {
        private static GslGlobalConfigurator INSTANCE = new GslGlobalConfigurator();
    }


    public static GslGlobalConfigurator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public GsSignalConfigParam getSignalConfigParam() {
        // A field set to null is replaced here by a fresh default object, so callers get a
        // non-null value but lose any earlier contents.
        if (signalConfigParam == null) {
            signalConfigParam = new GsSignalConfigParam();
        }

        return signalConfigParam;
    }

    public void setSignalConfigParam(GsSignalConfigParam param) {
        this.signalConfigParam = param;
    }

    public GslGlobalInfo getGlobalInfo() {
        if (gslGlobalInfo == null) {
            gslGlobalInfo = new GslGlobalInfo();
        }
        return gslGlobalInfo;
    }

    public void setGlobalInfo(GslGlobalInfo gslGlobalInfo) {
        this.gslGlobalInfo = gslGlobalInfo;
    }

    public void release() {

    }

}
