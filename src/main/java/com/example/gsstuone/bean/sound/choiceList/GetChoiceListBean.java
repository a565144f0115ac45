/*
 * code is a boxed Integer, so it can be null.
 */
package com.example.gsstuone.bean.sound.choiceList;

/**
 * Response wrapper around GetChoiceListData.
 */
public class GetChoiceListBean {
    public Integer code;
    public String message;
    public GetChoiceListData data;
}
