package com.callerex.gsl.gsl_saas.plugin.webview

/**
 * 互动题网页通过 JsBridge.message 发来的事件：type 为 CLOSE / RESPONSE
 */
data class WebEvent(
    val type: String? = null,
    val content: Content = Content()
) {
    /**
     * content defaults to an empty Content, so without one, action is null and coins is 0.
     */
    data class Content(
        /** USER_FINISHED、SIGNAL_FINISHED、ANSWER、ERROR */
        val action: String? = null,
        /** 答对获得的金币 */
        val coins: Int = 0
    )
}
