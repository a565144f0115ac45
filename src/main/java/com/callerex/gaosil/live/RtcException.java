/*
 * Checked exception for the RTC layer; each constructor passes straight to the matching Exception
 * constructor, including the one that sets suppression and a writable stack trace.
 */
package com.callerex.gaosil.live;

public class RtcException extends Exception{
    public RtcException() {
    }

    public RtcException(String message) {
        super(message);
    }

    public RtcException(String message, Throwable cause) {
        super(message, cause);
    }

    public RtcException(Throwable cause) {
        super(cause);
    }

    public RtcException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
