/*
 * One entry: two time strings, a video name, two int ids, a url string and two boolean flags that
 * default to false.
 */
package com.example.gsstuone.bean;

public class OpenClassVedioList {
    public String create_time;
    public String update_time;
    public String video_name;
    public int id;
    public int recorded_id;
    public String url;
    public boolean remove_status;
    public boolean release_status;

}
