/*
 * Serializable so it can travel as an Intent extra; WebPlayerManager builds the page URL from
 * signalUrl and five of these fields.
 */
package com.callerex.gaosil.recordplayer.view.model;

import java.io.Serializable;

/**
 * 录制回放的参数：房间、用户与回放页面地址（由 Intent 传给录制播放页）
 */
public class GslHybridDataSource implements Serializable {
    public String appId;
    public String liveid;
    public String roomid;
    public String userflag;
    public String token;
    public String signalUrl;
    public String title;
}
