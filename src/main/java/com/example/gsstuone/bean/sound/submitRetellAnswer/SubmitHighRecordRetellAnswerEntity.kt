package com.example.gsstuone.bean.sound.submitRetellAnswer

/**
 * 提交高一全套中的补全填空听后复述题
 */
data class SubmitHighRecordRetellAnswerEntity(
    /** 听力id  */
    var listening_id: Int,
    var student_code: String,
    var record_retell_answer: SubmitHighRecordRetellAnswerData
)
