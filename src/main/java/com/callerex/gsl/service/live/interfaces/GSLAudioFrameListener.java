/*
 * Callback that a capture source calls with captured raw audio frames.
 */
package com.callerex.gsl.service.live.interfaces;

import com.callerex.gsl.service.live.entity.GSLAudioFrame;

public interface GSLAudioFrameListener {
    /**
     * 获取到了音频帧
     *
     * @param frame 音频帧内容
     */
    void onCapturedRawAudioFrame(GSLAudioFrame frame);
}
