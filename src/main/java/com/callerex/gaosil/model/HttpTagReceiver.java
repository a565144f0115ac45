package com.callerex.gaosil.model;

/**
 * Implementations carry a per-request tag, so a response can be matched to the request that
 * produced it.
 */
public interface HttpTagReceiver {
    /**
     * 数据空错误
     */
    String DATA_NULL_ERROR = "DATA_NULL_ERROR _500";
    /**
     * 网络状态错误 404 403等这些错误
     */
    String HTTP_STATUS_ERROR = "HTTP_STATUS_ERROR_404";

    /**
     * 获取这次 请求的GUID TAG
     *
     * @return 这次请求的GUID tag
     */
    String getRequestTag();

    /**
     * 设置请求的GUID tag
     *
     * @param guid 这次请求的GUID tag
     */
    void setRequestTag(String guid);

    /**
     * 获取接口相应状态 code
     */
    String getResponseCode();
}
