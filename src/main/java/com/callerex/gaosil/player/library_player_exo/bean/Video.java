/*
 * Carries one video entry's label, URL and priority as public fields; toString renders all three,
 * quoting the label and URL.
 */
package com.callerex.gaosil.player.library_player_exo.bean;

public class Video {
    public String label;
    public String url;
    public int priority;

    @Override
    public String toString() {
        return "Video{" +
                "label='" + label + '\'' +
                ", url='" + url + '\'' +
                ", priority=" + priority +
                '}';
    }
}
