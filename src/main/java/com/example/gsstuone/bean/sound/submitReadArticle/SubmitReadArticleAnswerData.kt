/*
 * Pairs a read_article_id, defaulting to 0, with an answer audio URL.
 */
package com.example.gsstuone.bean.sound.submitReadArticle

class SubmitReadArticleAnswerData {
    var read_article_id: Int = 0
    lateinit var answer_audio_url:String
}
