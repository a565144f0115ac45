/*
 * Carries the settings used to start a live engine: engine type, Android context, app ID, server
 * address and screenshot interval. The three constructors chain, each adding one field to the one
 * before. canChangePlatform and talkDomain are set only by direct assignment. toString leaves out
 * screenshotRate, canChangePlatform and talkDomain.
 */
package com.callerex.gsl.service.live.entity;

import android.content.Context;

import com.callerex.gsl.service.live.enums.GslLiveEngineType;

public class GslLiveInitParam {
    /**
     * Every constructor reaches the first one, which overwrites this default with the engineType
     * passed in, null included.
     */
    public GslLiveEngineType engineType = GslLiveEngineType.TRTC;
    public Context context;
    public String appId;
    public String sdkServerAdd;
    /**  截图间隔 */
    public int screenshotRate;

    /**
     * 方便切换引擎类型
     ***/
    public String canChangePlatform;
    public String talkDomain;


    /**
     * context and appId are read by the engine constructor, which passes both to RtcEngine.create.
     */
    public GslLiveInitParam(GslLiveEngineType engineType, Context context, String appId) {
        this.engineType = engineType;
        this.context = context;
        this.appId = appId;
    }

    public GslLiveInitParam(GslLiveEngineType engineType, Context context, String appId, String sdkServerAdd) {
        this(engineType, context, appId);
        this.sdkServerAdd = sdkServerAdd;
    }

    public GslLiveInitParam(GslLiveEngineType engineType, Context context, String appId, String sdkServerAdd, int screenshotRate) {
        this(engineType, context, appId, sdkServerAdd);
        this.screenshotRate = screenshotRate;
    }


    @Override
    public String toString() {
        return "GslLiveInitParam{" +
                "engineType=" + engineType +
                ", context=" + context +
                ", appId='" + appId + '\'' +
                ", sdkServerAdd='" + sdkServerAdd + '\'' +
                '}';
    }
}
