package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import com.google.gson.annotations.SerializedName;

/**
 * 房间相关参数
 */
public class TkRoomParams extends BaseEntity {
    /**
     * tk_auto_subscribe_stream：是否自动接收音视频。
     * 设置参会者进入房间后，对房间中的音视频的流接收策略。
     */
    @SerializedName("tk_auto_subscribe_stream")
    public boolean autoSubAv = false;

    /**
     * AudioSource：音频来源
     */
    @SerializedName("AudioSource")
    public int audioSource = -100;

    /**
     * tk_max_reconnect_count: 重连次数
     */
    @SerializedName("tk_max_reconnect_count")
    public int maxReconnectCount = -100;

    /**
     * useSecureSocket：是否开启安全连接，使用https连接或者wss连接
     */
    @SerializedName("tk_use_secure_socket")
    public boolean useSecureSocket = true;

    /**
     * encryptMediaData：是否支持端到端加密
     */
    @SerializedName("encryptMediaData")
    public boolean encryptMediaData = false;

    /**
     * tk_port 房间端口
     */
    @SerializedName("tk_port")
    public int tkPort = -100;


    /**
     * tk_host 房间地址
     */
    @SerializedName("tk_host")
    public String tkHost;

    /**
     * tk_room_type 房间类型 见 {@link com.velmeren.room.entity.TK_ROOM_TYPE}
     * 默认值为-1
     */
    @SerializedName("tk_room_type")
    public int tkRoomType = -1;

    /**
     * hasWhiteboard
     * 是否需要显示白板
     */
    @SerializedName("hasWhiteboard")
    public boolean hasWhiteboard = true;

    /**
     * isAutoDisconnect
     * 是否在App进入后台或者关闭后自动离开房间
     */
    @SerializedName("isAutoDisconnect")
    public boolean isAutoDisconnect = false;

    /**
     * 是否禁用自动增益
     */
    @SerializedName("isDisableAGC")
    public boolean isDisableAgc = false;

    /**
     * tk_videocodec
     * 视频编解码器设配参数
     */
    @SerializedName("tk_videocodec")
    public int tkVideoCodec = -1;


    /**
     * 参数tk_auto_close_camera: 是否开启自动关闭摄像头
     */
    @SerializedName("tk_auto_close_camera")
    public boolean tkAutoCloseCamera = false;

    /**
     * tk_audio_stereo
     * 音频双声道，立体
     */
    @SerializedName("tk_audio_stereo")
    public boolean tkAudioStereo = false;

    /**
     * tk_checkroom_interrupt
     */
    @SerializedName("tk_checkroom_interrupt")
    public boolean tkCheckroomInterrupt = false;

    /*
    公司域名
     */
    @SerializedName("tk_companyDomain")
    public String companyDomain;

    /*
   UI版本
    */
    @SerializedName("tk_ui_version")
    public String tkUiVersion;


    /*
      房间统一样式（新样式）配置
     */
    @SerializedName("tk_ui_uniform_version")
    public int tkUiUniformVersion = -100;


    /**
     * 是否保持分辨率
     */
    @SerializedName("tk_maintain_resolution")
    public boolean tkMaintainResolution;

    /**
     * 禁用服务区域功能
     */
    @SerializedName("tk_disable_location_request")
    public boolean tkDisableLocationRequest;

    /**
     * 参数tk_getroomfile: 是否获取课件
     */
    @SerializedName("tk_getroomfile")
    public boolean tkGetRoomFile;


    /**
     * 参数tk_disable_auto_leave_room：是否禁用自动离开房间
     */
    @SerializedName("tk_disable_auto_leave_room")
    public boolean tkDisableAutoLeaveRoom;
}
