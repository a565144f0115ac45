/*
 * Carries a student's vote: the topic, the chosen item ids and the voter.
 */
package com.callerex.gsl.gsl_saas.plugin.vote.bean

/**
 * 学生提交投票（信令 1010104）
 */
class VoteSubmit {
    var topicId: String? = null
    var options: ArrayList<OptionsBean>? = null
    var userId: String? = null
    var userName: String? = null

    /**
     * Only the chosen option's itemId is sent.
     */
    class OptionsBean {
        var itemId: String? = null
    }
}
