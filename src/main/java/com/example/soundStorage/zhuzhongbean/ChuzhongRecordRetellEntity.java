/*
 * Wraps a ChuzhongRecordRetellData payload with an integer code and message.
 */
package com.example.soundStorage.zhuzhongbean;

//复述提醒的接口
public class ChuzhongRecordRetellEntity {
    public Integer code;
    public String message;
    public ChuzhongRecordRetellData data;

}
