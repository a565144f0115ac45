/*
 * Callbacks for a web player's time changes, state changes and prepared player info.
 */
package com.callerex.gaosil.recordplayer.player.webplayer;

import org.json.JSONObject;

public interface WebPlayerEventListener {
    void onTimeChanged(long time);
    void onWebStateChanged(String state);
    void onWebPrepared(JSONObject playerInfo);
}
