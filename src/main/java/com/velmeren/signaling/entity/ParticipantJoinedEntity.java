/*
 * Gson model of the participantJoined signal: the properties object is parsed directly into a
 * RoomUser, and a missing properties leaves getRoomUser null.
 */
package com.velmeren.signaling.entity;

import com.velmeren.room.entity.RoomUser;

import com.google.gson.annotations.SerializedName;

/**
 * participantJoined 信令：{id, properties}
 */
public class ParticipantJoinedEntity {
    @SerializedName("id")
    private String id;
    @SerializedName("properties")
    private RoomUser roomUser;

    public String getId() { return id; }
    public RoomUser getRoomUser() { return roomUser; }
}
