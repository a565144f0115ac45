/*
 * Wraps a GaoZhongMaskData payload with an integer code and message.
 */
package com.example.soundStorage.gzmn;

public class GaoZhongMaskEntity {

    public Integer code;
    public String message;
    public GaoZhongMaskData data;
}
