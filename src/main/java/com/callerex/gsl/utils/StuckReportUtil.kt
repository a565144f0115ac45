/*
 * Turns a stream of per-sample down/up packet-loss rates into a fixed-length stuck mark window and
 * reports the window when it holds a long enough stuck run. dealStreamInfo is the only entry
 * point: it does nothing until config is set, and it appends one 0/1 mark per call until
 * collectLen marks exist. The next call evaluates the window through combineMarks and dealMarks,
 * and that call's sample is not added. The window is then either reported or discarded, and reseat
 * clears all counters either way. Separately, runs of consecutive down-loss or up-loss samples
 * notify the listener on the main thread.
 */
package com.callerex.gsl.utils

import android.os.Looper
import android.text.TextUtils
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.common.utils.getMainHandler
import com.callerex.gsl.manager.room.beans.Config

/**
 * 标记卡顿与上报
 */
class StuckReportUtil {

    /**
     * 缓存卡顿流信息
     */
    private val mStuckInfos = arrayListOf<Int>()

    /**
     * 卡顿信息连续计数
     */
    private val continueStuckCountList = arrayListOf<Int>()

    /**
     * 默认的卡顿标记
     */
    private var defMarks = ""

    /**
     * 卡顿的总次数
     */
    private var mTotalStuckCount = 0

    /**
     * 连续卡顿次数计数
     */
    private var mLossStuckCount = 0

    /**
     * 连续下行丢包计数
     */
    private var maxRemoteDownStuckCount = 0

    /**
     * 连续上行丢包计数
     */
    private var maxLocalUpStuckCount = 0

    /**
     * 流监听
     */
    private var mStreamStuckListener: StreamStuckListener? = null

    // 高思线上标识
    var isGsLiveOnLine = false

    var config: Config? = null

    /**
     * 处理回调的流信息
     */
    fun dealStreamInfo(downLoss: Int, upLoss: Int) {
        val config = this.config
        if (null == config) return
        GslSDKLog.d("下行丢包率：$downLoss%" + "|上行丢包率：$upLoss%")
        // 默认卡顿标记为空时按采集长度生成
        if (TextUtils.isEmpty(defMarks)) {
            val sb = StringBuilder()
            for (i in 0 until config.collectLen) sb.append("0")
            defMarks = sb.toString()
        }
        // 统计阈值
        if (mStuckInfos.size < config.collectLen) {
            addMark(config, downLoss, upLoss)
            return
        }
        val marks = combineMarks()
        dealMarks(config, marks)
    }

    /**
     * 增加卡顿标记
     */
    private fun addMark(config: Config, downLoss: Int, upLoss: Int) {
        // Down loss takes priority. Any nonzero downLoss marks the sample stuck even when upLoss
        // is also high.
        if (downLoss > 0) {
            dealWithRemoteDownStuck(config)
            mStuckInfos.add(1)
            return
        }
        // Up loss counts only when isGsLiveOnLine is true and upLoss is above 5; otherwise the
        // sample is clean.
        if (isGsLiveOnLine && upLoss > 5) {
            dealWithLocalUpStuck(config)
            mStuckInfos.add(1)
            return
        }
        // A clean sample breaks both consecutive runs.
        maxRemoteDownStuckCount = 0
        maxLocalUpStuckCount = 0
        mStuckInfos.add(0)
    }

    /**
     * 连续远程下行数据卡顿
     */
    private fun dealWithRemoteDownStuck(config: Config) {
        // Only consecutive down-loss samples are counted, because dealWithLocalUpStuck zeroes this
        // counter. With notifyOnConsequent.remote=3, the 3rd, 6th, 9th… consecutive sample fires
        // onRemoteDownStuck, since the counter restarts after each notification.
        maxRemoteDownStuckCount++
        val notifyInfo = config.notifyOnConsequent
        if (null != notifyInfo && maxRemoteDownStuckCount >= notifyInfo.remote) {
            // The listener always runs on the main thread: it is posted there from other threads
            // and called directly when already on it.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                getMainHandler().post { mStreamStuckListener?.onRemoteDownStuck() }
            } else {
                mStreamStuckListener?.onRemoteDownStuck()
            }
            maxRemoteDownStuckCount = 0
        }
        maxLocalUpStuckCount = 0
    }

    /**
     * 连续本地上行数据卡顿
     */
    private fun dealWithLocalUpStuck(config: Config) {
        maxLocalUpStuckCount++
        val notifyInfo = config.notifyOnConsequent
        if (null != notifyInfo && maxLocalUpStuckCount >= notifyInfo.local) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                getMainHandler().post { mStreamStuckListener?.onLocalUpStuck() }
            } else {
                mStreamStuckListener?.onLocalUpStuck()
            }
            maxLocalUpStuckCount = 0
        }
        maxRemoteDownStuckCount = 0
    }

    /**
     * 组装标记
     */
    private fun combineMarks(): String {
        val sb = StringBuilder()
        for (i in mStuckInfos) sb.append("$i")
        return sb.toString()
    }

    /**
     * 处理标记转换为次数
     */
    private fun dealMarks(config: Config, marks: String) {
        // This converts marks into running run-lengths. For [0,1,1,0,1], the list becomes
        // [0,1,2,0,1] and mTotalStuckCount becomes 3.
        for (stuck in mStuckInfos) {
            if (stuck == 1) {
                mLossStuckCount += 1
                mTotalStuckCount += 1
            } else {
                mLossStuckCount = 0
            }
            continueStuckCountList.add(mLossStuckCount)
        }

        val continuousIndexes =
                continueStuckCountList.filter { it >= config.uploadOnConsequent }
        // The window is dropped without reporting if it has no stuck marks or if no run reaches
        // uploadOnConsequent. For example, with the list [0,1,2,0,1] and a threshold of 2, the
        // window is reported; with a threshold of 3, it is dropped.
        if (defMarks == marks || continueStuckCountList.isEmpty() || continuousIndexes.isEmpty()) {
            reseat()
            return
        }

        report(marks)
    }

    /**
     * 上报卡顿
     */
    private fun report(marks: String) {
        // After sorting, last() is the longest run. Both counts are multiplied by 1000, so a total
        // of 3 and a longest run of 2 are sent as "3000" and "2000".
        continueStuckCountList.sort()
        GslSDKLog.d(
                "StuckReport: 开始上报卡顿" + "total=" + (mTotalStuckCount * 1000).toString() +
                        " maxConsequent=" + (continueStuckCountList.last() * 1000).toString() +
                        " stuckOverview=" + marks
        )

        val map = mutableMapOf(
                "total" to (mTotalStuckCount * 1000).toString(),
                "maxConsequent" to (continueStuckCountList.last() * 1000).toString(),
                "stuckOverview" to marks
        )
        GslBuriedPointExpress.post("live", "stuck", map)
        GslSDKLog.d("StuckReport: 卡顿上报完成")
        reseat()
    }

    /**
     * 数据重置
     */
    private fun reseat() {
        // This clears the per-window state so the next window starts empty. defMarks and the
        // listener are kept.
        mStuckInfos.clear()
        continueStuckCountList.clear()
        maxRemoteDownStuckCount = 0
        maxLocalUpStuckCount = 0
        mLossStuckCount = 0
        mTotalStuckCount = 0
        GslSDKLog.d("StuckReport: 重置成功")
    }

    fun setOnStreamStuckListener(listener: StreamStuckListener) {
        this.mStreamStuckListener = listener
    }

}
