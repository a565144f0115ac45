/*
 * Recorded-class item with public fields. pv is numeric while video_count is kept as text, and
 * only id has a getter.
 */
package com.example.gsstuone.bean;

/**
 * 公开课(录播课)
 */
public class OpenClassListData {
    public int id;
    public String title;
    public String content;
    public String phone_img;
    public String grade_name;
    public String subject_name;
    public int pv;
    public String video_count;

    public int getId() {
        return id;
    }
}
