/*
 * Serializable downlink info; downLoss defaults to -1 when not provided.
 */
package com.callerex.gsl.manager.room.beans

import java.io.Serializable

/**
 * 下行
 */
class RemoteInfo : Serializable {
    var downLoss: Int = -1
}
