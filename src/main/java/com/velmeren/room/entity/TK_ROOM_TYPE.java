package com.velmeren.room.entity;

/**
 * 房间类型
 */
public class TK_ROOM_TYPE {
    /** 一对一 */
    public static final int ONE_TO_ONE = 0;
    /** 一对多 */
    public static final int ONE_TO_MANY = 3;
    /** 大班课 */
    public static final int BIG_CLASS = 4;
    /** IM 课堂（信令走腾讯 IM） */
    public static final int IM_CLASS = 10;

    /** 是否 IM 课堂 */
    public static boolean isIMClass(int roomType) {
        return roomType == IM_CLASS;
    }

    /** 是否小班课（一对一、一对多） */
    public static boolean isSmallClass(int roomType) {
        // BIG_CLASS, IM_CLASS and any unlisted value, such as 1 or 2, return false here.
        return roomType == ONE_TO_ONE || roomType == ONE_TO_MANY;
    }
}
