/*
 * Keeps one lazily created stage manager that forwards stage queries to a bound signal center.
 * init must succeed first: it binds the center, stores the listener, attaches the view container
 * and installs a callback wrapping this manager. exitStage ends the session and unbinds the
 * center, so later queries do nothing until a new bind or init.
 */
package com.callerex.gaosil.stage

import android.view.ViewGroup
import com.callerex.gaosil.signal.GslSignalCenter
import com.callerex.gaosil.stage.base.GslStageErrorCode
import com.callerex.gaosil.stage.base.GslStageListener
import com.callerex.gaosil.stage.base.IStageManager
import com.callerex.gaosil.stage.signal.GslStageSignalCallback

/**
 * 舞台管理类
 */
class GslStageManager private constructor() : IStageManager {

    companion object {
        private var gslStageManager: GslStageManager? = null
            /**
             * The first call creates the instance, and later calls return that same object.
             */
            fun getInstance(): GslStageManager {
                if (gslStageManager == null) {
                    gslStageManager = GslStageManager()
                }
                // The field was set just above, and nothing in this class clears it.
                return gslStageManager!!
            }
    }

    //信令
    var mGslSignalCenter: GslSignalCenter? = null

    //舞台监听
    var gslStageListener: GslStageListener? = null

    /**
    绑定/重新绑定 信令代理
     */
    fun bindSignal(centerGsl: GslSignalCenter) {
        // Replaces any earlier center without exiting it, so queries go to whichever center was
        // bound last.
        mGslSignalCenter = centerGsl
    }

    /**
     * Setup runs only when the bridge reports isInit() true; on failure, any earlier center and
     * listener stay in place.
     */
    override fun init(
        gslSignalCenter: GslSignalCenter,
        stageContainer: ViewGroup,
        stageListener: GslStageListener?
    ) {
        // If the bridge is null, ERROR_SIGNAL_PARAMS is reported
        // to the listener.
        if (gslSignalCenter.signalingBridge?.isInit() == true) {
            //绑定信令
            bindSignal(gslSignalCenter)
            //绑定监听
            gslStageListener = stageListener
            //绑定视图容器
            mGslSignalCenter?.attachContainer(stageContainer)
            //设置内部信令监听回调
            mGslSignalCenter?.setStageSignalListener(GslStageSignalCallback(this))

        } else {
            // The listener is nullable, so with no listener this failure goes unreported.
            stageListener?.onStageError(GslStageErrorCode.ERROR_SIGNAL_PARAMS, "信令尚未初始化完成,无法初始化舞台")
        }
    }

    /**
     * Each query returns nothing itself, and it does nothing while no center is bound.
     */
    override fun getCourseWareResource() {
        mGslSignalCenter?.getCourseWareResource()
    }

    override fun getCourseCurInfo() {
        mGslSignalCenter?.getCurrentInfo()
    }

    override fun getStageCurInfo() {
        mGslSignalCenter?.getCurrentStageInfo()
    }

    override fun getCurWhiteboardInfo() {
        mGslSignalCenter?.getCurWhiteboardInfo()
    }

    override fun getWhiteboardResource() {
        mGslSignalCenter?.getWhiteboardResource()
    }

    override fun exitStage() {
        mGslSignalCenter?.exit()
        // Clearing the reference turns later queries into no-ops, but the stage listener is kept.
        mGslSignalCenter = null
    }

}
