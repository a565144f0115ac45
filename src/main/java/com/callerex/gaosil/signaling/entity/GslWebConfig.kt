package com.callerex.gaosil.signaling.entity

/**
 * 信令页面配置：useLocalResource 为 true 时页面的 js/css 由本地资源提供
 */
class GslWebConfig {
    /**
     * Defaults to false, so page assets load remotely unless this is set.
     */
    var useLocalResource: Boolean = false
}
