/*
 * Declares only data, so code and message from the reply have no field here.
 */
package com.example.stuInfo;

/**
 * 登录接口返回体：{"code":0,"message":"","data":{学员信息}}
 */
public class StudentDataBean {
    private StudentData data;

    public StudentData getData() {
        return data;
    }
}
