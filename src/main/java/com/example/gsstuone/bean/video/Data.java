/*
 * Pairs a video's display name with its URL; both fields start null and are set and read only
 * through the accessors.
 */
package com.example.gsstuone.bean.video;

public class Data {

    private String video_name;
    private String video_url;
    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }
    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
    public String getVideo_url() {
        return video_url;
    }
}
