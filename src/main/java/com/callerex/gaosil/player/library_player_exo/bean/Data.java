/*
 * Wraps the vidVideos list that the video list endpoint returns; toString prints the list for
 * debugging.
 */
package com.callerex.gaosil.player.library_player_exo.bean;

import java.util.List;

public class Data {
    public List<ResolutionBean> vidVideos;

    @Override
    public String toString() {
        return "Data{" +
                "vidVideos=" + vidVideos +
                '}';
    }
}
