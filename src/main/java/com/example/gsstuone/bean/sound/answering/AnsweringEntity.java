package com.example.gsstuone.bean.sound.answering;

/**
 * Response wrapper around AnsweringData.
 */
public class AnsweringEntity {
    /**
     * Integer, not int, so a reply without a code key leaves it null rather than 0.
     */
    public Integer code;
    public String message;
    public AnsweringData data;
}
