/*
 * Describes one item used by both choice lists and answering lists: display text, an audio URL, a
 * monologue and an index.
 */
package com.example.soundStorage.zhuzhongbean;

//问答题转译 以及选择题转译
public class ChuZhongSelectChoiceList {

    private String text;

    private String audio_url;

    private String monologue;//问答题转译

    /**
     * A boxed Integer, so it is null until set, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer idx;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }


    public String getAudio_url() {
        return audio_url;
    }


    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public String getMonologue() {
        return monologue;
    }


    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }
}
