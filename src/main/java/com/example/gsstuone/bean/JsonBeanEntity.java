/*
 * Status-only reply: any data payload is dropped, and only code and message are kept.
 */
package com.example.gsstuone.bean;

/**
 * 只关心 code、message 的接口返回
 */
public class JsonBeanEntity {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
