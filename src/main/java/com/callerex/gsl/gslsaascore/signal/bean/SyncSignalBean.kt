/*
 * Groups three optional sections of a sync signal. One is a bean with two untyped lists, one is a
 * mutable list of entries each with an id and five integers defaulting to zero, and one is a flag
 * with a string-to-int map.
 */
package com.callerex.gsl.gslsaascore.signal.bean

class SyncSignalBean {
    var cw: CwBean? = null
    var wb: MutableList<WbBean>? = null
    var cls: ClsBean? = null

    class CwBean {
        var videoInfo: List<*>? = null
        var widgetsInfo: List<*>? = null
    }

    class ClsBean {
        var sw: Boolean = false
        var us: Map<String, Int>? = null
    }

    class WbBean {
        var id: String? = null
        var s: Int = 0
        var c: Int = 0
        var w: Int = 0
        var h: Int = 0
        var t: Int = 0
    }
}
