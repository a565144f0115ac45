/*
 * Wraps a ReadAnswerData payload together with an Integer code and a message.
 */
package com.example.gsstuone.bean.sound.readAnswer;

public class ReadAnswerEntity {
    public Integer code;
    public String message;
    public ReadAnswerData data;

}
