/*
 * Holds process-wide SDK settings in a singleton set up through chained calls, each of which
 * returns the object. debug needs init to have stored the Application first. debug updates the log
 * switch and, only when an Application is present, rebuilds the GslExpress delegate with an SQLite
 * collector and a debug or release report worker. Calling debug before init changes logging but
 * sets up no collection.
 */
package com.callerex.gsl.common

import android.app.Application
import com.callerex.gsl.api.API
import com.callerex.gsl.common.express.GslBuriedPointReportWorker
import com.callerex.gsl.common.express.GslExpress
import com.callerex.gsl.common.express.GslExpressSQLiteCollector
import com.callerex.gsl.common.util.GslCommonLog
import okhttp3.Interceptor

/**
 * 公共模块
 */
object GslCommon {

    internal var app: Application? = null

    var enterRoom = false

    internal var debug: Boolean = true

    internal var interceptArr: ArrayList<Interceptor> = arrayListOf()

    internal var buriPointBlackList: ArrayList<String> = arrayListOf()

    /**
     * 必须实现，使用Application.
     */
    fun init(application: Application): GslCommon {
        this.app = application
        return this
    }

    /**
     * 添加自定义拦截器.
     */
    fun addIntercept(vararg interceptor: Interceptor): GslCommon {
        // Duplicates are skipped by equality, so adding the same interceptor twice keeps one
        // entry.
        interceptor.forEach {
            if (!interceptArr.contains(it)) interceptArr.add(it)
        }
        return this
    }

    /**
     * 替换默认host域名。未以"/"结尾时自动补全
     */
    fun apiHost(domain: String): GslCommon {
        // For example, "host" becomes "host/", while "host/" is passed unchanged.
        API.reset(if (domain.endsWith("/")) domain else "$domain/")
        return this
    }

    /**
     * 添加埋点黑名单
     */
    fun addBuriPointBlackList(list: List<String>): GslCommon {
        list.forEach {
            if (!buriPointBlackList.contains(it)) {
                buriPointBlackList.add(it)
            }
        }
        return this
    }

    fun debug(debugEnable: Boolean): GslCommon {
        this.debug = debugEnable
        GslCommonLog.LOG_ENABLE = debugEnable
        if (app != null) {
            initGslExpress()
        }
        return this
    }

    private fun initGslExpress() {
        // Cycle and idle are in milliseconds, 60,000 and 120,000.
        val cycle = 1 * 60 * 1000L  // 收集周期
        val idle = 2 * 60 * 1000L   // 闲置时长，超过此时长，则释放资源
        val size = 3000
        val threshold = 30          // 一次处理的条数阈值
        val debug = debug
        GslExpress.setDelegate(
            GslExpress.Builder()
                .setReleaseIdle(idle)
                .setCollectCycle(cycle)
                .setFreeToSize(size)
                .setHandleThreshold(threshold)
                .setCollector(GslExpressSQLiteCollector(app!!))
                .setWorker(if (debug) GslBuriedPointReportWorker.Debug() else GslBuriedPointReportWorker.Release())
                .build()
        )
    }
}
