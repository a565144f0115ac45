/*
 * Callback through which a controller reports progress changes as a ProgressInfo value.
 */
package com.callerex.gaosil.recordplayer.controller;

public interface ControllEventListener {
    //进度改变的回调接口
    void onProgressChange(ProgressInfo progressInfo);
}
