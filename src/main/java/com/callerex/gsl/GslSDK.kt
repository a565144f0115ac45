/*
 * Sets up the SDK for an application. init configures GslCommon, the API host, debug logging and
 * HTTP DNS, then registers activity lifecycle callbacks. A running count of started activities
 * drives the foreground and background events sent through GslBuriedPointExpress. setApiHost and
 * setDebugModel can also be called later to change those settings, and Configuration carries the
 * values that init starts from.
 */
package com.callerex.gsl

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.callerex.gsl.api.dns.GslHttpDnsManager
import com.callerex.gsl.api.interceptor.GslContractInterceptor
import com.callerex.gsl.common.GslCommon
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog

object GslSDK {
  val version: String
    get() = "5.2.2.9"
  internal var debug: Boolean = true
  internal lateinit var app: Application
  /**
   * Started activities minus stopped ones; 0 means no activity is visible.
   */
  private var activityAount: Int = 0

  /**
   * Passed to GslCommon as the buried-point blacklist during init.
   */
  internal val pointBlackList: ArrayList<String> = arrayListOf("Lenovo TB-J606F", "22081212C")

  /**
   * Uses a default Configuration, so debug is on.
   */
  fun init(application: Application) {
    this.init(application, Configuration())
  }

  fun init(application: Application, configuration: Configuration) {
    GslCommon.init(application)
      .addBuriPointBlackList(this.pointBlackList)
      .addIntercept(GslContractInterceptor)
      .debug(configuration.debug)
    // app is lateinit, so reading it before init runs throws UninitializedPropertyAccessException.
    GslSDK.app = application
    this.setApiHost(configuration.apiHost)
    this.setDebugModel(configuration.debug)
    // DNS预初始化
    GslHttpDnsManager.getInstance().init(application)
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
      }

      override fun onActivityStarted(activity: Activity) {
        // Example: A starts (0 to 1, posts onDidBecomeActive), B starts (2), A stops (1), B stops
        // (0, posts onDidEnterBackground). Switching activities posts nothing because the next one
        // starts before the previous one stops.
        if (activityAount == 0) {
          // 从后台回到前台
          GslBuriedPointExpress.post("system", "onDidBecomeActive")
        }
        activityAount += 1
        GslSDKLog.d("onActivityStarted activityAount:$activityAount--activity:$activity")
      }

      override fun onActivityResumed(activity: Activity) {
      }

      override fun onActivityPaused(activity: Activity) {
      }

      override fun onActivityStopped(activity: Activity) {
        activityAount -= 1
        GslSDKLog.d("onActivityStopped activityAount:$activityAount--activity:$activity")
        if (activityAount == 0) {
          // 进入后台
          GslBuriedPointExpress.post("system", "onDidEnterBackground")
        }
      }

      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
      }

      override fun onActivityDestroyed(activity: Activity) {
      }
    })
  }

  /**
   * 设置合同域名
   */
  fun setApiHost(host: String): GslSDK {
    GslCommon.apiHost(host)
    return this
  }

  /**
   * 设置 debug 模式
   *
   * @param debug true: 开启，false：关闭
   * 注意：release 包，请关闭
   */
  fun setDebugModel(debug: Boolean): GslSDK {
    // Updates logging, GslCommon and the SDK flag together so they agree.
    GslSDKLog.setLogEnable(debug)
    GslCommon.debug(debug)
    GslSDK.debug = debug
    return this
  }

  class Configuration {
    internal var debug: Boolean = true
    internal var apiHost: String = "http://203.0.113.10:44257/"

    fun setDebugModel(debug: Boolean): Configuration {
      this.debug = debug
      return this
    }

    fun setApiHost(apiHost: String): Configuration {
      this.apiHost = apiHost
      return this
    }
  }
}
