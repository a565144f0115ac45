/*
 * Only data is mapped; code and message are not read by this class.
 */
package com.example.gsstuone.bean.oneself;

/**
 * 个人信息返回体（/user/info）：{"code":0,"message":"","data":{个人信息}}
 */
public class OneSelfEntity {
    private OneselfData data;

    public OneselfData getData() {
        return data;
    }
}
