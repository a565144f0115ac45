/*
 * Counts a sign-in round down in one-second steps, showing whole seconds left, then reports "not
 * signed" if the round is still unanswered and hides the panel 3 s later.
 */
package com.callerex.gsl.gsl_saas.plugin.signin

import android.os.CountDownTimer

/**
 * 签到倒计时，每秒刷新剩余秒数，结束时提交未签到
 */
class SignInCountDownTimer(private val plugin: SignInPlugin, millis: Long) : CountDownTimer(millis , 1000) {
    override fun onFinish() {
        if (-1 == plugin.mSignFlag) plugin.sendSignal(0)
        plugin.mHandler.postDelayed(plugin.mHideThread, 3000)
    }

    override fun onTick(millisUntilFinished: Long) {
        if (millisUntilFinished < 1000) return
        plugin.mTimeTv?.text = (millisUntilFinished / 1000).toString()
    }
}
