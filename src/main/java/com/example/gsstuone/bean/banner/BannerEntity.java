/*
 * Banner reply with public code, message and data, read directly without getters.
 */
package com.example.gsstuone.bean.banner;

import com.example.gsstuone.bean.BannerDataBean;

/**
 * 首页轮播图接口返回
 */
public class BannerEntity {
    public int code;
    public String message;
    public BannerDataBean data;
}
