/*
 * Holds an answer audio URL plus a list of read-answering answers.
 */
package com.example.gsstuone.bean.sound.submitReadAnsweringAnswer

class SubmitReadAnsweringAnswerData {
    lateinit var answer_audio_url:String
    lateinit var read_answering_answer_list:List<SubmitReadAnsweringAnswerList>
}
