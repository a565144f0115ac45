/*
 * Sample sound entry whose public fields are set once by the constructor: id, integer type, title,
 * size as text, a list of audio addresses and an integer seek.
 */
package com.example.gsstuone.bean.test;

import java.util.List;

public class EnglishSoundInfo {

    public int id;
    public int type;
    public String title;
    public String soundSize;
    public List<String> soundUrls;
    public int seek;

    public EnglishSoundInfo(int id, int type, String title, String soundSize, List<String> soundUrls,int seek) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.soundSize = soundSize;
        this.soundUrls = soundUrls;
        this.seek= seek;
    }

}
