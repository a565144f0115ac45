/*
 * Holds a reading-aloud section: a monologue, an audio URL and the Read_article clips.
 */
package com.example.soundStorage.zhuzhongbean;

//朗读提醒的接口
public class ChuzhongReadArticleData {
    public String monologue;
    public String audio_url;
    public Read_article read_article;
}
