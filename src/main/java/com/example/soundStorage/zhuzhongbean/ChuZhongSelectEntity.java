/*
 * Same shape as ChuZhongAnsweringEntity, with code null rather than 0 until set.
 */
package com.example.soundStorage.zhuzhongbean;

/**
 * Response wrapper around ChuZhongSelectData.
 */
public class ChuZhongSelectEntity {
    public Integer code;
    public String message;
    public ChuZhongSelectData data;
}
