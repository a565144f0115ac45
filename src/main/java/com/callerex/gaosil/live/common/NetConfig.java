/*
 * Holds the HTTP base host, the live-resource path and the signalling page URL in one lazily
 * created shared instance reached through getInstance().
 */
package com.callerex.gaosil.live.common;

public class NetConfig {

    public String baseHost = "https://uapi.example";

    public final String URL_LIVE_RESOURCE = "/live/getResources";


    public String signalUrl = "https://live-web.example/1.0.0/demo_stage.html";

    public NetConfig() {
    }

    public static NetConfig getInstance() {
        return NetConfig.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static NetConfig instance = new NetConfig();
    }

}
