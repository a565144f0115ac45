/*
 * Only ts is set by the constructor; isBroken starts false.
 */
package com.velmeren.media.entity;

/**
 * 一路流最近收到数据的时间，以及是否已判定为卡顿
 */
public class TKStreamState {
    public long ts;
    public boolean isBroken;

    public TKStreamState(long ts) {
        this.ts = ts;
    }
}
