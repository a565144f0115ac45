/*
 * Response body of the system/time endpoint, read by GSLHelper.
 */
package com.callerex.gsl.manager.live;

public class ServerTimeResultBean {
    public long time;
}
