package com.callerex.gsl.manager.im;

/**
 * IM MODULE 错误码定义
 */
public interface GslImManagerErrorCode {
    /**
     * Module number for IM manager error codes; keep it distinct from other modules such as
     * playback (0x06).
     */
    int MODULE = 0x02;
}
