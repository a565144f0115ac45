/*
 * Declares the live manager contract, whose init takes an Android Context. It exposes join
 * parameters for the current, sub, parent and temporary channels, the main engine and secondary
 * engines by index, and the stream state. It also takes message and engine event handlers. Apply
 * and cancel-apply requests report back through RequestCallBack, and the switch-back timeout
 * through TimeoutCallback.
 */
package com.callerex.gsl.manager.live;

import android.content.Context;

import com.callerex.gsl.manager.live.entity.GslStreamState;
import com.callerex.gsl.service.live.entity.GslLiveJoinParam;
import com.callerex.gsl.service.live.interfaces.IGslLiveEngine;

public interface IGslLiveManager {
    /**
     * 初始化方法
     */
    public void init(Context context);

    /**
     * 获取工作桥连接信息
     */
    public GslLiveJoinParam getJoinParam();

    public GslLiveJoinParam getJoinSubParam();

    /**
     * 获取主引擎实例
     */
    public IGslLiveEngine getLiveEngine();

    /**
     * 获取二级引擎实例
     */
    public IGslLiveEngine getLiveSubEngine();

    /**
     * 获取二级引擎实例
     */
    public IGslLiveEngine getLiveSubEngine(int index);

    /**
     * 获取直播流状态（视频 音频）
     */
    public GslStreamState getStreamState();

    /**
     * 注册连麦状态监听
     */
    public void registerMessageHandler(IGsLiveMessageHandler handler);

    /**
     * 销毁
     */
    public void destroy();

    /**
     * 注册引擎服务接口
     */
    public void registerLiveEventHandler(IGslLiveEventHandler handler);

    /**
     * 获取工作桥父级频道信息
     */
    public GslLiveJoinParam getParentJoinParam();

    /**
     * 发送连麦申请
     */
    public void sendApplyMessage(RequestCallBack callBack);

    /**
     * 取消连麦申请
     */
    public void sendCancelApplyMessage(RequestCallBack callBack);

    /**
     * 设置自动切换回父频道超时时间
     */
    public void setChangePlatformTimeout(int timeout, TimeoutCallback callback);

    /**
     * 获取临时连接信息
     */
   public void getTempJoinParam(String roomId, String tempLiveId, GslLiveManager.GetJoinParamListener listener);

    /**
     * Passed to setChangePlatformTimeout; onTimeout is its only notification.
     */
    public interface TimeoutCallback{
        public void onTimeout();
    }

    /**
     * Reports the apply or cancel-apply result as a single boolean, with no error code or message.
     */
    public interface RequestCallBack{
        public void onRequest(boolean success);
    }
}
