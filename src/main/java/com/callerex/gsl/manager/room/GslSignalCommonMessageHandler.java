/*
 * Parses raw signal text as JSON into a GslSignalMessage with the shared Gson instance, and
 * ignores delivered messages.
 */
package com.callerex.gsl.manager.room;

import com.callerex.gsl.common.utils.GsonKt;
import com.callerex.gsl.manager.signal.GslSignalMessage;
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler;

public class GslSignalCommonMessageHandler implements IGslSignalMessageHandler {
    @Override
    public void onMessage(GslSignalMessage msg) {

    }

    @Override
    public GslSignalMessage<?> parseMessage(String msg) {
        // Because the raw class is passed, Gson cannot see the payload's type argument.
        return GsonKt.getGson().fromJson(msg, GslSignalMessage.class);
    }
}
