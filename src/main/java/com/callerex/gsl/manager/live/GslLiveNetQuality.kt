/*
 * Holds one user's network quality score, with an empty id and 0 by default.
 */
package com.callerex.gsl.manager.live

// 网络质量
class GslLiveNetQuality {
    var userId: String = ""
    var quality: Int = 0
}
