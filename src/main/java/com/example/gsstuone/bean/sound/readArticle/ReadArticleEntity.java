/*
 * Wraps a ReadArticleData payload together with an Integer code and a message.
 */
package com.example.gsstuone.bean.sound.readArticle;

public class ReadArticleEntity {
    public Integer code;
    public String message;
    public ReadArticleData data;
}
