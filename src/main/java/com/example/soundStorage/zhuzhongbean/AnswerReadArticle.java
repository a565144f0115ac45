/*
 * Holds six numbered audio URLs, each paired with a monologue string of the same number, as plain
 * public fields that stay null until assigned.
 */
package com.example.soundStorage.zhuzhongbean;

//朗读回应
public class AnswerReadArticle {
    public String audio_url1;
    public String audio_url1_monologue;
    public String audio_url2;
    public String audio_url2_monologue;
    public String audio_url3;
    public String audio_url3_monologue;
    public String audio_url4;
    public String audio_url4_monologue;
    public String audio_url5;
    public String audio_url5_monologue;
    public String audio_url6;
    public String audio_url6_monologue;

}
