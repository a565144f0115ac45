/*
 * Public-field holder for one choice passage: its text, audio details and Topic questions.
 */
package com.example.gsstuone.bean.sound.choiceList;

import java.util.List;

public class Choice_list {
    public String original_text;
    public String audio_url;
    public String audio_name;
    public String audio_size;
    public List<Topic> topic;

}
