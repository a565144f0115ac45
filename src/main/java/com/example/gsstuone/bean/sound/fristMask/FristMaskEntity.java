/*
 * Wraps a FristMaskData payload together with an Integer code and a message.
 */
package com.example.gsstuone.bean.sound.fristMask;

public class FristMaskEntity {
    public Integer code;
    public String message;
    public FristMaskData data;

}
