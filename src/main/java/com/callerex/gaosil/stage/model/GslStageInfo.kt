/*
 * Holds the current stage state in one object: the courseware page and step, plus the active
 * whiteboard's id, name, type, page count and current page. toString prints all fields for logs.
 */
package com.callerex.gaosil.stage.model

/**
 * 当前舞台信息：课件位置与白板位置（CURRENT_STAGE_INFO）
 */
class GslStageInfo {
    var stageId: String = ""
    var courseId: Int = 0
    var courseCurrentPageNum: Int = 0
    var courseCurrentStepNum: Int = 0
    var wbCurrentPageId: String = ""
    var wbCurrentPageIndex: Int = 0
    var wbId: String = ""
    var wbName: String = ""
    var wbPageCount: Int = 0
    var wbType: String = ""

    override fun toString(): String {
        return "GslStageInfo(stageId='$stageId', courseId=$courseId, courseCurrentPageNum=$courseCurrentPageNum, courseCurrentStepNum=$courseCurrentStepNum, wbCurrentPageId='$wbCurrentPageId', wbCurrentPageIndex=$wbCurrentPageIndex, wbId='$wbId', wbName='$wbName', wbPageCount=$wbPageCount, wbType='$wbType')"
    }
}
