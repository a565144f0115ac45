/*
 * code is an Integer, so it is null until set, not 0; data holds the payload.
 */
package com.example.soundStorage.zhuzhongbean;

/**
 * Response wrapper around ChuZhongAnsweringData.
 */
public class ChuZhongAnsweringEntity {
    public Integer code;
    public String message;
    public ChuZhongAnsweringData data;
}
