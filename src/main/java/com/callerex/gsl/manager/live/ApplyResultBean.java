/*
 * Empty response type for apply, cancel-apply and device-info requests.
 */
package com.callerex.gsl.manager.live;

public class ApplyResultBean {
}
