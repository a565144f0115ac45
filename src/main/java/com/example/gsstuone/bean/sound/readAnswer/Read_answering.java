/*
 * The source text and audio URL shared by the Answer_list questions that follow.
 */
package com.example.gsstuone.bean.sound.readAnswer;

import java.util.List;

public class Read_answering {
    public String original_text;
    public String audio_url;
    public List<Answer_list> answer_list;
}
