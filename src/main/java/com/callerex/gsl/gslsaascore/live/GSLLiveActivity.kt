package com.callerex.gsl.gslsaascore.live

/**
 * 直播基础类
 */
open class GSLLiveActivity: GSLActivity() {


}
