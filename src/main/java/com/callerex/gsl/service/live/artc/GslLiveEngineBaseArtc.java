/*
 * Creates and configures one RtcEngine per GSL live engine, and sends its captured audio to
 * listeners kept in maps shared through GslArtcEngineHelper.INSTANCE. The constructor passes
 * eventHandler to RtcEngine.create, registers an audio frame observer, then enables video, audio,
 * volume reports and dual stream mode. Audio frame listeners are keyed by engineIndex and event
 * handlers by channel ID, so several engines can share the helper's maps. destroy clears the
 * helper and destroys the engine, and runs the teardown only once.
 */
package com.callerex.gsl.service.live.artc;

import android.util.Log;

import com.callerex.gsl.common.util.GslSDKLog;
import com.callerex.gsl.service.live.GslLiveBaseEngine;
import com.callerex.gsl.service.live.entity.GSLAudioFrame;
import com.callerex.gsl.service.live.entity.GslLiveInitParam;
import com.callerex.gsl.service.live.interfaces.GSLAudioFrameListener;
import com.callerex.gsl.service.live.interfaces.IGslLiveEngineEventHandler;

import com.callerex.gsl.manager.live.entity.GslVolumeInfo;
import io.agora.rtc.IAudioFrameObserver;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 *  声网sdk 初始化
 */
abstract class GslLiveEngineBaseArtc extends GslLiveBaseEngine {

    /**
     * Handed to RtcEngine.create in the constructor, so the engine's callbacks, including the
     * volume reports asked for below, arrive here.
     */
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            Map<String, IGslLiveEngineEventHandler> listeners = GslArtcEngineHelper.INSTANCE.getEventHandlerListeners();
            ArrayList<GslVolumeInfo> gslAudioVolumeInfos = new ArrayList<>();
            for (AudioVolumeInfo speaker : speakers) {
            }
        }
    };

    /**
     * Key under which registerAudioFrameListener stores this engine's listener in the shared map.
     * Two engines with the same index replace each other's listener.
     */
    protected int engineIndex;
    /**
     * Set by the constructor and nulled by destroy. The null check in destroy relies on this, so a
     * second destroy call skips the teardown.
     */
    protected RtcEngine mRtcEngine;


    /**
     * Any exception during creation or setup is rethrown as a RuntimeException carrying the full
     * stack trace. On that path no engine object is left usable.
     */
    public GslLiveEngineBaseArtc(GslLiveInitParam param, int engineIndex) {
        super(param.context);
        this.engineIndex = engineIndex;
        try {
            mRtcEngine = RtcEngine.create(param.context, param.appId, eventHandler);
            mRtcEngine.registerAudioFrameObserver(new IAudioFrameObserver() {
                // For each captured buffer, builds one new GSLAudioFrame per registered listener.
                // All frames point at the same bytes array. numOfSamples and bytesPerSample are
                // not copied, and timestamp stays 0. An exception from one listener is logged and
                // ends delivery of that buffer to the remaining listeners.
                @Override
                public boolean onRecordFrame(byte[] bytes, int numOfSamples, int bytesPerSample, int channels, int sampleRate) {
                    try {
                        Map<Integer, GSLAudioFrameListener> audioFrameListeners = GslArtcEngineHelper.INSTANCE.getAudioFrameListeners();
                        Iterator<GSLAudioFrameListener> iterator = audioFrameListeners.values().iterator();
                        while (iterator.hasNext()){
                            GSLAudioFrameListener listener = iterator.next();
                            GSLAudioFrame audioFrame = new GSLAudioFrame();
                            audioFrame.channel = channels;
                            audioFrame.data = bytes;
                            audioFrame.sampleRate = sampleRate;
                            listener.onCapturedRawAudioFrame(audioFrame);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        GslSDKLog.e(e.getMessage());
                    }
                    return true;
                }

                // Returns true without reading or passing on the playback audio.
                @Override
                public boolean onPlaybackFrame(byte[] bytes, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
                    return true;
                }
            });
            mRtcEngine.setChannelProfile(1);
            mRtcEngine.enableVideo();
            mRtcEngine.enableAudio();
            // Asks for volume reports every 1000 ms, delivered to
            // eventHandler.onAudioVolumeIndication.
            mRtcEngine.enableAudioVolumeIndication(1000, 5, false);
            //针对多频道 选择 是否需要本地lowStream
            mRtcEngine.enableDualStreamMode(true);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * A null listener is ignored. Each engineIndex holds at most one listener, so a later call
     * replaces the earlier one.
     */
    @Override
    public void registerAudioFrameListener(GSLAudioFrameListener listener) {
        if (listener != null) {
            Map<Integer, GSLAudioFrameListener> audioFrameListeners = GslArtcEngineHelper.INSTANCE.getAudioFrameListeners();
            audioFrameListeners.put(engineIndex, listener);
        }
    }


    /**
     * Removes the listener stored under engineId. An ID with no entry leaves the map unchanged.
     */
    protected void unRegisterListener(int engineId) {
        Map<Integer, GSLAudioFrameListener> audioFrameListeners = GslArtcEngineHelper.INSTANCE.getAudioFrameListeners();
        if (audioFrameListeners.get(engineId) != null) {
            audioFrameListeners.remove(engineId);
        }
    }

    /**
     * One handler per channel ID; registering again for the same channel replaces the earlier
     * handler.
     */
    protected void addHandlerListenerByChannelId(String channelId, IGslLiveEngineEventHandler handler) {
        Map<String, IGslLiveEngineEventHandler> listeners = GslArtcEngineHelper.INSTANCE.getEventHandlerListeners();
        listeners.put(channelId, handler);
    }

    /**
     * Removes the handler for channelId if one is present; otherwise nothing changes.
     */
    protected void removeHandlerListenerByChannelId(String channelId) {
        Map<String, IGslLiveEngineEventHandler> listeners = GslArtcEngineHelper.INSTANCE.getEventHandlerListeners();
        if (listeners.get(channelId) != null) {
            listeners.remove(channelId);
        }
    }

    /**
     * super.destroy runs first. GslArtcEngineHelper.INSTANCE.clear() then acts on the helper that
     * every engine of this class reads, and RtcEngine.destroy is a static call.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mRtcEngine != null) {
            GslArtcEngineHelper.INSTANCE.clear();
            RtcEngine.destroy();
            mRtcEngine = null;
        }
    }
}
