/*
 * Response body for the notice request, holding a list of notice message bodies.
 */
package com.callerex.gsl.manager.im.bean

import com.callerex.gsl.manager.im.message.GslImNoticeMessage

data class GslImNoticeBean(
    val notices: List<GslImNoticeMessage.Body>
)
