// Stand-in for the count-down timer library (com.alnorio.support.countdowntimer): its listener.
package com.alnorio.support.countdowntimer;

public interface OnCountDownTimerListener {
    /** Called on the main thread with the time left, in milliseconds. */
    void onTick(long millisUntilFinished);

    /** Called on the main thread once the time has run out. */
    void onFinish();
}
