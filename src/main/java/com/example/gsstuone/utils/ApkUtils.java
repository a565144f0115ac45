/*
 * Builds the device parameter list sent at login, and keeps a static click clock shared by every
 * caller of isFastClick.
 */
package com.example.gsstuone.utils;

import com.example.phoneInfo.PhoneInfo;
import com.example.utils.LogUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录时随请求提交的设备信息，以及防连点
 */
public class ApkUtils {
    private static final int FAST_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * Returns a new list on each call, six name-value pairs in fixed order, with values read
     * afresh from PhoneInfo and LogUtil.
     */
    public static List<NameValuePair> getListPhone() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("phone_version", PhoneInfo.INSTANCE.getVERSION()));
        list.add(new BasicNameValuePair("phone_name", PhoneInfo.INSTANCE.getBRAND()));
        list.add(new BasicNameValuePair("phone_address", PhoneInfo.INSTANCE.getLocalIpAddress()));
        list.add(new BasicNameValuePair("phone_id", PhoneInfo.INSTANCE.getANDROID_ID()));
        list.add(new BasicNameValuePair("app_version", LogUtil.APP_VERSION));
        list.add(new BasicNameValuePair("app_net_type", LogUtil.APP_NET_TYPE));
        return list;
    }

    /**
     * 距上次点击不到1秒时返回true
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call is false. Taps at t, t+400 and t+1500 ms
        // then give false, true and false.
        boolean fast = time - lastClickTime < FAST_CLICK_DELAY_TIME;
        // This is updated even on a fast click, so taps every 600 ms stay fast after the first.
        // The state is shared across all buttons.
        lastClickTime = time;
        return fast;
    }
}
