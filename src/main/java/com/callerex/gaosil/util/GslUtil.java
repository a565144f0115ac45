/*
 * Offers player helpers: a 10-second grace period for stall statistics, a label for the current
 * network type, and an id generator for player API requests.
 */
package com.callerex.gaosil.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class GslUtil {

    /**
     * 准备好或 seekTo 之后这段时间内（10 秒）的卡顿不做统计
     */
    public static final long STUCK_ENSURE_DELAY = 10 * 1000L;

    /**
     * 当前网络类型：WIFI / MOBILE / NONE（取不到上下文时为 UNKNOWN）
     */
    public static String getNetworkType() {
        // Uses the context from BaseUtil, so any call made before BaseUtil.init returns UNKNOWN.
        Context context = BaseUtil.context();
        if (context == null) {
            return "UNKNOWN";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi, Ethernet included, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * 播放资源接口每次请求的唯一 id
     */
    public static String getRequestIdforPlayerAPI() {
        // A UUID's 36 characters minus its 4 hyphens leave a 32-character hex id.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
