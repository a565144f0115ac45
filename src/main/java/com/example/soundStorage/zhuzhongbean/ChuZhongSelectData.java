/*
 * Holds one choice-question set: its list of options plus an audio URL and monologue for the set
 * as a whole.
 */
package com.example.soundStorage.zhuzhongbean;

import java.util.List;

public class ChuZhongSelectData {
    /**
     * Stays null until setChoice_list is called; the setter keeps the caller's list object rather
     * than a copy.
     */
    private List<ChuZhongSelectChoiceList> choice_list;

    private String audio_url;

    private String monologue;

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

    public void setChoice_list(List<ChuZhongSelectChoiceList> choice_list) {
        this.choice_list = choice_list;
    }

    public List<ChuZhongSelectChoiceList> getChoice_list() {
        return choice_list;
    }
}
