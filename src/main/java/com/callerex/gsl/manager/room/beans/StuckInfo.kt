/*
 * Serializable holder pairing local and remote stuck details with tip texts and nullable counts,
 * all initially null.
 */
package com.callerex.gsl.manager.room.beans

import java.io.Serializable

class StuckInfo : Serializable {

    var local: LocalInfo? = null
    var remote: RemoteInfo? = null
    var audioTips: String? = null
    var stuckTips: String? = null
    var audioCount: Int? = null
    var stuckCount: Int? = null
}
