/*
 * Pairs a listening id and student code with read-answering answer data.
 */
package com.example.gsstuone.bean.sound.submitReadAnsweringAnswer

data class SubmitReadAnsweringAnswerEntity(var listening_id:Int, var student_code:String, var read_answering_answer:SubmitReadAnsweringAnswerData)
