/*
 * Callbacks for mic-link messages; both trophy callbacks default to doing nothing.
 */
package com.callerex.gsl.manager.live

import com.callerex.gsl.manager.room.beans.GslTrophyData
import org.json.JSONException

interface IGsLiveMessageHandler {
  fun onInviteMessage()


  fun onAgreeMessage()


  fun onStopMessage()

  fun onSendTrophyData(data: GslTrophyData){
  }

  /**
   * Receives the raw message string and may throw JSONException.
   */
  @Throws(JSONException::class)
  fun onShowOrHideTrophyList(originalMessage: String){

  }
}
