package com.velmeren.room.entity;

import java.util.List;

/**
 * 获取房间成员列表参数
 */
public class RequestUserListParams {
    /** 角色过滤，空表示全部 */
    public List<Integer> roles;
    /** 起始位置 */
    public int start;
    /** 最大个数 */
    public int max;
    /** 昵称模糊查询 */
    public String nickNameScan;
}
