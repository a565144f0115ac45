/*
 * Declares Retrofit GET endpoints for the room service. Each returns an RxJava Single that emits
 * one parsed response or an error. The endpoints cover room configuration, login, logout, room
 * info, scene, online users and group info. Three methods share the room/getUserInfo path and
 * differ only in the query parameters they send: a paged list, one user by ID, or one user by code
 * with paging.
 */
package com.callerex.gsl.manager.room;

import com.callerex.gsl.manager.room.beans.GslGroupInfoBean;
import com.callerex.gsl.manager.room.beans.GslLoginBean;
import com.callerex.gsl.manager.room.beans.GslLogoutBean;
import com.callerex.gsl.manager.room.beans.GslRoomConfigBean;
import com.callerex.gsl.manager.room.beans.GslRoomInfoBean;
import com.callerex.gsl.manager.room.beans.GslSceneBaseBean;
import com.callerex.gsl.manager.room.beans.GslUserInfoBean;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Query names come from the annotations: getSingleUserInfoByUserCode sends its targetUserId
 * argument as targetUserCode, and getGroupInfo sends groupID and subGroupID as groupId and
 * subGroupId. Retrofit drops null String query values, so a null groupId or subGroupId is left out
 * of the login URL.
 */
public interface GslRoomAPI {

    /**
     * 获取房间配置信息
     */
    @GET("room/config")
    Single<GslRoomConfigBean> getRoomConfig(
        @Query(value = "roomId") int roomId
    );

    /**
     * 房间登录接口
     */
    @GET("room/login")
    Single<GslLoginBean> roomLogin(
            @Query(value = "appId") int appId,
            @Query(value = "requestId") String requestId,
            @Query(value = "roomId") int roomId,
            @Query(value = "random") String random,
            @Query(value = "role") int role,
            @Query(value = "tokenExpire") long tokenExpire,
            @Query(value = "userId") String userId,
            @Query(value = "userGroup") String userGroup,
            @Query(value = "name") String name,
            @Query(value = "sign") String sign,
            @Query(value = "expire") long expire,
            @Query(value = "osType") int osType,
            @Query(value = "groupId") String groupId,
            @Query(value = "subGroupId") String subGroupId
    );

    /**
     * Sends only roomId, name and userId. Unlike login, it carries no sign, random or requestId.
     */
    @GET("room/logout")
    Single<GslLogoutBean> roomLogout(
            @Query(value = "roomId") int roomId,
            @Query(value = "name") String name,
            @Query(value = "userId") String userId
    );

    /**
     * 获取房间信息
     */
    @GET("room/getRoomInfo")
    Single<GslRoomInfoBean> getRoomInfo(@Query("roomId") int roomId);

    /**
     * 获取房间场景信息
     */
    @GET("room/getScene")
    Single<GslSceneBaseBean> getScene(@Query("roomId") int roomId);

    /**
     * 获取在线用户信息
     */
    @GET("room/getUserInfo")
    Single<GslUserInfoBean> getUserInfo(@Query("roomId") int roomId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取单个用户实时信息
     */
    @GET("room/getUserInfo")
    Single<GslUserInfoBean> getSingleUserInfo(@Query("roomId") int roomId, @Query("targetUserId") String targetUserId);

    /**
     * 获取单个用户实时信息：根据用户编码
     */
    @GET("room/getUserInfo")
    Single<GslUserInfoBean> getSingleUserInfoByUserCode(@Query("roomId") int roomId,
                                                       @Query("targetUserCode") String targetUserId,
                                                       @Query("pageNo") int pageNo,
                                                       @Query("pageSize") int pageSize);

    /**
     * 获取房间分组信息
     */
    @GET("group/getGroupInfo")
    Single<GslGroupInfoBean> getGroupInfo(
            @Query(value = "roomId") int roomId,
            @Query(value = "groupId") String groupID,
            @Query(value = "subGroupId") String subGroupID);
}
