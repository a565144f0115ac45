/*
 * Carries a finished vote's results, as a ranking of users for one topic.
 */
package com.callerex.gsl.gsl_saas.plugin.vote.bean

/**
 * 老师发送投票结果（信令 1010103）
 */
data class VoteResult(
    val topicId: String? = null,
    val ranking: List<RankInfo>? = null
) {
    data class RankInfo(
        val userId: String? = null,
        val userName: String? = null,
        /** 答题用时 */
        val duration: String? = null
    )
}
