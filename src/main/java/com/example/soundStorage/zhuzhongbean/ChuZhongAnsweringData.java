/*
 * Holds the question-answering section: a list of answer items, start, main and end audio URLs,
 * and start and main monologue texts. Fields are private, and each getter and setter stores and
 * returns the reference unchanged, so a list given to setAnswering_list is shared with the caller,
 * not copied.
 */
package com.example.soundStorage.zhuzhongbean;

import java.util.List;

//回答题
public class ChuZhongAnsweringData {

    /**
     * Items reuse ChuZhongSelectChoiceList, whose monologue field is the one marked for
     * question-answer items.
     */
    private List<ChuZhongSelectChoiceList> answering_list;

    private String end_audio_url;

    private String audio_url;

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public String getMonologue() {
        return monologue;
    }

    /**
     * Declared after its accessors; Java field order here has no effect on behavior.
     */
    private String monologue;

    public void setStart_monologue(String start_monologue) {
        this.start_monologue = start_monologue;
    }

    public String getStart_monologue() {
        return start_monologue;
    }

    private String start_monologue;
    public void setStart_audio_url(String start_audio_url) {
        this.start_audio_url = start_audio_url;
    }

    public String getStart_audio_url() {
        return start_audio_url;
    }

    private String start_audio_url;


    public void setAnswering_list(List<ChuZhongSelectChoiceList> answering_list) {
        this.answering_list = answering_list;
    }

    public List<ChuZhongSelectChoiceList> getAnswering_list() {
        return answering_list;
    }


    public void setEnd_audio_url(String end_audio_url) {
        this.end_audio_url = end_audio_url;
    }

    public String getEnd_audio_url() {
        return end_audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_url() {
        return audio_url;
    }
}
