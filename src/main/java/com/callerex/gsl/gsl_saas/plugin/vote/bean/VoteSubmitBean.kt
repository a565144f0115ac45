package com.callerex.gsl.gsl_saas.plugin.vote.bean

/**
 * 选择提交时的实体类
 */
data class VoteSubmitBean(
    val body: VoteSubmit?
)
