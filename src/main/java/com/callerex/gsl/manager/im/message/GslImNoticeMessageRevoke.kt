/*
 * Announcement revoke message with type 2020302; only the notice id is exposed, and it is null
 * when the body is absent.
 */
package com.callerex.gsl.manager.im.message

import com.callerex.gsl.manager.im.AGslImMessage

class GslImNoticeMessageRevoke: AGslImMessage<GslImNoticeMessageRevoke.Body>(2020302) {
  /**
   * 公告属性
   */
  data class Body(
          val roomId: Int,
          val noticeId: Int
  )

  fun getNoticeId(): Int? = body?.noticeId
}
