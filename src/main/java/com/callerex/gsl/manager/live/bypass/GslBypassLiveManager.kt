/*
 * Fetches the current room's bypass live parameters and tracks live changes to them sent over
 * signalling. Callers register a message handler and an event handler, then call initialize, which
 * subscribes byPassChangeHandler to BY_PASS_CHANGE and then reports onInitialized. Incoming
 * signals are parsed and forwarded to the message handler, and parse failures go to the event
 * handler. The one-off parameter request reports only to the lambdas passed in, not to the
 * registered handlers. release clears both handlers and unsubscribes.
 */
package com.callerex.gsl.manager.live.bypass

import com.callerex.gsl.api.API
import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.common.utils.parse
import com.callerex.gsl.manager.live.GslLiveSignalMessageType
import com.callerex.gsl.manager.live.bypass.api.GslBypassAPI
import com.callerex.gsl.manager.live.bypass.bean.GslBypassLiveBean
import com.callerex.gsl.manager.live.bypass.bean.GslBypassSignalBean
import com.callerex.gsl.manager.room.GslSignalCommonMessageHandler
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalManager
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * description: 旁路直播管理器
 * <p>
 */
object GslBypassLiveManager : IGslBypassLiveManager {

    /**
     * Holds a single handler, and registering again replaces it. It must be set before initialize,
     * or onInitialized is dropped by the safe call.
     */
    private var mEventHandler: IGslBypassLiveEventHandler? = null
    private var mMessageHandler: IGslBypassLiveMessageHandler? = null

    /**
     * 监听旁路流消息
     */
    private val byPassChangeHandler =
        object : GslSignalCommonMessageHandler() {
            // A null body is ignored silently. Because the try also wraps the callback, an
            // exception thrown inside onBypassLiveParamChange is reported as a bypass JSON parse
            // error.
            override fun onMessage(message: GslSignalMessage<*>) {
                try {
                    (message.body)?.let {
                        val result = it.toString().parse(GslBypassSignalBean::class)
                        // A signal whose url is null is treated as no change and is never
                        // forwarded.
                        if (result.url != null) {
                            mMessageHandler?.onBypassLiveParamChange(result)
                        }
                    }
                } catch (e: Exception) {
                    // 错误
                    GslSDKLog.e(e)
                    // Parse failures are reported only through the registered event handler, since
                    // there is no per-call error lambda on this path.
                    mEventHandler?.onError(
                        e.asGslException(
                            GslErrorCode.GS_ERR_SIGANL_PARSE_JSON_BYPASS,
                            "解析信令旁路流变更类异常"
                        )
                    )
                }
            }
        }

    override fun registerMessageHandler(handler: IGslBypassLiveMessageHandler) {
        mMessageHandler = handler
    }

    override fun registerEventHandler(handler: IGslBypassLiveEventHandler) {
        mEventHandler = handler
    }

    /**
     * 获取旁路直播参数
     */
    override fun getBypassLiveParam(
        onSuccess: ((bean: GslBypassLiveBean) -> Unit)?,
        onError: ((exception: GslException) -> Unit)?
    ) {
        val bypassApi = API.create(GslBypassAPI::class)
        // The room id is read at call time, so it must already be set in the global configuration
        // before this request is made.
        val roomId = GslGlobalConfigurator.getInstance().globalInfo.roomId
        bypassApi.getBypassLive(roomId)
            .subscribe(object : SingleObserver<GslBypassLiveBean> {
                override fun onSuccess(t: GslBypassLiveBean) {
                    // A null or empty url counts as failure with its own "is null" code, so
                    // onSuccess only ever sees a bean with a non-empty url.
                    if (t.url.isNullOrEmpty()) {
                        onError?.invoke(
                            GslException(
                                GslErrorCode.GS_ERR_NETWORK_REQUEST_BYPASS_FLOW_ISNULL,
                                "视频链接为空"
                            )
                        )
                        return
                    }
                    onSuccess?.invoke(t)
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    // 错误
                    GslSDKLog.e(e)
                    onError?.invoke(
                        e.asGslException(
                            GslErrorCode.GS_ERR_NETWORK_REQUEST_BYPASS_FLOW,
                            "获取旁路流直播参数异常"
                        )
                    )
                }
            })
    }

    /**
     * 初始化
     */
    override fun initialize() {
        // The signal handler is registered before onInitialized fires, so a caller reacting to
        // that callback cannot miss a change message.
        initSignal()
        mEventHandler?.onInitialized()
    }

    private fun initSignal() {
        // 监听信令消息，用于实时更新旁路视频参数
        IGslSignalManager.registerMessageHandler(
            GslLiveSignalMessageType.BY_PASS_CHANGE,
            byPassChangeHandler
        )
    }

    override fun release() {
        // Handlers are cleared before unsubscribing, and any signal that arrives in between is
        // dropped by the null-safe calls.
        mMessageHandler = null
        mEventHandler = null
        // 取消监听信号量消息
        IGslSignalManager.unregisterMessageHandler(
            GslLiveSignalMessageType.BY_PASS_CHANGE,
            byPassChangeHandler
        )
    }

}
