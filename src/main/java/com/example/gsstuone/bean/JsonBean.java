/*
 * T sets the type of data; code and message are not read.
 */
package com.example.gsstuone.bean;

/**
 * 接口返回体 {"code":0,"message":"","data":T}，取其中的data
 */
public class JsonBean<T> {
    private T data;

    public T getData() {
        return data;
    }
}
