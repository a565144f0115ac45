/*
 * Adds shortcut helpers for debug logging through GslSaasLog and for short toasts centered on
 * screen.
 */
package com.callerex.gsl.gslsaascore

import android.content.Context
import android.view.Gravity
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gslsaascore.utils.ToastUtil

fun logD(msg: String) {
    GslSaasLog.d(msg)
}

/**
 * 居中显示的短提示
 */
fun Context.toastCenter(msg: String) {
    ToastUtil.showShort(this, msg, Gravity.CENTER)
}
