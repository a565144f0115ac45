package com.callerex.gsl.gsl_saas.live.bean

import java.io.Serializable

/**
 * 唤起直播需要的参数
 */
class GSLLiveParams : Serializable {
}
