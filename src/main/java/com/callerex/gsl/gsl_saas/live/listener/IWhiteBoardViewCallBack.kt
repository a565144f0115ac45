package com.callerex.gsl.gsl_saas.live.listener

/**
 * 课件/白板区域的点击与全屏切换回调
 */
interface IWhiteBoardViewCallBack {
    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    fun onFullScreenStatusChange(isFullScreen: Boolean) {}

    fun onClick() {}

    fun onDoubleClick() {}

    fun onWebViewSurfaceChange(left: Int, top: Int, right: Int, bottom: Int) {}
}
