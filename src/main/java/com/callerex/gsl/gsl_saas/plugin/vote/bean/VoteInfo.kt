/*
 * Carries a vote or quiz that the teacher starts, with its topic id, type and options.
 */
package com.callerex.gsl.gsl_saas.plugin.vote.bean

/**
 * 老师发起投票（信令 1010101）
 */
data class VoteInfo(
    val topicId: String? = null,
    /** 1 投票，2 答题（选项带对错） */
    val topicType: Int = 0,
    val options: List<Option>? = null
) {
    /**
     * One option; in quiz mode isValidity marks the correct answer.
     */
    data class Option(
        val itemId: String? = null,
        val item: String? = null,
        val isValidity: Boolean = false
    )
}
