/*
 * Chat text message with type 2020201 that stores its text in a body built during construction.
 */
package com.callerex.gsl.manager.im.message

import com.callerex.gsl.manager.im.AGslImMessage
import com.callerex.gsl.manager.signal.GslSignalMessage

class GslImTextMessage(
  text: String
): AGslImMessage<GslImTextMessage.Body>(2020201) {

  class Body {

    lateinit var text: String
  }


  /**
   * Because the body is filled here, text returns the constructor value unless body is later
   * replaced.
   */
  init {
    this.body = Body().apply {
      this.text = text
    }
  }

  val text: String
    get() = body?.text ?: ""

  override fun toString(): String {
    // Renders as [role]name:text; with no user, Kotlin prints null for both role and name.
    return "[${user?.role}]${user?.name}:$text"
  }
}
