package com.velmeren.room.entity;

/**
 * 用户列表中的一项；整项 json 由 RoomUser.Deserializer 解析成 RoomUser
 */
public class UserEntity {
    private RoomUser user;

    /**
     * This constructor leaves user null, so getRoomUser returns null until one is set.
     */
    public UserEntity() {
    }

    public UserEntity(RoomUser user) {
        this.user = user;
    }

    public RoomUser getRoomUser() { return user; }
}
