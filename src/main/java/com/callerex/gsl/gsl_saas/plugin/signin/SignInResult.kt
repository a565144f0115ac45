/*
 * Holds one student's sign-in state for a sign-in round.
 */
package com.callerex.gsl.gsl_saas.plugin.signin

/**
 * 学生签到结果（信令 1010302）
 */
class SignInResult {
    var signInId: String? = null
    var userId: String? = null
    var userName: String? = null
    /** 1 已签到，0 未签到 */
    var signed: Int = 0
}
