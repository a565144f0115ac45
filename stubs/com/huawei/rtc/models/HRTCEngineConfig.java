// Stand-in for the HRTC SDK's HRTCEngineConfig: engine creation settings.
package com.huawei.rtc.models;

import android.content.Context;

public class HRTCEngineConfig {
    public enum HRTCLogLevel { HRTC_LOG_LEVEL_ERROR, HRTC_LOG_LEVEL_WARNING, HRTC_LOG_LEVEL_INFO, HRTC_LOG_LEVEL_DEBUG }

    private Context context;
    private String appId;
    private String domain;
    private String countryCode;
    private String logPath;
    private HRTCLogLevel logLevel;
    private boolean logEnable;

    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setDomain(String domain) { this.domain = domain; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public void setLogPath(String logPath) { this.logPath = logPath; }
    public void setLogLevel(HRTCLogLevel logLevel) { this.logLevel = logLevel; }
    public void setLogEnable(boolean logEnable) { this.logEnable = logEnable; }
}
