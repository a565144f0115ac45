/*
 * Wraps utilcode's NetworkUtils and maps its network type onto a local enum with report values.
 * Any failure gives NETWORK_UNKNOWN or false.
 */
package com.callerex.gsl.common.utils;

/**
 * 网络状态（取自 utilcode 的 NetworkUtils），网络类型带一个上报用的数值
 */
public class NetworkUtils {

    public enum NetworkType {
        NETWORK_NO(-1),
        NETWORK_UNKNOWN(0),
        NETWORK_WIFI(1),
        NETWORK_2G(2),
        NETWORK_3G(3),
        NETWORK_4G(4),
        NETWORK_5G(5),
        NETWORK_ETHERNET(6);

        public final int value;

        NetworkType(int value) {
            this.value = value;
        }
    }

    public static NetworkType getNetworkType() {
        try {
            // The mapping goes by constant name, so a utilcode type with no same-named constant
            // here throws and falls back to NETWORK_UNKNOWN.
            return NetworkType.valueOf(com.blankj.utilcode.util.NetworkUtils.getNetworkType().name());
        } catch (Exception e) {
            return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * 是否有可用连接
     */
    public static boolean isAvailable() {
        try {
            return com.blankj.utilcode.util.NetworkUtils.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
