/*
 * Mutable pairing of a live room ID with its availability flag.
 */
package com.callerex.gsl.manager.room.beans

class GslLiveStateCache(
    /**
     * 排线后的直播间ID
     */
    var liveId: String,
    var avaiable: Boolean
)
