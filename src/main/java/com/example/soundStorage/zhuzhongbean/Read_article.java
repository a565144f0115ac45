/*
 * Holds two numbered audio URLs, each paired with its monologue string.
 */
package com.example.soundStorage.zhuzhongbean;

//朗读
public class Read_article{

    public String audio_url1;
    public String audio_url1_monologue;
    public String audio_url2;
    public String audio_url2_monologue;
}
