/*
 * Serializable holder of replay ids or live room ids, a player title defaulting to empty, and a
 * token.
 */
package com.callerex.gsl.gslsaascore.router;

import java.io.Serializable;

public class PlayerParams implements Serializable {
    //录播时使用，此参数可以是多个
  public   String[]   playbackIds;
    //直播时使用，此参数可以是多个
    public   String[]   roomIds;
    //播放title,默认值为“”
    public   String   playerTitle = "";

    public String token;
}
