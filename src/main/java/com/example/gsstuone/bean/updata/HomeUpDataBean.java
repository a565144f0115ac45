/*
 * Update-check reply: code and message give status and data the version details, through getters
 * only.
 */
package com.example.gsstuone.bean.updata;

/**
 * 版本更新接口返回
 */
public class HomeUpDataBean {
    private int code;
    private String message;
    private HomeUpData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HomeUpData getData() {
        return data;
    }
}
