/*
 * Manages simulated live, which is driven by an AI script, along with the room's interaction panel
 * data. getSimulatedLiveParam takes one of two paths to the script list. With a URL it downloads
 * the script directly through getRealScript. Without one it first asks the API for the room's
 * script URL and then downloads that. initialize subscribes to script-lock and interact-info
 * signals and forwards them to the message handler, and release undoes this and clears both
 * handlers. Here the event handler only receives onInitialized: parse failures from signals are
 * just logged, and request failures go to the per-call error lambdas.
 */
package com.callerex.gsl.manager.live.bypass

import com.callerex.gsl.api.API
import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.manager.live.GslLiveSignalMessageType
import com.callerex.gsl.manager.live.bypass.api.GslBypassAPI
import com.callerex.gsl.manager.live.bypass.bean.GslInteractInfoChangeBean
import com.callerex.gsl.manager.live.bypass.bean.GslLiveAiInfosBean
import com.callerex.gsl.manager.live.bypass.bean.GslScriptJsonBean
import com.callerex.gsl.manager.live.bypass.bean.Script
import com.callerex.gsl.manager.room.GslSignalCommonMessageHandler
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalManager
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * 模拟直播管理器
 */
object GslSimulatedLiveManager : IGslSimulatedLiveManager {
    /**
     * Single-slot handler fields, where a second registration replaces the first. Both must be
     * registered before initialize for its callbacks to be delivered.
     */
    private var mEventHandler: IGslSimulatedLiveEventHandler? = null
    private var mMessageHandler: IGslSimulatedLiveMessageHandler? = null

    /**
     * 锁定脚本
     */
    private val scriptLockNoticeHandler =
        object : GslSignalCommonMessageHandler() {
            override fun onMessage(message: GslSignalMessage<*>) {
                try {
                    // The body is stringified before parsing, so a null body becomes the text
                    // "null". That fails as a JSON object, and the error is logged and dropped.
                    val param: JSONObject = JSONObject("${message.body}")
                    // Only the script URL string is forwarded, and a lock notice without a "url"
                    // key is ignored.
                    if (param.has("url")) {
                        mMessageHandler?.scriptJson(param.optString("url"))
                    }
                } catch (e: Exception) {
                    GslSDKLog.e(e)
                }
            }
        }

    /**
     * 面板数据变更
     */
    private val interactInfoChangeHandler =
        object : GslSignalCommonMessageHandler() {
            override fun onMessage(message: GslSignalMessage<*>) {
                // The raw signal message is passed through unparsed, so decoding its body is left
                // to the handler.
                mMessageHandler?.interactInfoChange(message)
            }
        }


    override fun registerMessageHandler(handler: IGslSimulatedLiveMessageHandler) {
        mMessageHandler = handler
    }

    override fun registerEventHandler(handler: IGslSimulatedLiveEventHandler) {
        mEventHandler = handler
    }


    /**
     * 获取模拟直播参数
     */
    override fun getSimulatedLiveParam(
        scriptUrl: String?,
        onSuccess: ((List<Script>) -> Unit)?,
        onError: ((exception: GslException) -> Unit)?
    ) {
        // A non-empty scriptUrl skips the room lookup entirely. For example, passing "" or null
        // takes the else branch and makes two requests, first getAIScript and then getRealScript.
        if (!scriptUrl.isNullOrEmpty()) {
            getRealScript(
                scriptUrl,
                onSuccess,
                onError
            )
        } else {
            val bypassApi = API.create(GslBypassAPI::class)
            val roomId = GslGlobalConfigurator.getInstance().globalInfo.roomId
            bypassApi.getAIScript(roomId).subscribe(object : SingleObserver<GslScriptJsonBean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(dataJson: GslScriptJsonBean) {
                    dataJson.let {
                        // Only a non-empty URL starts the second request. Errors from that second
                        // stage reuse the same error codes as this stage, so callers cannot tell
                        // the two stages apart by code.
                        if (!it.url.isNullOrEmpty()) {
                            getRealScript(
                                it.url,
                                onSuccess,
                                onError
                            )
                        } else {
                            onError?.invoke(
                                GslException(
                                    GslErrorCode.GS_ERR_NETWORK_REQUEST_AI_SCRIPT_ISNULL,
                                    "获取AI脚本为空"
                                )
                            )
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    // 错误
                    GslSDKLog.e(e)
                    onError?.invoke(
                        e.asGslException(
                            GslErrorCode.GS_ERR_NETWORK_REQUEST_AI_SCRIPT,
                            "获取AI脚本数据失败"
                        )
                    )
                }
            })
        }
    }

    /**
     * 获取房间目前的互动信息
     */
    override fun getRoomInteractInfo(
        onSuccess: ((List<GslInteractInfoChangeBean>) -> Unit)?,
        onError: ((exception: GslException) -> Unit)?
    ) {
        val bypassApi = API.create(GslBypassAPI::class)
        val roomId = GslGlobalConfigurator.getInstance().globalInfo.roomId
        bypassApi.getAIInfo(roomId)
            .subscribe(object : SingleObserver<GslLiveAiInfosBean> {
                override fun onSuccess(data: GslLiveAiInfosBean) {
                    // The list is handed over exactly as the bean holds it, with no empty check,
                    // unlike the script requests.
                    onSuccess?.invoke(data.liveAiInfos)
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    // 错误
                    GslSDKLog.e(e)
                    onError?.invoke(
                        e.asGslException(
                            GslErrorCode.GS_ERR_NETWORK_REQUEST_ROOM_INTERACT_INFO,
                            "获取房间互动信息失败"
                        )
                    )
                }
            })
    }

    /**
     * Both callers in this file pass a non-empty URL, so the empty-string fallback below is not
     * reached from them.
     */
    private fun getRealScript(
        scriptUrl: String?,
        onSuccess: ((List<Script>) -> Unit)?,
        onError: ((exception: GslException) -> Unit)?
    ) {
        val bypassApi = API.create(GslBypassAPI::class)
        bypassApi.getRealScript(
            path = scriptUrl ?: ""
        ).subscribe(object : SingleObserver<List<Script>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(realBean: List<Script>) {
                // An empty list is reported with the same "script is null" code used when the room
                // has no script URL.
                if (realBean.isNotEmpty()) {
                    // Only the first script is stamped with the URL it was downloaded from, so
                    // later elements keep whatever scriptPath the response gave them.
                    realBean[0].scriptPath = scriptUrl ?: ""
                    onSuccess?.invoke(realBean)
                } else {
                    onError?.invoke(
                        GslException(
                            GslErrorCode.GS_ERR_NETWORK_REQUEST_AI_SCRIPT_ISNULL,
                            "获取AI脚本为空"
                        )
                    )
                }
            }

            override fun onError(e: Throwable) {
                // 错误
                GslSDKLog.e(e)
                onError?.invoke(
                    e.asGslException(
                        GslErrorCode.GS_ERR_NETWORK_REQUEST_AI_SCRIPT,
                        "获取AI脚本数据失败"
                    )
                )
            }
        })
    }

    /**
     * 初始化
     */
    override fun initialize() {
        // Both signal subscriptions are made before onInitialized, so the caller is already
        // listening when it is told the manager is ready.
        IGslSignalManager.registerMessageHandler(
            GslLiveSignalMessageType.SCRIPT_LOCK_NOTICE,
            scriptLockNoticeHandler
        )
        IGslSignalManager.registerMessageHandler(
            GslLiveSignalMessageType.INTERACT_INFO_CHANGE,
            interactInfoChangeHandler
        )
        mEventHandler?.onInitialized()
    }

    override fun release() {
        // 取消监听信号量消息
        IGslSignalManager.unregisterMessageHandler(
            GslLiveSignalMessageType.SCRIPT_LOCK_NOTICE,
            scriptLockNoticeHandler
        )
        // 取消监听信号量消息
        IGslSignalManager.unregisterMessageHandler(
            GslLiveSignalMessageType.INTERACT_INFO_CHANGE,
            interactInfoChangeHandler
        )

        // Handlers are cleared only after unsubscribing, which is the opposite order to the bypass
        // manager's release.
        mMessageHandler = null
        mEventHandler = null
    }

}
