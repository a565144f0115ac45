/*
 * Carries a courseware event as an action string plus info with untyped video and widget payloads,
 * all settable only inside the class or through reflection.
 */
package com.callerex.gsl.gslsaascore.signal.bean

class CourseWareEventSignalBean {
    var actionInfo: ActionInfoBean? = null
        private set
    var action: String? = null
        private set

    class ActionInfoBean {
        var videoInfo: Any? = null
            private set
        var widgetsInfo: Any? = null
            private set
    }
}
