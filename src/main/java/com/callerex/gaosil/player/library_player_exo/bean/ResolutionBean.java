package com.callerex.gaosil.player.library_player_exo.bean;

import java.util.List;

/**
 * One vid of getVidsVideoList with its playable entries.
 */
public class ResolutionBean {
    public String vid;
    public List<Video> videos;

    @Override
    public String toString() {
        // videos prints through List.toString, so each Video appears as its own toString.
        return "ResolutionBean{" +
                "vid='" + vid + '\'' +
                ", videos=" + videos +
                '}';
    }
}
