package com.callerex.gsl.manager.room.beans

/**
 * Only 0 and 1 are described; other values have no stated meaning.
 */
data class GslRoomConfigBean(
    // 是否有课后习题 : 0 无 1 有
    val additionalLiveContentType: Int = 0
)
