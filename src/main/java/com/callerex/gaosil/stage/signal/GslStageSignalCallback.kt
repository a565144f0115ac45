/*
 * Turns stage signalling messages about courseware and whiteboards into model objects and passes
 * them to the stage manager's listener. When the signal connection comes up, it asks the manager's
 * signal centre to start stage initialisation; the STAGE_INIT_SUCCESS reply sets the flag that
 * stops later connections from starting it again. Each message with parent type 9999 is routed by
 * its sub-type string. Its JSON content is read directly, or through one of the three private
 * parsers, which re-parse nested JSON text. Signal errors and stage ERROR messages both reach the
 * listener through onStageError.
 */
package com.callerex.gaosil.stage.signal

import com.callerex.gaosil.common.GsLiveLog
import com.callerex.gaosil.signaling.IGslSignalCallBack
import com.callerex.gaosil.signaling.entity.Signal
import com.callerex.gaosil.stage.GslStageManager
import com.callerex.gaosil.stage.model.GslCourseInfo
import com.callerex.gaosil.stage.model.GslStageInfo
import com.callerex.gaosil.stage.model.whiteboard.GslWbPageInfo
import com.callerex.gaosil.stage.model.whiteboard.GslWhiteBoardInfo

import org.json.JSONObject

/**
 * 课件白板信令回调：解析舞台信令并通知舞台监听器
 **/
internal class GslStageSignalCallback(manager: GslStageManager) : IGslSignalCallBack {

    /**
     * Shared by every handler: the signal centre is read from it on connect, and the listener is
     * read from it on every dispatch, so a listener set later is picked up by the next message.
     */
    private var glsStageManager: GslStageManager = manager

    /**
     * Becomes true only when STAGE_INIT_SUCCESS arrives. Until then, each successful connection
     * asks again for stage initialisation.
     */
    private var isInit = false

    /**
     * A disconnect (false) does nothing. If the signal centre is null, the safe call skips
     * initialisation without any error.
     */
    override fun onSignalConnected(isConnected: Boolean) {
        if (isConnected && !isInit) {
            GsLiveLog.e("onSignalConnected 完成=开始 initStage")
            glsStageManager.mGslSignalCenter?.initStage()
        }
    }

    /**
     * Every signal is logged, but only parent type 9999 is parsed. Any other parent type, and any
     * sub-type not listed below, is ignored silently.
     */
    override fun onSignalReceived(entity: Signal) {
        GsLiveLog.e("onSignalReceived=" + entity.parentType + "_" + entity.subType + "_" + entity.content)
        // 9999 为课件白板流程通知
        if (entity.parentType == 9999) {
            val content = entity.content
            // The content must be a JSON object string. Null content becomes an empty object, so
            // every later opt read returns its default: "" for strings, 0 for ints and false for
            // booleans.
            val json = if (content == null) JSONObject() else JSONObject(content as String)
            val subType: String? = entity.subType
            subType ?: return
            when (subType) {
                "STAGE_INIT_SUCCESS" -> {
                    isInit = true
                    glsStageManager.gslStageListener?.onStageInitComplete()
                }
                "CURRENT_STAGE_INFO" -> {
                    // The payload must hold stageInfo with both a courseware and a whiteboard
                    // object. Fields from the two are flattened into a single GslStageInfo.
                    val stageInfo = json.optJSONObject("stageInfo")
                    val stageCourseware = stageInfo.optJSONObject("courseware")
                    val stageWb = stageInfo.optJSONObject("whiteboard")

                    val info = GslStageInfo()
                    info.stageId = stageCourseware.optString("stageId")
                    info.courseId = stageCourseware.optInt("currentCoursewareId")
                    info.courseCurrentPageNum = stageCourseware.optInt("currentCoursewarePageNum")
                    info.courseCurrentStepNum = stageCourseware.optInt("currentCoursewareStepNum")
                    info.wbCurrentPageId = stageWb.optString("currentPageId")
                    info.wbCurrentPageIndex = stageWb.optInt("currentPageIndex")
                    info.wbId = stageWb.optString("id")
                    info.wbName = stageWb.optString("name")
                    info.wbPageCount = stageWb.optInt("pageCount")
                    info.wbType = stageWb.optString("type")
                    glsStageManager.gslStageListener?.onReceiveStageCurInfo(info)
                }
                "CURRENT_COURSEWARE_INFO" -> {
                    // Current-courseware fields come from the "message" object. Its "id" key maps
                    // to courseId.
                    val courseware = json.optJSONObject("message")
                    val info = GslCourseInfo()
                    info.stageId = courseware.optString("stageId")
                    info.courseId = courseware.optInt("id")
                    info.courseName = courseware.optString("name")
                    info.fileType = courseware.optString("fileType")
                    info.solution = courseware.optString("solution")
                    info.platform = courseware.optString("platform")
                    info.currentPageNum = courseware.optInt("currentPageNum")
                    info.currentStepNum = courseware.optInt("currentStepNum")
                    info.totalPageCount = courseware.optInt("totalPageCount")
                    info.currentPageTotalStepCount = courseware.optInt("currentPageTotalStepCount")
                    glsStageManager.gslStageListener?.onReceiveCourseCurInfo(info)
                }
                "CURRENT_WHITEBOARD_INFO" -> {
                    val wb = json.optJSONObject("whiteboardInfo")
                    val info = GslWhiteBoardInfo()
                    info.whiteboardId = wb.optString("id")
                    info.name = wb.optString("name")
                    info.type = wb.optString("type")
                    info.pageCount = wb.optInt("pageCount")
                    info.currentPageIndex = wb.optInt("currentPageIndex")
                    info.currentPageId = wb.optString("currentPageId")
                    info.isCurrent = wb.optBoolean("isCurrent")
                    glsStageManager.gslStageListener?.onReceiveWbCurInfo(info)
                }
                "WHITEBOARD_RESOURCES" -> {
                    // Each array entry is read with the same keys as CURRENT_WHITEBOARD_INFO. An
                    // empty array still reaches the listener, as an empty list.
                    val array = json.optJSONArray("whiteboardResources")
                    val list: ArrayList<GslWhiteBoardInfo> = ArrayList()
                    for (i in 0 until array.length()) {
                        val wb = array.getJSONObject(i)
                        val info = GslWhiteBoardInfo()
                        info.whiteboardId = wb.optString("id")
                        info.name = wb.optString("name")
                        info.type = wb.optString("type")
                        info.pageCount = wb.optInt("pageCount")
                        info.currentPageIndex = wb.optInt("currentPageIndex")
                        info.currentPageId = wb.optString("currentPageId")
                        info.isCurrent = wb.optBoolean("isCurrent")
                        list.add(info)
                    }
                    glsStageManager.gslStageListener?.onReceiveWbResource(list)
                }
                "COURSEWARE_RESOURCES" -> {
                    // The list sits under message.list. Only id, name, platform, solution and
                    // fileType are copied here, so stageId and the page and step counters are not
                    // set on these entries.
                    val courseware = json.optJSONObject("message")
                    val array = courseware.optJSONArray("list")
                    val list: ArrayList<GslCourseInfo> = ArrayList()
                    for (i in 0 until array.length()) {
                        val course = array.getJSONObject(i)
                        val info = GslCourseInfo()
                        info.courseId = course.optInt("id")
                        info.courseName = course.optString("name")
                        info.platform = course.optString("platform")
                        info.solution = course.optString("solution")
                        info.fileType = course.optString("fileType")
                        list.add(info)
                    }
                    glsStageManager.gslStageListener?.onReceiveCourseResource(list)
                }
                "COURSEWARE_PAGE_WILLCHANGE" -> {
                    // optString returns a nested object as its JSON text, which transformData
                    // parses again. For example, {"message":{"id":5,"currentPageNum":3}} yields
                    // courseId 5 and currentPageNum 3, with stageId "" and currentStepNum 0. The
                    // four courseware page, step and change branches below follow the same path.
                    val message = json.optString("message")
                    glsStageManager.gslStageListener?.onCoursewarePageWillChange(transformData(message))
                }
                "COURSEWARE_STEP_WILLCHANGE" -> {
                    val message = json.optString("message")
                    glsStageManager.gslStageListener?.onCoursewareStepWillChange(transformData(message))
                }
                "COURSEWARE_STEP_CHANGED" -> {
                    val message = json.optString("message")
                    glsStageManager.gslStageListener?.onCoursewareStepChanged(transformData(message))
                }
                "COURSEWARE_PAGE_CHANGED" -> {
                    val message = json.optString("message")
                    glsStageManager.gslStageListener?.onCoursewarePageChanged(transformData(message))
                }
                "COURSEWARE_WILLCHANGE" -> {
                    val message = json.optString("message")
                    glsStageManager.gslStageListener?.onCoursewareWillChange(transformData(message))
                }
                "COURSEWARE_CHANGED" -> {
                    val message = json.optString("message")
                    glsStageManager.gslStageListener?.onCoursewareChanged(transformData(message))
                }
                "WHITEBOARD_PAGE_CREATE" -> {
                    // The page object's JSON text goes to transWbPageData, so its "id" key becomes
                    // pageId.
                    val pageInfo = json.optString("pageInfo")
                    glsStageManager.gslStageListener?.onWhiteboardPageCreated(transWbPageData(pageInfo))
                }
                "WHITEBOARD_CREATE" -> {
                    val whiteboardInfo = json.optString("whiteboardInfo")
                    glsStageManager.gslStageListener?.onWhiteboardCreated(transWbData(whiteboardInfo))
                }
                "WHITEBOARD_WILL_CHANGE" -> {
                    // Here parsing happens only when a listener exists, unlike the courseware
                    // branches, which parse before the listener is checked. The "will change"
                    // event reports the oldInfo object nested inside whiteboardInfo.
                    glsStageManager.gslStageListener?.let { listener ->
                        val whiteboardInfo = json.optString("whiteboardInfo")
                        val oldInfo = JSONObject(whiteboardInfo).optString("oldInfo")
                        listener.onWhiteboardWillChange(transWbData(oldInfo))
                    }
                }
                "WHITEBOARD_CHANGED" -> {
                    // The "changed" event reports currentInfo, which is the new state, whereas the
                    // will-change branch reports oldInfo.
                    glsStageManager.gslStageListener?.let { listener ->
                        val whiteboardInfo = json.optString("whiteboardInfo")
                        val currentInfo = JSONObject(whiteboardInfo).optString("currentInfo")
                        listener.onWhiteboardChanged(transWbData(currentInfo))
                    }
                }
                "WHITEBOARD_PAGE_CHANGED" -> {
                    // This works like the whiteboard change pair, one level down. PAGE_CHANGED
                    // reports pageInfo.currentInfo, and PAGE_WILL_CHANGE reports pageInfo.oldInfo.
                    glsStageManager.gslStageListener?.let { listener ->
                        val pageInfo = json.optString("pageInfo")
                        val currentInfo = JSONObject(pageInfo).optString("currentInfo")
                        listener.onWhiteboardPageChanged(transWbPageData(currentInfo))
                    }
                }
                "WHITEBOARD_PAGE_WILL_CHANGE" -> {
                    glsStageManager.gslStageListener?.let { listener ->
                        val pageInfo = json.optString("pageInfo")
                        val oldInfo = JSONObject(pageInfo).optString("oldInfo")
                        listener.onWhiteboardPageWillChange(transWbPageData(oldInfo))
                    }
                }
                "ERROR" -> {
                    val message = json.optString("message")
                    // Stage errors sent in the signal are always reported with the fixed code
                    // -2002 and the message text. Transport errors in onSignalError keep their own
                    // code.
                    glsStageManager.gslStageListener?.onStageError(-2002, message)
                }
            }
        }
    }

    // 解析课件状态 JSON 字符串
    private fun transformData(message: String): GslCourseInfo {
        val json = JSONObject(message)
        val info = GslCourseInfo()
        info.stageId = json.optString("stageId")
        info.courseId = json.optInt("id")
        info.currentPageNum = json.optInt("currentPageNum")
        info.currentStepNum = json.optInt("currentStepNum")
        info.totalPageCount = json.optInt("totalPageCount")
        info.currentPageTotalStepCount = json.optInt("currentPageTotalStepCount")
        return info
    }

    /**
     * Maps a whiteboard JSON string onto GslWhiteBoardInfo using the same keys as the inline
     * whiteboard branches, with "id" becoming whiteboardId. Missing keys fall back to the opt
     * defaults.
     */
    private fun transWbData(message: String): GslWhiteBoardInfo {
        val json = JSONObject(message)
        val info = GslWhiteBoardInfo()
        info.whiteboardId = json.optString("id")
        info.name = json.optString("name")
        info.type = json.optString("type")
        info.pageCount = json.optInt("pageCount")
        info.currentPageIndex = json.optInt("currentPageIndex")
        info.currentPageId = json.optString("currentPageId")
        info.isCurrent = json.optBoolean("isCurrent")
        return info
    }

    /**
     * Maps a page JSON string onto GslWbPageInfo. The "id" key goes to pageId, "index" to index
     * and "isCurrent" to isCurrent, with 0 or false when a key is absent.
     */
    private fun transWbPageData(pageInfo: String): GslWbPageInfo {
        val json = JSONObject(pageInfo)
        val info = GslWbPageInfo()
        info.pageId = json.optString("id")
        info.index = json.optInt("index")
        info.isCurrent = json.optBoolean("isCurrent")
        return info
    }

    /**
     * Stage handling does not depend on user membership events, so joins are ignored.
     */
    override fun onSignalUserJoin(userFlag: String, groupFlag: String, role: String, bodyMessage: String) {
        // do nothing here
    }

    /**
     * Leaves are ignored for the same reason as joins.
     */
    override fun onSignalUserLeave(
        userId: String,
        groupFlag: String,
        role: String,
        bodyMessage: String
    ) {
        // do nothing here
    }

    /**
     * Passes signal-layer errors to the stage listener unchanged. Nothing happens if no listener
     * is set.
     */
    override fun onSignalError(code: Int, msg: String) {
        glsStageManager.gslStageListener?.onStageError(code, msg)
    }
}
