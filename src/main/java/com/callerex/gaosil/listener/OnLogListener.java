/*
 * Single-method callback that receives each log message as a string.
 */
package com.callerex.gaosil.listener;

public interface OnLogListener {
    public void onLog(String msg);
}
