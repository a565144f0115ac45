/*
 * Holds one retell item. The reference answers and the nested completion answers are public maps,
 * while the id, stem, source text, leading words and audio details are private fields behind
 * getters and setters.
 */
package com.example.gsstuone.bean.sound.recordretell;

import java.util.Map;

public class Record_retell {
    /**
     * These two maps are public and bypass the accessors, so any code holding the object can
     * replace or change them directly.
     */
    public Map<String, String> reference_answer_list;
    /**
     * completion_answer_list nests a String-to-String map under each String key. Map.get returns
     * null for a missing key, so lookups into the outer map need a null check before the inner map
     * is read.
     */
    public Map<String, Map<String, String>> completion_answer_list;
    private java.lang.Integer record_retell_id;
    private java.lang.String stem;
    private java.lang.String original_text;
    private java.lang.String leading_words;
    private java.lang.String audio_url;
    private java.lang.String audio_name;
    /**
     * audio_size is stored as text, not as a number.
     */
    private java.lang.String audio_size;
    public void setRecord_retell_id(java.lang.Integer record_retell_id) {
        this.record_retell_id = record_retell_id;
    }
    public java.lang.Integer getRecord_retell_id() {
        return record_retell_id;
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

    public void setLeading_words(java.lang.String leading_words) {
        this.leading_words = leading_words;
    }
    public java.lang.String getLeading_words() {
        return leading_words;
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

}
