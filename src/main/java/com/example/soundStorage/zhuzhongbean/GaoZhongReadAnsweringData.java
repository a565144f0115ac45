/*
 * Holds a read-and-answer section: start, main and end audio URLs, a monologue and the
 * AnswerReadArticle clips.
 */
package com.example.soundStorage.zhuzhongbean;

public class GaoZhongReadAnsweringData {

     public String end_audio_url;
     public String monologue;
     public String start_audio_url;
     public AnswerReadArticle read_article;
     public  String audio_url;
}
