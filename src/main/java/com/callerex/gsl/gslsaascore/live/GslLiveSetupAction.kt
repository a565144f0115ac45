/*
 * Configures a GslLive instance for the activity's call when invoked: it installs a logging room
 * listener, sets local and remote fill modes, applies the device-specific rotation, then pushes
 * encoder and network settings taken from activity.params.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gaosil.live.VideoEncoderParam
import com.callerex.gaosil.live.interfaces.GslLive
import com.callerex.gaosil.live.interfaces.InterfaceRoomListener
import com.callerex.gsl.gslsaascore.utils.DeviceUtils
import com.callerex.gsl.gslsaascore.utils.log

class GslLiveSetupAction(private val live: GslLive, private val activity: GSLLive1V1Activity) : () -> Unit {
    override fun invoke() {
        live.setListener(activity.log(InterfaceRoomListener::class))
        live.setLocalViewFillMode(0)
        if (DeviceUtils.isMzyDevice()) {
            // Mzy devices need rotated local rendering and encoding
            live.setLocalViewRotation(1)
            live.setVideoEncoderRotation(2)
        }
        // The remote view is keyed by the string form of params.userId.
        live.setRemoteViewFillMode(activity.params.userId.toString(), 0)
        // The second encoder argument is fixed at 0, while resolution, bitrate and frame rate come
        // from params.
        live.setVideoEncoderParam(VideoEncoderParam(
                activity.params.videoResolution,
                0,
                activity.params.videoBitrate,
                activity.params.videoFps
        ))
        live.setNetworkQosParam(1)
    }
}
