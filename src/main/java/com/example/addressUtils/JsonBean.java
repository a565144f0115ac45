package com.example.addressUtils;

// 接口返回的外层结构：code、message、data
public class JsonBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
