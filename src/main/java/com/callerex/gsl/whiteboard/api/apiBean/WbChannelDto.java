/*
 * Plain response model for the whiteboard channel request; WhiteBoardManager treats a response
 * whose nested channelInfo is null as an error. The boxed numeric fields can stay null.
 */
package com.callerex.gsl.whiteboard.api.apiBean;

public class WbChannelDto {

    public ChannelInfoDTO channelInfo;
    public Long expire;
    public Integer role;
    public String wbChannelEntryUrl;
    public String wbSign;

    public static class ChannelInfoDTO {

        public String createtime;
        public String flag;
        public Integer id;
        public String name;
        public Integer online;
        public Integer roomid;
        public Integer status;
        public Integer useMode;
        public String version;
    }
}
