/*
 * Serializable pair of local and remote values, each defaulting to -1.
 */
package com.callerex.gsl.manager.room.beans

import java.io.Serializable

class NotifyInfo :Serializable{
    var local: Int = -1
    var remote: Int = -1
}
