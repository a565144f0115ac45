/*
 * Holds five numbered audio URLs, each paired with a monologue string of the same number, as plain
 * public fields that are null until assigned.
 */
package com.example.soundStorage.zhuzhongbean;

//复述
public class Record_retell {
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
}
