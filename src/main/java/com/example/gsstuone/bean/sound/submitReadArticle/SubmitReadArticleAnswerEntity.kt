/*
 * Data class pairing read-article answer data with a listening id and student code.
 */
package com.example.gsstuone.bean.sound.submitReadArticle

data class SubmitReadArticleAnswerEntity(var listening_id:Int,
                                         var student_code:String,
                                         var read_article_answer:SubmitReadArticleAnswerData)
