/*
 * Holds one answering item: its answering_id, answer audio URL and idx.
 */
package com.example.gsstuone.bean.sound.submitAnsweringAnswer

data class SubmitAnsweringAnswerData(
    var answering_id: Int,
    var answer_audio_url: String,
    var idx: Int
)
