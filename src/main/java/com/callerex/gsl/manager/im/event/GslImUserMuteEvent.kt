/*
 * User mute event with type 2020102: mute is true only when body.mute equals 1, and a null body
 * gives false and an empty user id.
 */
package com.callerex.gsl.manager.im.event

import com.callerex.gsl.manager.im.AGslImEvent

class GslImUserMuteEvent: AGslImEvent<GslImUserMuteEvent.Body>(2020102) {

  class Body {

    var userId: String? = null
    var mute = 1
  }

  val mute: Boolean
    get() = body?.mute == 1

  val muteUser: String
    get() = body?.userId ?: ""
}
