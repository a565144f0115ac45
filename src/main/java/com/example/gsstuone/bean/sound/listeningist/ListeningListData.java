/*
 * One row of a listening list. Here star, score and total_audio_size are Strings, while
 * highest_score is an Integer.
 */
package com.example.gsstuone.bean.sound.listeningist;

public class ListeningListData {
    public String listening_stu_id;
    public Integer listening_id;
    public String title;
    public String create_time;
    public String star;
    public String score;
    public Integer practice_status;
    public Integer highest_score;
    public String total_audio_size;
    public String unique;

}
