package com.callerex.gsl.whiteboard.manager;

/**
 * Call order: register handlers, then initialize, and call release when done.
 */
public interface IWhiteboardManager {
    /**
     * 白板消息，例如“收到白板邀请”， “白板邀请结束"
     *
     * @param handler IWhiteboardMessageHandler.
     */
    void registerMessageHandler(IWhiteboardMessageHandler handler);

    /**
     * 白板事件，例如 “初始化完成”，"初始化失败"
     *
     * @param handler IWhiteboardEventHandler.
     */
    void registerEventHandler(IWhiteboardEventHandler handler);

    /**
     * 初始化 并自动调用token获取房间信息接口
     */
    void initialize();

    /**
     * @description 释放白板
     *
     */
    void release();

}
