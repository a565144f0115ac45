package com.callerex.gsl.gsl_saas.plugin.vote.bean

/**
 * 老师收题（信令 1010102）
 */
data class VoteFinish(
    val topicId: String? = null
)
