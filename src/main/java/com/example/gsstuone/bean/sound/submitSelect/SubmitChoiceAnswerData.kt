/*
 * Holds one answer entry: a choice id, its answer text and idx, all mutable.
 */
package com.example.gsstuone.bean.sound.submitSelect

data class SubmitChoiceAnswerData(var choice_id:Int,var answer:String,var idx:Int)
