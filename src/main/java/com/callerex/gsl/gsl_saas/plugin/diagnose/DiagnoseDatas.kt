package com.callerex.gsl.gsl_saas.plugin.diagnose

/**
 * 诊断列表接口的返回体：code 为 "401" 表示 token 失效，msg 为 "success" 时 data 为诊断列表
 */
class DiagnoseDatas {
    var code: String? = null
    var msg: String? = null
    /**
     * Starts as an empty list rather than null, so reading it before it is filled gives no items.
     */
    var data: List<DiagnoseBean> = arrayListOf()
}
