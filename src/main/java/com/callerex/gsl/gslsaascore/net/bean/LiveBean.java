/*
 * Read-only live entry of a live/get response: a status code and a name, both printed by toString.
 */
package com.callerex.gsl.gslsaascore.net.bean;

/**
 * 直播信息
 */
public class LiveBean {
    /**
     * 1~3 直播中，4 已下课
     */
    private int status;
    private String name;

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "LiveBean{status=" + status + ", name='" + name + "'}";
    }
}
