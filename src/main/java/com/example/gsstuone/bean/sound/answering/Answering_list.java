/*
 * Mutable holder for a single answering item inside AnsweringData. It holds the item's id and idx
 * position, the question stem and source text, the audio URL, name and size, a map of reference
 * answers and a URL for the answer audio.
 */
package com.example.gsstuone.bean.sound.answering;

public class Answering_list {
    private java.lang.Integer answering_id;
    /**
     * idx is a boxed Integer and may be null, so any code that sorts or indexes by it must handle
     * that case.
     */
    private java.lang.Integer idx;
    private java.lang.String stem;
    private java.lang.String original_text;
    private java.lang.String audio_url;
    private java.lang.String audio_name;
    /**
     * audio_size is kept as a String, not a number, so the caller has to parse it before doing any
     * arithmetic on it.
     */
    private java.lang.String audio_size;
    /**
     * Reference answers are a String-to-String map. Its keys are not constrained here, and the
     * setter and getter pass the same map through without copying it.
     */
    private java.util.Map<String, String> reference_answer_list;
    private java.lang.String answer_audio_url;
    public void setAnswering_id(java.lang.Integer answering_id) {
        this.answering_id = answering_id;
    }
    public java.lang.Integer getAnswering_id() {
        return answering_id;
    }

    public void setIdx(java.lang.Integer idx) {
        this.idx = idx;
    }
    public java.lang.Integer getIdx() {
        return idx;
    }

    public void setStem(java.lang.String stem) {
        this.stem = stem;
    }
    public java.lang.String getStem() {
        return stem;
    }

    public void setOriginal_text(java.lang.String original_text) {
        this.original_text = original_text;
    }
    public java.lang.String getOriginal_text() {
        return original_text;
    }

    public void setAudio_url(java.lang.String audio_url) {
        this.audio_url = audio_url;
    }
    public java.lang.String getAudio_url() {
        return audio_url;
    }

    public void setAudio_name(java.lang.String audio_name) {
        this.audio_name = audio_name;
    }
    public java.lang.String getAudio_name() {
        return audio_name;
    }

    public void setAudio_size(java.lang.String audio_size) {
        this.audio_size = audio_size;
    }
    public java.lang.String getAudio_size() {
        return audio_size;
    }

    public void setReference_answer_list(java.util.Map<String, String> reference_answer_list) {
        this.reference_answer_list = reference_answer_list;
    }
    public java.util.Map<String, String>  getReference_answer_list() {
        return reference_answer_list;
    }

    public void setAnswer_audio_url(java.lang.String answer_audio_url) {
        this.answer_audio_url = answer_audio_url;
    }
    public java.lang.String getAnswer_audio_url() {
        return answer_audio_url;
    }

}
