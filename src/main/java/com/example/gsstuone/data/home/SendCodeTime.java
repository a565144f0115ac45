/*
 * Resets the shared resend countdown to 61, then, holding the thread's monitor, wakes the
 * countdown thread if it is running or starts it otherwise.
 */
package com.example.gsstuone.data.home;

import com.example.gsstuone.App;

/**
 * 重新发送的倒数计时
 */
public class SendCodeTime {

    /**
     * 重新进行倒数计时
     */
    public static void sendDownTime() {
        App.instance.sendTime = 61;
        synchronized (App.instance.reSendSafeCodeThreadOne) {
            if (App.instance.reSendSafeCodeThreadOne.isAlive())
                App.instance.reSendSafeCodeThreadOne.notify();
            else
                App.instance.reSendSafeCodeThreadOne.start();
        }
    }
}
