/*
 * Plain data holder for a play state: a numeric state type plus an optional extra code and
 * message.
 */
package com.callerex.gaosil.model;

public class GslPlayState {
    public int stateType;
    public String stateExtraCode;
    public String stateExtraMsg;
}
