/*
 * Gson model of the ParticipantLeft signal, shaped like the evicted one: fromID lands in fromId,
 * and a missing reason reads as 0.
 */
package com.velmeren.signaling.entity;

import com.google.gson.annotations.SerializedName;

/**
 * ParticipantLeft 信令：{fromID, ...}
 */
public class ParticipantLeftEntity {
    @SerializedName("fromID")
    private String fromId;
    @SerializedName("reason")
    private int reason;

    public String getFromId() { return fromId; }
    public int getReason() { return reason; }
}
