package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.IGslEventHandler

/**
 * 回放定时器事件管理接口
 * <p>继承此接口，即可以响应IGslPlaybackTimer内部事件，如:{[IGslPlaybackTimer.start]/[IGslPlaybackTimer.stop]/[IGslPlaybackTimer.suspend]}</p>
 */
interface IGslPlaybackTimerEventHandler : IGslEventHandler {

    /**
     * 当[IGslPlaybackTimer]初始化并准备完毕播放后该方法会被调用
     */
    fun onLoaded(){}

    /**
     * [IGslPlaybackTimer]开始运行后该方法会被调用
     *
     *
     */
    fun onStart(){}

    /**
     * [IGslPlaybackTimer]停止运行后该方法会被调用
     *
     */
    fun  onStop(){}


    /**
     * [IGslPlaybackTimer]暂停后该方法会被调用
     *
     * @param position Long 当前时间戳
     */
    fun  onSuspend(position: Long){}

    /**
     * 播放定时器执行成功后该方法会被调用
     *
     * @param relative Long 相对时间戳
     * @param absolute Long 绝对时间戳
     */
    fun  onTimer(relative:Long, absolute: Long){}

    /**
     * 播放结束后该方法会被调用
     */
    fun  onEnd(){}

    /**
     * 播放进入等待后该方法会被调用
     */
    fun  onWaiting(){}

    /**
     * 播放进入seek之前该方法会被触发
     */
    fun  onSeeking(){}

    /**
     * 播放进入seek之后该方法会被触发
     */
    fun  onSeeked(){}

    /**
     * 媒体文件添加时
     * @param media IGslPlaybackMedia
     */
    fun  onMediaAdd(media: IGslPlaybackMedia){}

    /**
     * 媒体文件移除时
     * @param media IGslPlaybackMedia
     */
    fun  onMediaRemove(media: IGslPlaybackMedia){}

    /**
     * 播放记录更新时
     */
    fun onPlaybackChanged(oldPlayback:IGslPlayback?, newPlayback:IGslPlayback) {}

    /**
     * 播放场景发生改变时
     */
    fun  onSceneChanged(data:String){}


    /**
     * [IGslPlaybackTimer]开始加载回放数据时该方法会被调用
     */
    fun onInitializing(){}

    /**
     * [IGslPlaybackTimer]加载回放数据失败时该方法会被调用
     */
    fun onInitializeError(e: GslException? = null){}

    /**
     * 定时器每次推进后该方法会被调用
     * @param current Long 当前时间戳
     */
    fun onLoop(current: Long){}

    /**
     * 回放媒体进入/离开时间轴区间时
     */
    fun onPlaybackMediaStart(media: IGslPlaybackMedia){}

    fun onPlaybackMediaEnd(media: IGslPlaybackMedia){}

    /**
     * 时间轴走到的最新消息/场景
     */
    fun onToggleMessage(message: String){}

    fun onToggleScene(scene: String){}

    /**
     * 场景数据到达时
     * @param isLast Boolean 是否为本次推进中的最后一条
     */
    fun onScene(scene: String, isLast: Boolean){}

}
