/*
 * Handout list reply: code and message give status, and data holds one entry per handout. With
 * getters only, parsing fills the fields.
 */
package com.example.gsstuone.bean.jy;

import java.util.List;

/**
 * Description: 查看讲义接口返回（/lesson/getFileListV2V1）
 */
public class LookJyEntity {
    private int code;
    private String message;
    private List<LookJyData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<LookJyData> getData() {
        return data;
    }
}
