package com.callerex.gsl.service.live.interfaces

import android.content.Context
import android.view.View
import com.callerex.gsl.service.live.entity.GsLiveSnapshot
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration
import com.callerex.gsl.service.live.entity.GslLiveJoinParam
import com.callerex.gsl.service.live.entity.GslLiveNetworkConfiguration
import com.callerex.gsl.service.live.entity.GslVideoEncoderConfiguration
import com.callerex.gsl.service.live.enums.GSlLiveVideoStramType
import com.callerex.gsl.service.live.enums.GslLiveProfileType
import com.callerex.gsl.service.live.enums.GslLiveRoleType
import com.callerex.gsl.service.live.enums.GslLiveViewMode

/**
 * Engine abstraction shared by the agora and tk implementations; methods tagged with one engine
 * name may do nothing on the other.
 */
interface IGslLiveEngine {

    /**
     * 获取实时音视频引擎类型
     */
    fun getEngineType() :String

    /****************************************************
     * 直播间
     ***************************************************/

    /**
     * 加入直播
     * @param param 加入参数（token、房间id、用户id）
     */
    fun join(param: GslLiveJoinParam?)

    /**
     * 离开直播间
     */
    fun leave()

    /**
     * 设置直播间可以听到
     * @param mute 是否静音
     */
    fun muteAllRemoteAudioStream(mute: Boolean)

    /**
     * 设置直播间可以看到
     * @param mute 是否静音
     */
    fun muteAllRemoteVideoStream(mute: Boolean)

    /**
     * 设置直播间是否听到远端某个用户
     * @param userId 远端用户Id
     * @param mute 是否静音
     */
    fun muteRemoteAudio(userId: String, mute: Boolean)

    /**
     * 设置直播间是否看到某个用户
     * @param userId 远端用户Id
     * @param mute 是否静音
     */
    fun muteRemoteVideo(userId: String, mute: Boolean)

    /**
     * 发布本地音视频 agora使用
     * 发布前需要创建单独的本地view
     * @param liveView 本地view
     */
    @Deprecated("")
    fun publish(liveView: View?)

    /**
     * 取消发布本地视频
     */
    fun unPublish()

    /**
     * 设置本地view填充方式
     * agora
     */
    fun setLocalViewFillMode(mode: GslLiveViewMode?)

    /**
     * 设置直播间显示方式
     */
    fun setRemoteViewFillMode(userId: String?, mode: GslLiveViewMode?)

    /**
     * 设置辅流视频填充方式
     */
    fun setRemoteSubStreamViewFillMode(userId: String?, mode: GslLiveViewMode?)

    /**
     * 将远端视图加入渲染
     * @param userId 远端用户id
     * @param liveView 远端view
     */
    fun setupRemoteView(userId: String, liveView: View?)

    /**
     * 将远端辅流视图加入渲染
     */
    fun setupRemoteSubStreamView(userId: String, liveView: View?)

    /**
     * 停止远端视图渲染
     * @param userId 远端用户id
     */
    fun stopRemoteView(userId: String)

    /**
     * 停止指定用户的辅流视图渲染
     * @param userId 远端用户id
     */
    fun stopRemoteSubStreamView(userId: String)

    /**
     * 停止所有视图渲染
     */
    fun stopAllRemoteView()

    /**
     * 根据userId生成远端view
     * @param userId 远端用户id
     */
    fun newLiveviewInstance(userId: String, context: Context): View{
        // Default ignores userId and builds a plain view; engines that bind views to users
        // override this.
        return newLiveviewInstance(context)
    }

    /**
     * 生成view
     */
    fun newLiveviewInstance(context: Context): View

    /**
     * 监听音视频同步状态
     */
    fun registerEventHandler(handler: IGslLiveEngineEventHandler?)

    /**
     * 监听音频实时数据
     */
    fun registerAudioFrameListener(gslAudioFrameListener: GSLAudioFrameListener?)

    /**
     * 设置实时音视频服务端推送视频的分辨率
     * tk
     */
    fun setupRemoteVideoStreamType(userId: String?, streamType: GSlLiveVideoStramType?)

    /**************************** 设备管理 ******************************************/

    /**
     * 激活音量提示
     */
    fun enableAudioVolumeEvaluation(intervalMs: Int)

    /**
     * 是否打开本地视频采集
     * agora
     */
    fun enableLocalVideo(isOpen: Boolean,liveView: View?)

    /**
     * 开启/关闭 本地音频采集
     */
    fun enableLocalAudio(isOpen: Boolean)

    /**
     * 启动视频预览
     * @param frontCamera 是否使用前置摄像头
     * @param liveView 本地view
     */
    fun startPreview(frontCamera: Boolean,liveView: View?)

    /**
     * 停止视频预览
     */
    fun stopPreview()

    /**
     * 暂停/继续 本机视频采集
     * agora
     */
    fun  muteLocalVideoStream(isMute:Boolean)

    /**
     * 暂停/继续 本机音频输入
     */
    fun muteLocalAudioStream(isMute:Boolean)

    /**
     * 获取设备管理工具
     */
    fun getDeviceManager(context: Context?) : IGslLiveDeviceManager

    /****************************************************
     * 直播agora模块 (尽量不要传入agora的实体类 太重)
     ***************************************************/

    /**
     * 开始录制直播视频
     * agora
     */
    fun onStart()

    /**
     * 结束录制直播视频
     * agora
     */
    fun onStop()

    /**
     * 设置直播类型（互动直播，直播），场景的设置
     * 设置直播类型（连麦互动，普通直播）
     * agora
     * @param liveProfile 直播场景
     */
    fun setLiveProfile(liveProfile: GslLiveProfileType?)

    /**
     * 设置直播时用户角色。
     * 观众只收流 ，只有主播才可以推流
     * @param role 直播用户类型 （主播，观众）
     * agora
     */
    fun setRole(role: GslLiveRoleType?)

    /**
     * 设置音频编码属性（音质、声道数）
     * @param audioEncoderConfiguration 音频配置实体工具类
     * agora
     */
    fun setAudioEncoderConfiguration(audioEncoderConfiguration: GslAudioEncoderConfiguration?)

    /**
     * 设置视频编码质量（视频分辨率）
     * @param videoEncoderConfiguration 视频配置实体工具类
     * agora
     */
    fun setVideoEncoderConfiguration(videoEncoderConfiguration: GslVideoEncoderConfiguration?)

    /**
     * 网络状况质量
     * @param networkConfiguration 网络配置实体工具类
     */
    fun setNetworkConfiguration(networkConfiguration: GslLiveNetworkConfiguration?)

    /**
     * 截取直播画面
     * @param snapshotParam 截图实体工具类
     * @param callBack 截取回调函数
     * agora
     */
    fun snapshotVideo(snapshotParam: GsLiveSnapshot?, callBack: GsLiveSnapshotCallBack?)


    /**
     * 注销服务,释放内存
     */
    fun destroy()

}
