@file:JvmName("GslLiveImpKt")

package com.callerex.gaosil.live

import com.callerex.gsl.common.express.GslBuriedPointExpress

/*-------------------------------------------------------------------------------------------------------*/
/**
 *  当前用户的角色
 */
@RoleModel
var roleModel =  RoleModel.AUDIENCE

/*-------------------------------------------------------------------------------------------------------*/

/**
 * 频道ID
 */
internal var channelId = ""

/*-------------------------------------------------------------------------------------------------------*/

/**
 *  打点
 */
    internal val gslBuriedPointCourie by lazy { GslBuriedPointExpress }
