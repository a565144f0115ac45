/*
 * Gathers one student's first mock answers for a listening_id: read article, choice, answering and
 * record retell answers together.
 */
package com.example.gsstuone.bean.sound.submitFirstMockAnswer

import com.example.gsstuone.bean.sound.submitAnsweringAnswer.SubmitAnsweringAnswerData
import com.example.gsstuone.bean.sound.submitReadArticle.SubmitReadArticleAnswerData
import com.example.gsstuone.bean.sound.submitRetellAnswer.SubmitRecordRetellAnswerData
import com.example.gsstuone.bean.sound.submitSelect.SubmitChoiceAnswerData

class SubmitFirstMockAnswerEntity {
    /**
     * Defaults to 0 until a caller assigns it.
     */
    var listening_id: Int = 0
    /**
     * Lateinit fields throw on read until assigned; set all five first.
     */
    lateinit var student_code: String//学生唯一标识
    lateinit var read_article_answer: SubmitReadArticleAnswerData
    lateinit var choice_answer_list: List<SubmitChoiceAnswerData>
    lateinit var answering_answer_list: List<SubmitAnsweringAnswerData>//口语题
    lateinit var record_retell_answer: SubmitRecordRetellAnswerData//听读复述
}
