package com.callerex.gsl.saas.live

import com.callerex.gsl.saas.base.GslSaasActivity

/**
 *    desc   : 直播界面基类
 */
abstract class GslSaasLiveActivity(layout: Int? = null) : GslSaasActivity(layout) {

}
