/*
 * Callback contract in which an implementer receives the clicked View for each of six live-page UI
 * actions, none returning a value.
 */
package com.callerex.gsl.gsl_saas.live.control

import android.view.View

interface IActByCloudEnjoyListener {

    /**聊天TabClick*/
    fun imTabOnClick(view: View)

    /**IMInput*/
    fun imInputOnClick(view: View)

    /**cloudEnjoy控制View*/
    fun controlInputView(view: View)

    /**热搜词点击*/
    fun hotWorldOnClick(view: View)

    //全屏点击
    fun fullScreenOnClick(view: View)

    /**私联客服*/
    fun sendPrivateOnClick(view: View)

}
