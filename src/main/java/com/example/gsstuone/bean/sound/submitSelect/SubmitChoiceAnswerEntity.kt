/*
 * Bundles a listening id and student code with a list of SubmitChoiceAnswerData entries.
 */
package com.example.gsstuone.bean.sound.submitSelect

data class SubmitChoiceAnswerEntity(var listening_id:Int,var student_code:String,var choice_answer_list:List<SubmitChoiceAnswerData>)
