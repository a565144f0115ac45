/*
 * The header fields of an article exercise plus its single ReadArticle part, all public and
 * mutable.
 */
package com.example.gsstuone.bean.sound.readArticle;

public class ReadArticleData {
    public Integer listening_id;
    public Integer period;
    public Integer listening_type;
    public Integer question_type;
    public Integer difficulty;
    public String title;
    public ReadArticle read_article;

}
