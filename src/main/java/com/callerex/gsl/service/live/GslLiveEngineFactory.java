/*
 * Picks the live engine implementation from GslLiveInitParam.engineType: getEngine builds a main
 * engine and getSubEngine builds one tagged with an index. Both return null when param or its
 * context is null, or when their switch has no case for the type.
 */
package com.callerex.gsl.service.live;

import com.callerex.gsl.service.live.artc.GslLiveEngineArtcImpl;
import com.callerex.gsl.service.live.entity.GslLiveInitParam;
import com.callerex.gsl.service.live.hrtc.GslLiveEngineHrtcImpl;
import com.callerex.gsl.service.live.hrtc.GslLiveSubEngineHrtcImpl;
import com.callerex.gsl.service.live.interfaces.IGslLiveEngine;
import com.callerex.gsl.service.live.tkrtc.GslLiveEngineTKrtcImpl;
import com.callerex.gsl.service.live.trtc.GslLiveEngineTrtcImpl;
import com.callerex.gsl.service.live.trtc.GslLiveSubEngineTrtcImpl;

/**
 * @Description 引擎工厂类
 */
public class GslLiveEngineFactory {


    /**
     * 创建live引擎
     */
    public static IGslLiveEngine getEngine(GslLiveInitParam param){
        if (param == null || param.context == null){
            return null;
        }

        IGslLiveEngine engine = null;
        // A null engineType throws NullPointerException from the enum switch. RTMP and other
        // unlisted types return null here.
        switch (param.engineType){
            case AGORA://声网
                // -1 marks the Agora object as the main engine.
                engine = GslLiveEngineArtcImpl.getInstance(param,-1);
                break;
            case HRTC://华为
                engine = GslLiveEngineHrtcImpl.getInstance(param);
                break;
            case TRTC://腾讯
                // Only the Android context reaches the TRTC main engine, so the other fields of
                // param are not passed to it.
                engine = GslLiveEngineTrtcImpl.getInstance(param.context);
                break;
            case TKRTC:
                // getInstance is reached through the Kotlin companion object.
                engine = GslLiveEngineTKrtcImpl.Companion.getInstance(param);
                break;
        }

        return engine;
    }

    /**
     * 创建live子引擎
     *
     * @param index 子引擎标识
     */
    public static IGslLiveEngine getSubEngine(GslLiveInitParam param,int index){
        if (param == null || param.context == null){
            return null;
        }

        IGslLiveEngine engine = null;
        switch (param.engineType){
            // RTMP falls through to the Agora case, giving a GslLiveEngineArtcImpl with this
            // index; TKRTC has no case here and yields null.
            case RTMP:
            case AGORA://声网
                engine = GslLiveEngineArtcImpl.getInstance(param,index);
                break;
            case HRTC://华为
                engine = GslLiveSubEngineHrtcImpl.getInstance(param,index);
                break;
            case TRTC://腾讯
                engine = GslLiveSubEngineTrtcImpl.getInstance(param,index);
                break;
        }

        return engine;
    }

}
