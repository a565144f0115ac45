package com.callerex.gaosil.network

import com.callerex.gaosil.util.ObjUtil

private val String.isHttpScheme :Boolean
    get() {
        return ObjUtil.isNotEmpty(this)&&(this.startsWith("http://")||this.startsWith("https://"))
    }

internal val String.isNotHttpScheme:Boolean
    get() {
        return !this.isHttpScheme;
    }
