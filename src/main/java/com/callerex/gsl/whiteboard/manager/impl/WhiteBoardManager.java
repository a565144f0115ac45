/*
 * Singleton that sets up the whiteboard in two parts: initialize requests the room's whiteboard
 * channel over HTTP and reports the result to the registered event handler, then registers two
 * signal handlers that turn invite and stop signals into calls on the registered message handler.
 * Both handlers live in mutable fields, so registerEventHandler must run before initialize or the
 * request is skipped, though the signal handlers are still registered. release clears both fields
 * and unregisters the same two handler objects, which is why those objects are held in fields
 * rather than created per call.
 */
package com.callerex.gsl.whiteboard.manager.impl;

import com.callerex.gsl.api.API;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.config.GslGlobalInfo;
import com.callerex.gsl.common.util.GslSDKLog;
import com.callerex.gsl.manager.room.GslSignalCommonMessageHandler;
import com.callerex.gsl.manager.signal.GslSignalMessage;
import com.callerex.gsl.manager.signal.IGslSignalManager;
import com.callerex.gsl.utils.CheckUtil;
import com.callerex.gsl.whiteboard.api.IWhiteBoardAPI;
import com.callerex.gsl.whiteboard.api.apiBean.WbChannelDto;
import com.callerex.gsl.whiteboard.manager.IWhiteboardEventHandler;
import com.callerex.gsl.whiteboard.manager.IWhiteboardManager;
import com.callerex.gsl.whiteboard.manager.IWhiteboardMessageHandler;
import com.callerex.gsl.whiteboard.manager.WhiteBoardSignalMessageType;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class WhiteBoardManager implements IWhiteboardManager {
    private IWhiteboardMessageHandler mIWhiteboardMessageHandler;
    private IWhiteboardEventHandler mIWhiteboardEventHandler;

    /**
     * 接收白板状态数据
     */
    private GslSignalCommonMessageHandler whiteBoardInterActive = new GslSignalCommonMessageHandler() {
        @Override
        public void onMessage(GslSignalMessage message) {
            if (mIWhiteboardMessageHandler != null) {
                mIWhiteboardMessageHandler.onInviteMessage();
            }
        }
    };

    private GslSignalCommonMessageHandler whiteBoardStopInterActive = new GslSignalCommonMessageHandler() {
        @Override
        public void onMessage(GslSignalMessage message) {
            if (mIWhiteboardMessageHandler != null) {
                mIWhiteboardMessageHandler.onStopMessage();
            }
        }
    };


    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static WhiteBoardManager INSTANCE = new WhiteBoardManager();
    }

    public static IWhiteboardManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void registerMessageHandler(IWhiteboardMessageHandler handler) {
        mIWhiteboardMessageHandler = handler;
    }

    @Override
    public void registerEventHandler(IWhiteboardEventHandler handler) {
        mIWhiteboardEventHandler = handler;
    }

    @Override
    public void initialize() {
        getJoinParamFromNet();
        initSignal();
    }

    @Override
    public void release() {
        // After this, any request still in flight finds no handler in its callbacks and its result
        // is dropped.
        mIWhiteboardMessageHandler = null;
        mIWhiteboardEventHandler = null;
        IGslSignalManager.Companion.unregisterMessageHandler(
                WhiteBoardSignalMessageType.SIGNAL_MESSAGE_TYPE_WHITE_BOARD_INTERACTIVE, whiteBoardInterActive);
        IGslSignalManager.Companion.unregisterMessageHandler(
                WhiteBoardSignalMessageType.SIGNAL_MESSAGE_TYPE_WHITE_BOARD_STOP_INTERACTIVE, whiteBoardStopInterActive);
    }

    private void getJoinParamFromNet() {
        final GslGlobalInfo iGslGlobalInfo = GslGlobalConfigurator.getInstance().getGlobalInfo();
        // Without global info or an event handler there is nobody to report to, so the request is
        // skipped and only logged.
        if (CheckUtil.isEmpty(iGslGlobalInfo) || mIWhiteboardEventHandler == null) {
            GslSDKLog.e("GslGlobalInfo is null or IWhiteboardEventHandler not registered");
            return;
        }
        API.INSTANCE.create(IWhiteBoardAPI.class).getWbChannel(iGslGlobalInfo.token, iGslGlobalInfo.roomId)
                .subscribe(new SingleObserver<WbChannelDto>() {
                    // The Disposable is not kept, so nothing here can cancel the request once it
                    // has started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(WbChannelDto wbChannelDto) {
                        // The field is copied to a local so the handler that was checked is the
                        // one called, even if release clears the field in between.
                        final IWhiteboardEventHandler handler = mIWhiteboardEventHandler;
                        if (handler == null) {
                            return;
                        }
                        // A body without channelInfo counts as a failure, so onInitialized only
                        // ever receives a non-null channelInfo.
                        if (wbChannelDto != null && wbChannelDto.channelInfo != null) {
                            handler.onInitialized(wbChannelDto);
                        } else {
                            handler.onError(new GslException("getWbChannel response is null "));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        final IWhiteboardEventHandler handler = mIWhiteboardEventHandler;
                        if (handler != null) {
                            // Only the throwable's message is passed on; the original throwable
                            // and its stack trace are not.
                            handler.onError(new GslException(e.getMessage()));
                        }
                    }
                });
    }

    private void initSignal() {
        IGslSignalManager.Companion.registerMessageHandler(WhiteBoardSignalMessageType.SIGNAL_MESSAGE_TYPE_WHITE_BOARD_INTERACTIVE, whiteBoardInterActive);
        IGslSignalManager.Companion.registerMessageHandler(WhiteBoardSignalMessageType.SIGNAL_MESSAGE_TYPE_WHITE_BOARD_STOP_INTERACTIVE, whiteBoardStopInterActive);
    }
}
