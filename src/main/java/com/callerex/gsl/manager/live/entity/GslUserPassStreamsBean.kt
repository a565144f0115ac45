/*
 * Holds a list of per-user main and auxiliary stream addresses; each InnerBean needs an enclosing
 * GslUserPassStreamsBean instance.
 */
package com.callerex.gsl.manager.live.entity

class GslUserPassStreamsBean {
    var userPassStreams: ArrayList<InnerBean> = arrayListOf()

    inner class InnerBean {
        var userId: String? = null
        var mainStreamUrl: String? = null//主流地址
        var auxStreamUrl: String? = null//辅流地址
    }
}
