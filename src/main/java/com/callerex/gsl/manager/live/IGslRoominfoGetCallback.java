/*
 * Single-method callback that receives a room's GslLiveJoinParam.
 */
package com.callerex.gsl.manager.live;

import com.callerex.gsl.service.live.entity.GslLiveJoinParam;

public interface IGslRoominfoGetCallback {
    public void onGetRoomInfo(GslLiveJoinParam room);
}
