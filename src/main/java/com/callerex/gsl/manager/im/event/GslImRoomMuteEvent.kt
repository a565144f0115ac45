/*
 * Room mute event with type 2020101: mute is true only when body.mute equals 1, and a null body
 * reads as unmuted in room 0.
 */
package com.callerex.gsl.manager.im.event

import com.callerex.gsl.manager.im.AGslImEvent

class GslImRoomMuteEvent: AGslImEvent<GslImRoomMuteEvent.Body>(2020101) {

  class Body {

    var mute: Int = 0
    var roomId: Int = 0
  }

  val mute: Boolean
    get() = body?.mute == 1

  val roomId: Int
    get() = body?.roomId ?: 0
}
