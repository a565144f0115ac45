/*
 * Groups one listening id and student code with answers of three kinds: a choice list,
 * record-retell data and read-answering data.
 */
package com.example.gsstuone.bean.sound.submitHighMockAnswer

import com.example.gsstuone.bean.sound.submitReadAnsweringAnswer.SubmitReadAnsweringAnswerData
import com.example.gsstuone.bean.sound.submitRetellAnswer.SubmitHighRecordRetellAnswerData
import com.example.gsstuone.bean.sound.submitSelect.SubmitChoiceAnswerData

class SubmitHighMockAnswerEntity {
    var listening_id: Int = 0
    /**
     * Each lateinit field must be assigned before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var student_code: String
    lateinit var choice_answer_list:List<SubmitChoiceAnswerData>
    lateinit var record_retell_answer:SubmitHighRecordRetellAnswerData
    lateinit var read_answering_answer:SubmitReadAnsweringAnswerData
}
