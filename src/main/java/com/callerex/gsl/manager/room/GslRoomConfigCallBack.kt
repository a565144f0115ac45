/*
 * Callback for a room configuration request, receiving either the parsed GslRoomConfigBean or a
 * GslException.
 */
package com.callerex.gsl.manager.room

import com.callerex.gsl.common.GslException
import com.callerex.gsl.manager.room.beans.GslRoomConfigBean

interface GslRoomConfigCallBack {
    fun onSuccess(data: GslRoomConfigBean)

    fun onError(e: GslException)
}
