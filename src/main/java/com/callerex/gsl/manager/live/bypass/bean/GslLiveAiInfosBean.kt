/*
 * Response wrapper listing the interact info entries returned for a room.
 */
package com.callerex.gsl.manager.live.bypass.bean

data class GslLiveAiInfosBean(val liveAiInfos: List<GslInteractInfoChangeBean>)
