package com.example.gsstuone.bean.sound.submitRetellAnswer

/**
 * 提交中考全套中的补全填空听后复述
 */
class SubmitRecordRetellAnswerData {
    /** 听后复述小题id  */
    var record_retell_id = 0

    /** 听后复述对应的长题的第一个答案  */
    @JvmField var answer1: String = ""
    /**
     * Unlike the high-school variant, this carries five answers; a blank left untouched stays
     * empty.
     */
    @JvmField var answer2: String = ""
    @JvmField var answer3: String = ""
    @JvmField var answer4: String = ""
    @JvmField var answer5: String = ""

    /** 听后复述的答案录音  */
    lateinit var answer_audio_url: String
}
