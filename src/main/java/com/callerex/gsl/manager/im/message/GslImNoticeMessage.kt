/*
 * Announcement message with type 2020301, whose body carries the room, notice id, title, image
 * address and creation timestamp.
 */
package com.callerex.gsl.manager.im.message

import com.callerex.gsl.manager.im.AGslImMessage

class GslImNoticeMessage: AGslImMessage<GslImNoticeMessage.Body>(2020301) {
  /**
   * 公告属性
   */
  data class Body(
          val roomId: Int,
          val noticeId: Int,
          /**
           * 公告文本
           */
          val title: String,
          /**
           * 公告图片地址
           */
          val imageUrl: String,
          /**
           * 创建时间 时间戳
           */
          val createTime: Long
  )

  /**
   * Returns null while no body has been set on the message.
   */
  fun getNotice(): Body? = body
}
