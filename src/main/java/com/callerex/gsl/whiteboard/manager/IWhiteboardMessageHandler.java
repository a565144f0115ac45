/*
 * Receives whiteboard invite and invite-ended signals forwarded by WhiteBoardManager.
 */
package com.callerex.gsl.whiteboard.manager;

public interface IWhiteboardMessageHandler {
    /**
     * @description  收到白板邀请
     */
    void onInviteMessage();

    /**
     * @description 白板邀请结束
     */
    void onStopMessage();
}
