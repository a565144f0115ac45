/*
 * Serializable uplink info; upLoss defaults to -1 when not provided.
 */
package com.callerex.gsl.manager.room.beans

import java.io.Serializable

/**
 * 上行
 */
class LocalInfo :Serializable{
    var upLoss: Int = -1
}
