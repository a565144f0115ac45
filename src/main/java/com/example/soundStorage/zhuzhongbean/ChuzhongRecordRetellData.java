/*
 * Holds a retelling section: start, main and end audio URLs, a monologue and the Record_retell
 * clips.
 */
package com.example.soundStorage.zhuzhongbean;

//复述提醒的接口
public class ChuzhongRecordRetellData {
    public String end_audio_url;
    public String audio_url;
    public String start_audio_url;
    public String monologue;
    public Record_retell record_retell;
}
