/*
 * Gson model of the participantPublished signal; as in the joined entity, properties is parsed
 * straight into a RoomUser and read back through getUser.
 */
package com.velmeren.signaling.entity;

import com.velmeren.room.entity.RoomUser;

import com.google.gson.annotations.SerializedName;

/**
 * participantPublished 信令：{id, properties}
 */
public class ParticipantPublishedEntity {
    @SerializedName("id")
    private String id;
    @SerializedName("properties")
    private RoomUser user;

    public String getId() { return id; }
    public RoomUser getUser() { return user; }
}
