/*
 * Shows a gold-coin counter inside the plugin container tagged "gold_coin_tag" and keeps its
 * number current. setInitialGoldCoinCount writes a starting value straight to the TextView if the
 * view exists. Otherwise it keeps the value in initGoldCount, and pluginParentViewIdentifier
 * applies it when it builds the view, so either call may come first. Later "addcoins" messages add
 * their value to the number shown.
 */
package com.callerex.gsl.gsl_saas.plugin.gold

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.show
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.bean.PluginParams
import com.callerex.gsl.gsl_saas.plugin.BasePlugin
import com.callerex.gsl.gsl_saas.plugin.PluginMessage
import com.callerex.gsl.gsl_saas.utils.GslSaasLog

/**
 * 金币数量插件
 */

class GoldPlugin : BasePlugin() {
    companion object {
        const val MOD = "GoldPlugin"
        /**
         * One shared instance is created on first access, under a lock.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { GoldPlugin() }
    }

    var coinLL: FrameLayout? = null
    var tv_gold_count: TextView? = null
    /**
     * -1 marks that no starting count has been set yet.
     */
    var initGoldCount: Int? = -1
    override fun pluginParentViewIdentifier(
        context: Context,
        params: PluginParams,
        vararg pluginContainers: FrameLayout
    ) {
        super.pluginParentViewIdentifier(context, params, *pluginContainers)

        if (pluginContainers.isEmpty()) return

        var nothingFounded = true
        for (container in pluginContainers) {
            if ("gold_coin_tag" == container.tag) {
                coinLL = container
                nothingFounded = false
                break
            }
        }
        // Without a tagged container the view is never built, so tv_gold_count stays null and
        // later starting counts go to initGoldCount.
        if (nothingFounded) return
        coinLL?.let {
            it.show()
        }

        // Clearing the container first keeps a repeated call from stacking a second counter view.
        coinLL?.removeAllViews()
        View.inflate(context, R.layout.gsl_saas_plugin_goldcoin, null)
            .apply {
                tv_gold_count = findViewById(R.id.tv_gold_count)
                coinLL?.addView(this)
            }

        // 视图创建前已设置过金币值时，此时需补充渲染金币值
        if (initGoldCount!! > -1) {
            tv_gold_count?.text = "$initGoldCount"
        }
    }

    override fun release() {
        coinLL = null
        tv_gold_count = null
    }

    override val pluginName: String get() {
        return "pluginGold"
    }

    override fun onReceiveMessage(msg: PluginMessage) {
        GslSaasLog.d("GoldPlugin onReciveMessage:$msg")
        GslBuriedPointExpress.post(MOD, "coinChanged", "coin" to msg.toString())
        // Posting runs the update on the container's UI thread, and while coinLL is null the view
        // is left unchanged. For example, shown text "10" and value 5 give "15". Both must parse
        // as integers.
        coinLL?.post {
            if (msg.type == "addcoins") {
                tv_gold_count?.text =
                    tv_gold_count?.text?.toString()?.toInt()?.let { msg.value.toString().toInt()+it }?.toString()
            }
        }
    }

    fun setInitialGoldCoinCount(initCount: Int) {
        GslBuriedPointExpress.post(MOD, "setInitialGoldCoinCount", "coin" to initCount)
        GslSaasLog.d("setInitialGoldCoinCount:$initCount,,,,tv_gold_count:$tv_gold_count")
        // 前台有调过 startPlugins,正常渐变
        if (null != tv_gold_count) {
            tv_gold_count?.text = "$initCount"
        } else {
            // After release nulls tv_gold_count, a new count is held here until the view is built
            // again.
            initGoldCount = initCount
        }
        GslBuriedPointExpress.post(MOD, "coin.onChanged", "coin" to initCount)

    }


}
