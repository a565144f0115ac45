/*
 * Describes one whiteboard: its id, name and type, its page count, its current page by index and
 * by id, and whether it is the active board.
 */
package com.callerex.gaosil.stage.model.whiteboard

/**
 * 白板信息
 */
class GslWhiteBoardInfo {
    var whiteboardId: String = ""
    var name: String = ""
    var type: String = ""
    var pageCount: Int = 0
    var currentPageIndex: Int = 0
    var currentPageId: String = ""
    var isCurrent: Boolean = false

    override fun toString(): String {
        return "GslWhiteBoardInfo(whiteboardId='$whiteboardId', name='$name', type='$type', pageCount=$pageCount, currentPageIndex=$currentPageIndex, currentPageId='$currentPageId', isCurrent=$isCurrent)"
    }
}
