/*
 * Holds one whiteboard page: its id, its index, and whether it is current.
 */
package com.callerex.gaosil.stage.model.whiteboard

/**
 * 白板页信息
 */
class GslWbPageInfo {
    var pageId: String = ""
    var index: Int = 0
    var isCurrent: Boolean = false

    override fun toString(): String {
        return "GslWbPageInfo(pageId='$pageId', index=$index, isCurrent=$isCurrent)"
    }
}
