/*
 * Pairs a user ID with that user's volume level.
 */
package com.callerex.gsl.manager.live.entity;

public class GslVolumeInfo {
    public String userId;
    public int volume;
}
