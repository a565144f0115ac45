/*
 * Contract for the playback timer. It walks a playback's timeline and dispatches its signal
 * messages as GslSignalMessage objects to handlers registered by type. A caller supplies the
 * playback and a main media, then drives playback with start, suspend, stop, correct and seek. IM
 * and signal handlers are added and removed through paired register and unregister calls.
 * mockSignalMessage pushes a given message list to handlers as a simulated dispatch. Lifecycle
 * events reach IGslPlaybackTimerEventHandler through the inherited IGslModule.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.IGslModule
import com.callerex.gsl.manager.im.IGslImMessageHandler
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler

/**
 * GSL回放定时器，此接口为GSL回放定时器接口的顶级接口
 * <p>此接口用于对外提供回放定时器的业务API。</p>
 * <p>定时器按时间戳将回放中的信号消息构建为[GslSignalMessage]对象，分发到对应的[IGslSignalMessageHandler]中</p>
 */
interface IGslPlaybackTimer : IGslModule<IGslPlaybackTimerEventHandler> {

    /**
     * 当前回放对象
     */
    val playback: IGslPlayback?

    /**
     * 当前回放时间戳
     *
     * @return Long
     */
    val current: Long

    /**
     * 设置回放对应的根媒体
     *
     * @param media IGslPlaybackMedia
     */
    fun setMainMedia(media: IGslPlaybackMedia)



    /**
     * 设置回放对应的根场次
     *
     * @param playback IGslPlayback
     */
    fun setPlayback(playback: IGslPlayback, callback: GslCallback? = null)

    /**
     * Overload that also takes a list of GslPlaybackMerge entries with the playback. In both
     * overloads the callback defaults to null, so callers may leave it out.
     */
    fun setPlayback(playback: IGslPlayback, merge: List<GslPlaybackMerge>, callback: GslCallback? = null)

    /**
     * 开启回放定时器
     *
     */
    fun start()

    /**
     * 暂停回放定时器
     *
     */
    fun suspend()

    /**
     * 停止回放定时器
     *
     */
    fun stop()

    /**
     * 单次校正回放定时器时间戳
     *
     * @param position Long
     */
    fun correct(position:Long)

    /**
     * 调整回放时间戳
     *
     * @param position Long
     */
    fun seek(position:Long)

    /**
     * 注册IM消息回调对象
     */
    fun registerImMessageHandler(handler: IGslImMessageHandler)

    /**
     * 注销IM消息回调对象
     */
    fun unregisterImMessageHandler(handler: IGslImMessageHandler)

    /**
     * 注册信号消息回调对象
     */
    fun registerSignalMessageHandler(type:Int, handler: IGslSignalMessageHandler<*>)

    /**
     * 注销信号消息回调对象
     */
    fun unregisterSignalMessageHandler(type:Int, handler: IGslSignalMessageHandler<*>)

    /**
     * 模拟分发信号消息
     */
    fun mockSignalMessage(messages: List<GslSignalMessage<*>>)

}
