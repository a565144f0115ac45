/*
 * Wraps a GaoZhongReadAnsweringData payload with an integer code and message.
 */
package com.example.soundStorage.zhuzhongbean;

public class GaoZhongReadAnsweringEntity {

    public Integer code;
    public String message;
    public GaoZhongReadAnsweringData  data;

}
