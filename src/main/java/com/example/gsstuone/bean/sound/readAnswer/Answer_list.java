/*
 * One read-answering question: its id, idx, stem, map of reference answers and answer audio URL.
 */
package com.example.gsstuone.bean.sound.readAnswer;

import java.util.Map;

public class Answer_list {
    public Integer read_answering_id;
    public Integer idx;
    public String stem;
    public Map<String, String> reference_answer_list;
    public String answer_audio_url;

}
