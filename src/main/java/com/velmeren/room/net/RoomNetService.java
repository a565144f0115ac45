/*
 * Declares the room server's HTTP calls as annotated methods for the NetService framework: each
 * annotation gives the verb and a path, mostly under ClientAPI, and every method takes a url, a
 * request string and a Respose callback typed to what the reply becomes. No call returns a value;
 * results arrive only through the callback. The int constants are the agreed result codes a caller
 * checks for in those replies.
 */
package com.velmeren.room.net;

import com.velmeren.base.net.GET;
import com.velmeren.base.net.NetService;
import com.velmeren.base.net.POST;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.ServerAreaRespose;

public interface RoomNetService extends NetService {
    //服务区域获取接口中，约定的服务授权过期返回码
    int SUCCESS_SERVER_EXPIRED = 3001;
    int SUCCESS_COMPANY_FROZEN = 3002;
    int SUCCESS_CLASSROOM_EXPIRED = 3003;
    int SUCCESS_CLASSROOM_NOT_EXIST = 4007;
    int SUCCESS_CLASSROOM_PASSWORD_ERROR = 4008;
    int SUCCESS_CLASSROOM_NEED_PASSWORD = 4110;
    int SUCCESS_CLASSROOM_LIMIT_ENTER_ROOM = 4117;

    /**
     * 校验房间是否存在
     */
    @POST("ClientAPI/checkroom")
    void checkRoom(String url, String requestJson, Respose<CheckRoomEntity> callback);

    /**
     * Unlike most calls here, the reply is delivered as a typed RoomConfig rather than a raw
     * String, so callers of the String variants must parse the text themselves.
     */
    @POST("ClientAPI/getconfig")
    void getConfig(String url, String requestJson, Respose<RoomConfig> callback);


    @POST("ClientAPI/getroomusernum")
    void getRoomUserNum(String url, String requestBody, Respose<String> callback);

    @POST("ClientAPI/getroomusers")
    void getRoomUserList(String url, String requestBody, Respose<String> callback);

    @GET("ClientAPI/getClientIP")
    void getClientIP(String url, String requestBody, Respose<String> callback);

    /**
     * 区域服务接口
     */
    @POST("ClientAPI/getserverarea")
    void getServiceAreaList(String url, String requestJson, Respose<ServerAreaRespose> callback);


    /**
     * The annotation path is empty, so nothing beyond the url argument names the endpoint;
     * sendRoomParameters and testSpeed are declared the same way.
     */
    @GET("")
    void getPlayBackRoomJson(String url, String requestBody, Respose<String> callback);

    @POST("")
    void sendRoomParameters(String url, String requestJson, Respose<String> callback);


    @POST("ClientAPI/equipment")
    void sendDeviceInfo(String url, String requestJson, Respose<String> callback);

    @POST("ClientAPI/networkequipmentcount")
    void sendFrameBadCount(String url, String requestJson, Respose<String> callback);

    @POST("ClientAPI/getPlatForm")
    void getPlatForm(String url, String requestBody, Respose<String> callback);

    @POST("ClientAPI/getULiveStream")
    void getULiveStream(String url, String requestBody, Respose<String> callback);

    @GET("")
    void testSpeed(String url, String requestBody, Respose<String> callback);

    @POST("ClientAPI/getroomfile")
    void getRoomFile(String url, String requestBody, Respose<String> callback);

}
