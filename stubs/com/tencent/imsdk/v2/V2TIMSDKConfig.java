// Stand-in for Tencent IM's V2TIMSDKConfig.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    private int logLevel;

    public void setLogLevel(int logLevel) {
        // Stored only; the real config sets the SDK's log level.
        this.logLevel = logLevel;
    }
}
