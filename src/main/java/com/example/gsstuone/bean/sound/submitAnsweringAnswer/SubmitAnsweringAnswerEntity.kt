/*
 * Groups answering answers under one listening_id and student_code for submission.
 */
package com.example.gsstuone.bean.sound.submitAnsweringAnswer

data class SubmitAnsweringAnswerEntity(
    var listening_id: Int,
    var student_code: String,
    var answering_answer_list: List<SubmitAnsweringAnswerData>
)
