/*
 * Signal message type codes under which WhiteBoardManager registers its invite and stop handlers.
 */
package com.callerex.gsl.whiteboard.manager;

public class WhiteBoardSignalMessageType {
    /**
     * 白板邀请
     */
    public static final int SIGNAL_MESSAGE_TYPE_WHITE_BOARD_INTERACTIVE = 2050101;
    /**
     * 白板邀请结束
     */
    public static final int SIGNAL_MESSAGE_TYPE_WHITE_BOARD_STOP_INTERACTIVE = 2050102;
}
