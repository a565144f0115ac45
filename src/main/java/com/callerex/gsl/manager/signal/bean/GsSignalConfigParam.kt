/*
 * Configuration for the signal manager with one flag, enableClientKicked, which defaults to false.
 * The flag is set directly or through the fluent Builder, and build() copies it into a new
 * instance.
 */
package com.callerex.gsl.manager.signal.bean

import com.callerex.gsl.common.config.GSBaseManagerConfigParam

class GsSignalConfigParam : GSBaseManagerConfigParam {
    var enableClientKicked=false
    constructor(){}
    constructor(builder: Builder) {
        enableClientKicked=builder.enableClientKicked
    }

    class Builder{
        var enableClientKicked=false

        fun enableClientKicked(enble:Boolean): Builder {
            enableClientKicked=enble
            return this
        }

        fun build():GsSignalConfigParam= GsSignalConfigParam(this)
    }

}
