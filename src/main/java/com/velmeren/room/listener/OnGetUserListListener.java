/*
 * Single callback that delivers the fetched room users with an extra value.
 */
package com.velmeren.room.listener;

import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;

/**
 * 异步获取成员列表结果；失败时两个参数都为 null
 */
public interface OnGetUserListListener {
    void onResult(ArrayList<RoomUser> users, Object extra);
}
