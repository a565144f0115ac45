/*
 * Wraps a HighMaskData payload together with an Integer code and a message.
 */
package com.example.gsstuone.bean.sound.highMask;

public class HighMaskEntity {
    public Integer code;
    public String message;
    public HighMaskData data;

}
