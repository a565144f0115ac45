/*
 * Live connection states, each carrying a fixed int code read through value().
 */
package com.callerex.gsl.service.live.enums;

public enum GslLiveConnectionStateType {
	/**
	 * Declaration order differs from the codes because UNKONW is 0 but declared fifth, so
	 * ordinal() never equals value() for it.
	 */
	LIVE_CONNECTION_STATE_CONNECTING(1), // 正在连接
	LIVE_CONNECTION_STATE_CONNECTED(2),// 已经连接
	LIVE_CONNECTION_STATE_RECONNECTING(3),// 网络连接正在重新连接
	LIVE_CONNECTION_STATE_DISCONNECTED(4),// 网络连接断开
	LIVE_CONNECTION_STATE_UNKONW(0), // 未知状态
	LIVE_CONNECTION_STATE_FAILED(5); // 网络连接失败

	private int value;
   
    private GslLiveConnectionStateType(int value){
   	 this.value=value;
    }
    public int value(){
   	 return value;
    }
}
