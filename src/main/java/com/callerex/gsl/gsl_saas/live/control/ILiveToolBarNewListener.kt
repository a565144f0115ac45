/*
 * Single-method callback fired when the align-progress button is tapped.
 */
package com.callerex.gsl.gsl_saas.live.control

interface ILiveToolBarNewListener {

    /**
     * 横向滑动条刷新后，点击对齐按钮
     */
    fun onClickAlignProgress()

}
