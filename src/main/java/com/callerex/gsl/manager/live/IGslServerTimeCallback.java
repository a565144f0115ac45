/*
 * Receives GSLHelper.getServerTime's result: a time, or an error code and message.
 */
package com.callerex.gsl.manager.live;

public interface IGslServerTimeCallback {
    public void onSuccess(long time);
    public void onFailure(int code, String msg);
}
