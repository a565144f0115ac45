package com.callerex.gsl.api.dns;

import android.content.Context;

import java.util.List;

/**
 * HTTP DNS 管理
 * 本工程未接入 HTTP DNS 服务：不返回任何地址，请求由系统 DNS 解析（见 AliHttpDns）
 */
public class GslHttpDnsManager {

    private static final GslHttpDnsManager INSTANCE = new GslHttpDnsManager();

    private Context context;

    public static GslHttpDnsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so this singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * @return 该域名经 HTTP DNS 得到的地址；无服务时为 null
     */
    public List<String> getIpsByHost(String host) {
        // Always null, so callers must handle a missing result.
        return null;
    }

    /**
     * 网络变化时调用，恢复初始状态
     */
    public void release() {
    }
}
