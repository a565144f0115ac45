/*
 * Process-wide mutable holder for Aliyun log settings; the upload worker overwrites aliyunLogUrl
 * on construction or after a fetch, and reads it as its target.
 */
package com.callerex.gsl.common.express.alilog

object AliLogReport {
    var allowAliyunLog: Int = 0
    var reportCircle: Int = 0
    var accesskeyId: String = ""
    var accesskeySecret: String = ""
    var aliyunSecurityToken: String = ""
    var aliyunTokenExpiration: String = ""
    var aliyunEndPoint: String = ""
    var aliyunLogTopic: String = ""
    var aliyunLogUrl: String = ""
    var aliyunLogstore: String = ""
    var aliyunProject: String = ""
    var logReportUrl: String = ""
}
