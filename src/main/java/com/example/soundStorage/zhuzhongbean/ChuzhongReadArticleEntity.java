/*
 * Wraps a ChuzhongReadArticleData payload with an integer code and message.
 */
package com.example.soundStorage.zhuzhongbean;

public class ChuzhongReadArticleEntity {
    public Integer code;
    public String message;
    public ChuzhongReadArticleData data;

}
