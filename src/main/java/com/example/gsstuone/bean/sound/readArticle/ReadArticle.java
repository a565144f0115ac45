/*
 * One article part: its id, source text and audio URL.
 */
package com.example.gsstuone.bean.sound.readArticle;

public class ReadArticle {
    public Integer read_article_id;
    public String original_text;
    public String audio_url;
}
