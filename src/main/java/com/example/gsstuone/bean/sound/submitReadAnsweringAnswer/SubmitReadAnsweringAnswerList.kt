/*
 * Ties an answer audio URL to a read_answering_id and idx.
 */
package com.example.gsstuone.bean.sound.submitReadAnsweringAnswer

data class SubmitReadAnsweringAnswerList(var read_answering_id:Int,var idx:Int,var answer_audio_url:String)
