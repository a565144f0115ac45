/*
 * Outcome callbacks for whiteboard initialization: WhiteBoardManager calls at most one of the two
 * per completed channel request.
 */
package com.callerex.gsl.whiteboard.manager;

import com.callerex.gsl.common.GslException;
import com.callerex.gsl.whiteboard.api.apiBean.WbChannelDto;

public interface IWhiteboardEventHandler {

    /**
     * 当白板加入完成以后回调
     *
     * @param wbChannelDto 白板频道信息
     */
    void onInitialized(WbChannelDto wbChannelDto);

    /**
     * 初始化出错
     */
    void onError(GslException e);
}
