package com.example.sms;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the SMS inbox for the login code. The login screen declares one but never registers it.
 */
public class SmsObserver extends ContentObserver {

    /**
     * onChange callbacks are delivered on the thread of handler.
     */
    public SmsObserver(Handler handler) {
        super(handler);
    }
}
