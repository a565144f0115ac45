/*
 * Top-level live/get response holding only the nested LiveBean, which stays null if never filled.
 */
package com.callerex.gsl.gslsaascore.net.bean;

/**
 * live/get 返回
 */
public class LiveStatusBean {
    private LiveBean live;

    public LiveBean getLive() {
        return live;
    }

    @Override
    public String toString() {
        return "LiveStatusBean{live=" + live + '}';
    }
}
