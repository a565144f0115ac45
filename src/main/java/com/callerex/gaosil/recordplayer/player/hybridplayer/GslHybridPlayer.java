/*
 * Keeps a web player and a native video player in step to replay a recorded session, with web time
 * as the clock. startPrepare hands the data source to WebPlayerManager. When the web side reports
 * ready, transData parses its JSON into a total duration and per-user stream segments, and
 * NativePlayerManager is initialised on the UI thread with the teacher, student and shared-screen
 * views stored by initPlayer. Once the native side is ready, prepared marks playback on, notifies
 * the listener and starts the web player. After that, web time ticks reach the listener as
 * absolute timestamps and reach drive, which pushes them to the native player while playing.
 * initPlayer must be called before startPrepare, because the native init reads those view fields.
 */
package com.callerex.gaosil.recordplayer.player.hybridplayer;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.easefun.gspolyvsdk.GSPloyVsdkManager;
import com.callerex.gaosil.player.view.GslVideoView;
import com.callerex.gaosil.recordplayer.GslHybridPlayerLog;
import com.callerex.gaosil.recordplayer.player.nativeplayer.NativePlayerEventListener;
import com.callerex.gaosil.recordplayer.player.nativeplayer.NativePlayerManager;
import com.callerex.gaosil.recordplayer.player.nativeplayer.StuTrophyManager;
import com.callerex.gaosil.recordplayer.player.webplayer.NativePlayerInfo;
import com.callerex.gaosil.recordplayer.player.webplayer.PlayerInfo;
import com.callerex.gaosil.recordplayer.player.webplayer.WebPlayerEventListener;
import com.callerex.gaosil.recordplayer.player.webplayer.WebPlayerManager;
import com.callerex.gaosil.recordplayer.view.model.GslHybridDataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GslHybridPlayer {
    // 网页播放器容器
    LinearLayout mWebContainer;
    // 主讲人视频区域
    GslVideoView mTeaArea;
    // 学生视频区域
    ViewGroup mStuAreas;
    // 屏幕共享区域
    GslVideoView mSubArea;

    // 回放起始时间
    private long startTime = 0;
    // 总时长
    private long duration;
    /**
     * Holds the last web time forwarded by drive, relative to startTime. It is not updated while
     * paused.
     */
    public long currentPosition;

    /**
     * Gates drive. It is set by start and prepared and cleared by pause.
     */
    private boolean isPlaying = false;
    private GslHybridPlayerEventListener mEventListener;

    /**
     * Set in startPrepare and later read by prepared and by the stop handler, so both rely on
     * startPrepare having run.
     */
    Activity mActivity;

    public void initPlayer(GslVideoView teaArea, ViewGroup stuArea, GslVideoView subArea,
                           LinearLayout webContainer) {
        mTeaArea = teaArea;
        mStuAreas = stuArea;
        mSubArea = subArea;
        mWebContainer = webContainer;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 播放
     */
    public void start() {
        isPlaying = true;
        WebPlayerManager.getInstance().start();
        NativePlayerManager.getInstance().start();
        // The web, native and GSPloyVsdk sides are each started here, so they resume together.
        GSPloyVsdkManager.getInstance().startInPlay();
    }

    /**
     * 暂停
     */
    public void pause() {
        isPlaying = false;
        WebPlayerManager.getInstance().pause();
        NativePlayerManager.getInstance().pause();
        GSPloyVsdkManager.getInstance().pause(true);
    }

    /**
     * 是否再播放
     * @return
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 设置原生播放器事件监听器
     * @param playerEventListener
     */
    public void setPlayerEventListener(GslHybridPlayerEventListener playerEventListener) {
        mEventListener = playerEventListener;
    }

    public void prepared() {
        // Set before the web player starts, so the first web time ticks already pass the check in
        // drive.
        isPlaying = true;
        // 通知监听器准备工作完成
        if (mEventListener != null) {
            mEventListener.onPrepared();
        }
        // 初始化奖杯模块
        StuTrophyManager.getInstance().init(mActivity);
        // 原生android播放器就绪后,同一网页播放器开始播放
        WebPlayerManager.getInstance().start();
    }

    public void seekTo(long position) {
        // The web and native players seek to the same position, while GSPloyVsdk is paused rather
        // than seeked. isPlaying is left unchanged.
        WebPlayerManager.getInstance().seekTo(position);
        NativePlayerManager.getInstance().seekTo(position);
        GSPloyVsdkManager.getInstance().pause(true);
    }

    public void startPrepare(GslHybridDataSource dataSource, Activity activity) {
        // Stored before init so the callbacks below can reach the activity.
        mActivity = activity;

        WebPlayerManager.getInstance().init(dataSource, activity, mWebContainer, new WebPlayerEventListener() {
            @Override
            public void onWebPrepared(JSONObject json) {
                //解析json 获取媒体信息
                GslHybridPlayerLog.d("---.onWebPrepared json:" + json.toString());
                // Parsing runs inside the web callback. If parsing failed, duration is whatever
                // transData had set before the failure.
                final NativePlayerInfo nativePlayerInfo = transData(json);
                duration = nativePlayerInfo.duration;

                // Native init is posted to the activity's UI thread because it works with the
                // video views passed from initPlayer.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //初始化原生播放器模块
                        NativePlayerManager.getInstance().init(activity, nativePlayerInfo,
                                mTeaArea, mStuAreas, mSubArea, new NativePlayerEventListener() {
                            // Native readiness is what triggers prepared, which in turn starts the
                            // web player.
                            @Override
                            public void onNativePrepared() {
                                //原生播放器就绪
                                prepared();
                            }
                                });
                    }
                });
            }

            @Override
            public void onWebStateChanged(String state) {
                // Every web state string reaches the listener first. Only error and stop get extra
                // handling below.
                mEventListener.onPlayStateChanged(state);

                switch (state) {
                    case "playing":
                        break;
                    case "error":
                        // The error is reported with code 0 and a fixed message, after the state
                        // change has already been passed on.
                        mEventListener.onError(0, "js发生错误");
                        break;
                    case "play":
                        break;
                    case "pause":
                        break;
                    case "waiting":
                        break;
                    case "seeking":
                        break;
                    case "stop":
                        // Stop pauses the native and GSPloyVsdk players on the UI thread, and only
                        // when mActivity is set. isPlaying is not cleared.
                        if (mActivity != null)
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NativePlayerManager.getInstance().pause();
                                    GSPloyVsdkManager.getInstance().pause(true);
                                }
                            });
                        break;
                }
            }

            @Override
            public void onTimeChanged(long currentPosition) {

                if (mEventListener != null) {
                    // The listener gets startTime plus the web position, which is an absolute
                    // time. For example, startTime 1500 and position 30000 give 31500, while drive
                    // gets the relative 30000.
                    mEventListener.onTimestampChanged(startTime + currentPosition);

                }
                drive(currentPosition);

            }
        });

    }

    public void release() {
        // Only the web and native managers are released here.
        WebPlayerManager.getInstance().release();
        NativePlayerManager.getInstance().release();
    }


    private void drive(long currentPosition) {
        GslHybridPlayerLog.d("onTimeChanged#drive curPos:" + currentPosition + "---->isPlay:" + isPlaying);
        // Ticks that arrive while not playing are dropped, so currentPosition keeps the last value
        // seen during playback.
        if (!isPlaying) {
            return;
        }
        this.currentPosition = currentPosition;
        // Web精度比Native高,两者同步
        NativePlayerManager.getInstance().drive(currentPosition);
    }

    private NativePlayerInfo transData(JSONObject json) {
        NativePlayerInfo nativePlayerInfo = new NativePlayerInfo();
        try {
            JSONArray liveRecordList = json.getJSONArray("liveRecordList");

            // startTime becomes the time of the last entry in the first run of consecutive optType
            // 1 entries, found when the next non-1 entry arrives. endFlag then stops any later run
            // from moving it. For example, entries 1@1000, 1@1500, 2@2000 and 3@61500 give
            // startTime 1500 and duration 60000.
            boolean startFlag = false;
            boolean endFlag = false;
            long duration = 0;
            for (int i = 0; i < liveRecordList.length(); i++) {
                int optType = liveRecordList.getJSONObject(i).optInt("optType");
                long mqttTime = liveRecordList.getJSONObject(i).optLong("mqttTime");

                if (!endFlag) {
                    if (optType == 1) {
                        startFlag = true;
                    } else if (startFlag) {
                        startFlag = false;
                        startTime = liveRecordList.getJSONObject(i - 1).optLong("mqttTime");
                        endFlag = true;
                    }
                }

                // The first optType 3 entry ends the scan, and its time minus startTime is the
                // total duration. Without such an entry, duration stays 0. If it comes before a
                // start is found, startTime keeps its earlier value.
                if (optType == 3) {
                    duration = mqttTime - startTime;
                    break;
                }
            }

            nativePlayerInfo.duration = duration;
            GslHybridPlayerLog.e("回放总长度=" + duration);

            // 获取媒体流
            JSONObject mediaList = json.getJSONObject("mediaList");
            // Each key of mediaList is a userId that maps to an array of stream items, each
            // carrying a role and a streamType.
            Iterator<String> sIterator = mediaList.keys();
            List<PlayerInfo> playerInfoList = new ArrayList<>();

            while (sIterator.hasNext()) {
                String userId = sIterator.next().toString();
                JSONArray media = mediaList.optJSONArray(userId);

                for (int i = 0; i < media.length(); i++) {
                    JSONObject item = media.getJSONObject(i);
                    long time = item.getLong("time");
                    time = startTime;
                    String role = item.getString("role");
                    String streamType = item.getString("streamType");

                    JSONArray videoList = item.getJSONArray("videos");
                    for (int j = 0; j < videoList.length(); j++) {
                        JSONObject vItem = videoList.getJSONObject(j);
                        long vd = vItem.getLong("duration");
                        long endTime = vItem.getLong("endTime");
                        // Segment times are made relative to startTime, and the segment start is
                        // its end minus the video duration times 1000. For example, endTime 91500
                        // with startTime 1500 and duration 30 gives a segment from 60000 to 90000.
                        endTime = endTime - this.startTime;

                        PlayerInfo playerInfo = new PlayerInfo();
                        playerInfo.startTime = endTime - vd * 1000;
                        playerInfo.role = role;
                        playerInfo.streamType = streamType;
                        playerInfo.userId = userId;
                        String vUrl;

                        // A segment without a url gets an empty list rather than null.
                        List<String> urls = new ArrayList<>();
                        if (vItem.has("url")) {
                            vUrl = vItem.getString("url");
                            urls.add(vUrl);
                        }
                        playerInfo.endTime = endTime;
                        playerInfo.mediaUrls = urls;
                        playerInfoList.add(playerInfo);
                    }
                }
            }
            nativePlayerInfo.playerInfoList = playerInfoList;

            // The imMsg array is optional. If it is missing or no listener is set, the callback is
            // skipped.
            JSONArray chatMessages = json.optJSONArray("imMsg");
            if (mEventListener != null && chatMessages != null) {
                mEventListener.onChatMessageLoaded(chatMessages);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GslHybridPlayerLog.e("解析数据出错：" + e.toString());
        }

        GslHybridPlayerLog.e("媒体信息=" + nativePlayerInfo);
        return nativePlayerInfo;
    }
}
