/*
 * Parsed courseware-loading signal; message stays null when absent.
 */
package com.callerex.gsl.gslsaascore.signal.bean

/**
 * 课件加载提示信令：message 为显示的文字
 */
class ShowLoadingSignalBean {
    var message: String? = null
}
