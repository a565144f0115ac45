package com.callerex.gaosil.stage.base

import com.callerex.gaosil.stage.model.GslCourseInfo
import com.callerex.gaosil.stage.model.GslStageInfo
import com.callerex.gaosil.stage.model.whiteboard.GslWbPageInfo
import com.callerex.gaosil.stage.model.whiteboard.GslWhiteBoardInfo

import java.util.ArrayList

/**舞台监听*/
interface GslStageListener {
    /**
     * 错误回调
     */
    fun onStageError(errCode: Int, errMsg: String)

    /**
     * 初始化舞台完成
     */
    fun onStageInitComplete()

    /**
     * 获取课件列表回调
     *
     * @param list 课件 C 列表
     */
    fun onReceiveCourseResource(list: ArrayList<GslCourseInfo>)

    /**
     * 获取白板资源列表回调
     */
    fun onReceiveWbResource(list: ArrayList<GslWhiteBoardInfo>)
    /**
     * 获该课件信息
     *
     * @param courseInfo 当前课件C 信息
     */
    fun onReceiveCourseCurInfo(courseInfo: GslCourseInfo)
    /**
     * 收到舞台信息回调
     *
     * @param stageInfo 舞台对象
     */
    fun onReceiveStageCurInfo(stageInfo: GslStageInfo)
    /**
     * 当前白板信息回调
     *
     * @param whiteBoardInfo 当前白板对象
     */
    fun onReceiveWbCurInfo(whiteBoardInfo: GslWhiteBoardInfo)

    /**
     * 课件即将切换成功的回调
     *
     * @param info 课件切换信息
     */
    fun onCoursewareWillChange(info: GslCourseInfo)

    /**
     * 课件切换成功的回调
     *
     * @param info 课件切换信息
     */
    fun onCoursewareChanged(info: GslCourseInfo)

    /**
     * 课件页即将切换完成的回调
     *
     * @param info 页面信息，
     */
    fun onCoursewarePageWillChange(info: GslCourseInfo)

    /**
     * 课件页切换完成的回调
     *
     * @param info 课件信息
     */
    fun onCoursewarePageChanged(info: GslCourseInfo)

    /**
     * 课件步骤即将切换的回调
     *
     * @param info 课件信息
     */
    fun onCoursewareStepWillChange(info: GslCourseInfo)

    /**
     * 课件步骤切换成功的回调
     *
     * @param info 课件信息，
     */
    fun onCoursewareStepChanged(info: GslCourseInfo)

    /**
     * 白板即将切换成功的回调，
     *
     * @param whiteBoardInfo 白板信息
     */
    fun onWhiteboardWillChange(whiteBoardInfo: GslWhiteBoardInfo)

    /**
     * 白板切换成功的回调
     *
     * @param whiteBoardInfo 白板信息
     */
    fun onWhiteboardChanged(whiteBoardInfo: GslWhiteBoardInfo)

    /**
     * 白板创建完成的回调
     *
     * @param whiteBoardInfo 白板信息
     */
    fun onWhiteboardCreated(whiteBoardInfo: GslWhiteBoardInfo)

    /**
     * 白板页新增成功的回调
     *
     * @param wbPageInfo 页面信息，提供 【onWhiteboardPageWillChange】方法调用编辑模式后，有新增白板的需求
     */
    fun onWhiteboardPageCreated(wbPageInfo: GslWbPageInfo)

    /**
     * 白板页即将切换成功的回调，此 方法为  【切换下一个】方法的被动触发回调
     *
     * @param wbPageInfo 页面信息
     */
    fun onWhiteboardPageWillChange(wbPageInfo: GslWbPageInfo)
    /**
     * 白板页切换成功的回调
     *
     * @param wbPageInfo 页面信息
     */
    fun onWhiteboardPageChanged(wbPageInfo: GslWbPageInfo)


}
