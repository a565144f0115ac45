package com.callerex.gaosil.stage.base

import android.view.ViewGroup
import com.callerex.gaosil.signal.GslSignalCenter

/**舞台接口定义*/
interface IStageManager {



    /**
     * 初始化舞台 Manager
     */
    fun init( gslSignalCenter: GslSignalCenter, stageContainer: ViewGroup, stageListener: GslStageListener?)

    /**
     * 获取课件列表
     */
    fun getCourseWareResource()

    /**
     * 获取课件当前信息
     */
    fun getCourseCurInfo()

    /**
     * 获取舞台当前信息
     */
    fun getStageCurInfo()

    /**
     * 获取白板当前信息
     */
    fun getCurWhiteboardInfo()

    /**
     * 获取可用白板列表信息
     */
    fun getWhiteboardResource()

     /**
     * 退出舞台
     */
     fun exitStage()



}
