package com.velmeren.room;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import java.util.Map;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
	private Map<String, SignalConnection> mSignalMap;
	private int mRoomType;
	private boolean mFirstConfig;
	private RoomUser myself;
	private long mReceiveLocalTime;
	private long mRequestTakeTime;
	private long mServerTime;
	private long mRequestLocalTime;
	private long mDifferenceTime;
	private boolean isRoomPlayBack;

	@Override
	public void didReceivedNotification(int id, Object... args) {
		// Notification 1023 starts the connect step only while mFirstConfig is set. 1024 is
		// checked on its own, so both ids are handled independently.
		if (id == 1023 && mFirstConfig) {
			step3Connect();
		}
		if (id == 1024) {
			this.step2AfterCheckroom();
		}
	}

	// 普通教室(非回放)下, 将排除旁听者的 toID 转换为对应的普通 toID
	private void convertToId(Object[] args) {
		// The toID is rewritten in place, only for room type 8 and not in playback. Every
		// connection therefore sees the changed object.
		if (args != null && args.length != 0 && !isRoomPlayBack && mRoomType == 8) {
			if (args[0] != null && args[0] instanceof JSONObject) {
				try {
					JSONObject jsonObject = (JSONObject) args[0];
					String toId = jsonObject.optString("toID");
					if ("__allExceptAuditor".equals(toId)) {
						jsonObject.put("toID", "__all");
					} else if ("__allExceptAuditorAndSender".equals(toId)) {
						jsonObject.put("toID", "__allExceptSender");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 统一的信令普通消息发送接口
	 *
	 * @param method 信令方法名
	 * @param message 信令发送消息
	 * @param args 额外的属性
	 */
	private void sendSignalMessage(String method, Object message, Object... args) {
		convertToId(args);
		if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
			try {
				// The uuid, nickname and role are added only for methods outside this list and
				// only when the room is not in playback. args[0] must then be a JSONObject, and a
				// ClassCastException or a missing args[0] falls to the catch below.
				if (!"unsubscribe".equals(method) && !"unpublish".equals(method)
						&& !"signaling_message".equals(method) && !isRoomPlayBack) {
					JSONObject params = (JSONObject) args[0];
					// 给消息添加唯一Id、昵称和角色
					params.put("uuid", UUID.randomUUID().toString());
					params.put("nickname", myself.getNickName());
					params.put("role", myself.getRole());
				}

				for (SignalConnection connection : mSignalMap.values()) {

					if (connection.connected()) {
						// sendMessage 不发给 velmeRen 连接; 其余非列表内的信令只发给 velmeRen 连接
						if (!("sendMessage".equals(method)
								&& connection.getConnectionType().equals("signalConnection_velmeRen"))) {
							if ("pubMsg".equals(method) || "delMsg".equals(method) || "setProperty".equals(method)
									|| "sendMessage".equals(method) || "evictParticipant".equals(method) || "RecordSignInfo".equals(method) ) {
								connection.sendMessage(method, message, args);
							} else if(connection.getConnectionType().equals("signalConnection_velmeRen")) {
								connection.sendMessage(method, message, args);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// In non-IM rooms only the normal connection receives messages. If the map or that
			// entry is missing, the message is dropped without notice.
			if (mSignalMap != null && mSignalMap.containsKey("key_signalConnection_normal")) {
				SignalConnection connection = mSignalMap.get("key_signalConnection_normal");
				if (connection != null) {
					connection.sendMessage(method, message, args);
				}
			}
		}
	}

	/**
	 * 判断信令是否需要同步发给腾讯IM
	 *
	 * @param method
	 * @param message
	 * @return
	 */
	private boolean isSendTencentIM(String method, JSONObject message) {
		// setProperty, evictParticipant and RecordSignInfo are always synced. Other methods are
		// synced only for the AnswerCommit or sendMessage names, or for the broadcast toIDs.
		if (!"setProperty".equals(method) && !"evictParticipant".equals(method) && !"RecordSignInfo".equals(method)) {
			String name = message.has("name") ? message.optString("name") : "";
			String toId = message.has("toID") ? message.optString("toID") : "";

			// 答题卡相关的信息同步给tecent IM
			// 需要同步到IM的信令特判断处理
			if ("AnswerCommit".equals(name) || "sendMessage".equals(name)
					|| "__all".equals(toId) || "__allExceptSender".equals(toId) || "__allSuperUsers".equals(toId)) {
				return true;
			}
			return false;
		}
		return true;
	}

	interface RequestCallback<T> {
		void onComplete(int error, T data);
	}

	class FailCountStruct {
		String peerId;
		int failCount;
		String streamId;
	}
	static class InterfaceTimeoutRunnable implements Runnable {

		private Callback callback;

		InterfaceTimeoutRunnable(Callback callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			XLog.i("InterfaceTimeoutRunnable onFinish", "InterfaceTimeoutRunnable", 0);
			callback.onFinish();
		}

		interface Callback {
			void onFinish();
		}
	}

	public enum TKVideoRotation {
		RTCVideoRotation_0(0), RTCVideoRotation_90(90), RTCVideoRotation_180(180), RTCVideoRotation_270(270);

		private final int value;

		TKVideoRotation(int value) {
			this.value = value;
		}

		int getValue() {
			return value;
		}

	}

	// 本地时间与服务器时间的差值, 按请求往返耗时的一半做补偿
	private void syncTime(){
		mRequestTakeTime = mReceiveLocalTime - mRequestLocalTime;
		// Offset = local receive time minus the server time moved forward by half the round trip.
		// Example: request sent at 1000, reply at 1200, server time 900 gives a round trip of 200
		// and an offset of 1200 - (900 + 100) = 200.
		mDifferenceTime = mReceiveLocalTime - (mServerTime + (mRequestTakeTime >> 1));
	}

	@Override
	public void onRoomConnectionLost(String errMsg) {
	}

	@Override
	public void onRoomIMConnected() {
	}

	@Override
	public void onInitMediaEngineError() {
	}


	/**
	 * The pixel count is matched against ascending thresholds, and the first match decides. Some
	 * buckets are finer by frame rate, so 640*360 at 15 fps gives 384. Anything above 1920*1080
	 * gets 2560 whatever the frame rate.
	 */
	private int getMaxBps(int resolution, int maxFps) {
		int minBitrate = 0;
		// The thresholds are areas, not widths. For example 180 * 60 is 10800 pixels.
		if (resolution <= 180 * 60) {
			minBitrate = 64;
		} else if (resolution <= 320 * 60) {
			minBitrate = 96;
		} else if (resolution <= 240 * 180) {
			minBitrate = 128;
		} else if (resolution <= 240 * 240) {
			if (maxFps <= 10) {
				minBitrate = 160;
			} else {
				minBitrate = 176;
			}
		} else if (resolution <= 320 * 240) {
			if (maxFps <= 10) {
				minBitrate = 176;
			} else {
				minBitrate = 208;
			}
		} else if (resolution <= 320 * 540) {
			if (maxFps <= 10) {
				minBitrate = 288;
			} else {
				minBitrate = 320;
			}
		} else if (resolution <= 640 * 360) {
			if (maxFps <= 10) {
				minBitrate = 320;
			} else if (maxFps <= 15) {
				minBitrate = 384;
			} else {
				minBitrate = 448;
			}
		} else if (resolution <= 640 * 480) {
			if (maxFps <= 10) {
				minBitrate = 352;
			} else if (maxFps <= 15) {
				minBitrate = 416;
			} else {
				minBitrate = 480;
			}
		} else if (resolution <= 720 * 720) {// 540p
			if (maxFps <= 10) {
				minBitrate = 512;
			} else if (maxFps <= 15) {
				minBitrate = 640;
			} else if (maxFps <= 20) {
				minBitrate = 768;
			} else if (maxFps <= 25) {
				minBitrate = 896;
			} else {
				minBitrate = 1024;
			}
		} else if (resolution <= 800 * 864) {
			if (maxFps <= 10) {
				minBitrate = 768;
			} else if (maxFps <= 15) {
				minBitrate = 896;
			} else if (maxFps <= 20) {
				minBitrate = 1024;
			} else if (maxFps <= 25) {
				minBitrate = 1280;
			} else {
				minBitrate = 1440;
			}
		} else if (resolution <= 1280 * 720) {
			if (maxFps <= 10) {
				minBitrate = 896;
			} else if (maxFps <= 15) {
				minBitrate = 1024;
			} else if (maxFps <= 20) {
				minBitrate = 1280;
			} else if (maxFps <= 25) {
				minBitrate = 1440;
			} else {
				minBitrate = 1920;
			}
		} else if (resolution <= 1920 * 1080) {// 1080P
			if (maxFps <= 10) {
				minBitrate = 1280;
			} else if (maxFps <= 15) {
				minBitrate = 1440;
			} else if (maxFps <= 20) {
				minBitrate = 1600;
			} else if (maxFps <= 25) {
				minBitrate = 1920;
			} else {
				minBitrate = 2304;
			}
		} else {
			minBitrate = 2560;
		}
		return minBitrate;
	}

	int getMaxFpsByResolution(int width, int height){
		// int multiplication; for example 640 * 480 = 307200 pixels gives 20 fps, and anything
		// larger than that gives 30.
		int resolution = width * height;
		int newFPS = 30;
		if (resolution <= 240 * 180){
			newFPS = 10;
		} else if (resolution <= 480 * 360){
			newFPS = 15;
		} else if (resolution <= 640 * 480){
			newFPS = 20;
		}
		return newFPS;
	}
}
