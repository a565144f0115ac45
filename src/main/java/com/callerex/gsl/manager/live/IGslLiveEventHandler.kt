/*
 * Listener for live engine events: initialization, errors and stream state changes must be
 * implemented, while the platform switch and subgroup callbacks default to doing nothing.
 */
package com.callerex.gsl.manager.live

import com.callerex.gsl.common.GslException
import com.callerex.gsl.manager.live.entity.GslStreamState
import com.callerex.gsl.manager.live.enums.GslStreamStateChangeReasonType

interface IGslLiveEventHandler {
  fun onInitialized();
  fun onError(error: GslException)

  fun onStreamStateChanged(streamState: GslStreamState, reasonType: GslStreamStateChangeReasonType)

  fun onLiveStartChangeLivePlatform(){

  }

  fun onLiveFinishChangeLivePlatform(roomId: Int, userId: String){

  }

  fun onLiveSubGroupResourceChanged(){

  }

  fun onLiveStartChangeLivePlatformByYX(){

  }



}
