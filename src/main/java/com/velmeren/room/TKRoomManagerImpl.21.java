package com.velmeren.room;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TKAudioFrame;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.DeviceInfo;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.utils.DeviceUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.VideoFrame;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    static String VERSION = TKRoomManager.VERSION;
    static String SDKVERSION = TKRoomManager.SDKVERSION;//SDK版本号

    private Context mApplicationContext;
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaFrameObserver mMediaFrameObserver;

    private RoomUser myself;
    private String mHost;
    private int mPort;
    private String mConfigRoomUri;
    private volatile String mRoomId;
    private String mTkUiVersion;
    private boolean mTkHasWhiteboard;
    private RoomEntity mRoomEntity;
    private AppRtcAudioManager mAudioManager;
    private Map<String, StreamInfo> mCompletedStream;
    private String mSelfIp;
    private String mCountry;
    private String mRegion;
    private String mCity;
    private String mIsp;
    private Map<String, String> mServerListMap;
    private int mSendNetTime;
    private int mSendEmitTime;
    private int mSendFrameBadCount;
    private Map<String, FailCountStruct> mFailCountMap;


    int counter = 0;
    int emitCounter = 0;
    int frameBadCounter = 0;
    boolean isHurrySend = false;
    int hurrySendCounter = 0;
    Map<String, TKWBStatsReport> statsMap;
    Map<String, JSONArray> frameRateBadCountMap;

    /**
     * 是否更新视频状态 针对无法获取媒体的用户 在其拥有媒体并开启摄像头 更新视频input状态
     */
    private boolean isUpdateVideoInput;
    private long mDuration;
    private Net mNet;

    /**
     * Keys missing from the server list fall back to the entry stored under "empty".
     */
    private String findServerName(String key) {
        if (mServerListMap.containsKey(key)) {
            return mServerListMap.get(key);
        } else {
            return mServerListMap.get("empty");
        }
    }

    /**
     * Returns the current time in milliseconds with the sub-second part dropped, because
     * formatting to whole seconds and parsing back discards it. For example, 12:00:05.734 comes
     * back as 12:00:05.000. Both steps use GMT, so the device time zone does not shift the value.
     * Returns 0 if parsing fails.
     */
    private long getTs() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        String date = df.format(new Date());
        long ts = 0;
        try {
            ts = df.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * Called once per stats interval by the media engine. The counters below turn that interval
     * into a tick, so each periodic task runs once every N callbacks rather than on a timer. The
     * observer is notified on the UI thread.
     */
    @Override
    public void onSendNetState(final RtcStats rtcStats) {
        RtcStats finalRtcStats = rtcStats;
        // No statistics are reported until room details are known. None of the counters advance
        // while this is null.
        if (mRoomEntity == null) return;
        // Duration is filled in only on the first report after mDuration is set. It is then set to
        // -1, so later reports keep the engine's own value.
        if (mDuration != -1) {
            rtcStats.duration = System.currentTimeMillis() - mDuration;
        }

        mDuration = -1;

        runOnUiThread(() -> {
            if (mRoomManagerObserver != null) {
                mRoomManagerObserver.onRtcStatsReport(finalRtcStats);
            }
        });
        //发送流信息
        if (emitCounter == mSendEmitTime) {
            emitCounter = 0;
            emitStreamStatus();
        }


        // The periodic net window resets the hurry-send state and clears statsMap, so each window
        // collects fresh per-peer reports.
        if (counter == mSendNetTime) {
            counter = 0;
            hurrySendCounter = 0;
            isHurrySend = false;
            mRoomEntity.getCompanyId();
            if (Build.VERSION.SDK_INT <= 25) {
                getRate();
            }
            statsMap.clear();
        }

        // An urgent send runs at most once per window. hurrySendCounter stays non-zero until the
        // next periodic reset.
        if (hurrySendCounter == 0 && isHurrySend) {
            hurrySendCounter++;
            mRoomEntity.getCompanyId();
            if (Build.VERSION.SDK_INT <= 25) {
                getRate();
            }
            statsMap.clear();
        }

        // Bad-frame data is uploaded only when there is something to report. Only
        // frameRateBadCountMap is cleared here; mFailCountMap keeps its entries across uploads.
        if (frameBadCounter == mSendFrameBadCount) {
            frameBadCounter = 0;
            if (frameRateBadCountMap.size() > 0 || mFailCountMap.size() > 0) {
                sendFrameBadCount();
                frameRateBadCountMap.clear();
            }
        }


        // The counters increment after the checks, so a task with interval N first fires on the
        // (N+1)th callback, counting from 0.
        counter++;
        emitCounter++;
        frameBadCounter++;
    }

    @Override
    public void onVideoDeviceStateChanged(final String deviceName, final int deviceState) {
        runOnUiThread(() -> {
            if (mRoomManagerObserver != null) {
                mRoomManagerObserver.onVideoDeviceStateChanged(deviceName, deviceState);
            }
        });
    }

    /**
     * The engine peer id may take the form "peer", "peer:camera" or either of these with
     * ":tksmall" appended. The small-stream suffix is removed so the observer sees one id per
     * camera. When no camera part exists, the camera id is passed as an empty string.
     */
    @Override
    public void onVideoStateChange(final String peer, final TK_VIDEO_STATE state) {
        String finalPeer1 = peer.replace(":tksmall", "");
        if (finalPeer1.indexOf(":") != -1) {
            final String[] strings = finalPeer1.split(":");
            final String finalPeer = strings[0];
            final String finalCameraId = strings[1];
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onVideoStateChange(finalPeer, finalCameraId, state);
                }
            });
        } else {
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onVideoStateChange(finalPeer1, "", state);
                }
            });
        }
    }

    /**
     * Same peer id parsing as the video state callback. The camera part is dropped because the
     * audio observer takes only the peer.
     */
    @Override
    public void onAudioStateChange(final String peer, final TK_AUDIO_STATE state) {
        String finalPeer1 = peer.replace(":tksmall","");
        if (finalPeer1.indexOf(":")!=-1) {
            final String[] strings = finalPeer1.split(":");
            final String finalPeer = strings[0];
            String finalCameraId = strings[1];
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onAudioStateChange(finalPeer, state);
                }
            });
        } else {
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onAudioStateChange(finalPeer1, state);
                }
            });
        }
    }

    /**
     * Reports only the local user's stream and only when a report for it arrived in the current
     * window. If no completed stream is known for the local peer, an empty stream id is sent.
     */
    private void emitStreamStatus() {
        if (statsMap.containsKey(myself.getPeerId())) {
            float cpuCostRate = 0;
            if (Build.VERSION.SDK_INT <= 25) {
                cpuCostRate = getRate();
            }

            TKWBStatsReport tkwbStatsReport = statsMap.get(myself.getPeerId());

            if (tkwbStatsReport == null) return;

            long videoDelay = tkwbStatsReport.videoStatsReport.currentDelay;
            long videoWidth = tkwbStatsReport.videoStatsReport.farmeWidth;
            long videoHeight = tkwbStatsReport.videoStatsReport.farmeHeight;

            long audioDelay = tkwbStatsReport.audioStatsReport.currentDelay;

            JSONObject paramJson = new JSONObject();
            JSONObject videoParam = new JSONObject();
            JSONObject audioParam = new JSONObject();
            org.json.JSONObject param = new org.json.JSONObject();
            try {
                videoParam.put("videoWidth", videoWidth);
                videoParam.put("videoHeight", videoHeight);
                videoParam.put("currentDelay", videoDelay);
                audioParam.put("currentDelay", audioDelay);


                paramJson.put("cpuOccupancy", cpuCostRate);
                paramJson.put("video", videoParam);
                paramJson.put("audio", audioParam);
                StreamInfo streamInfo = mCompletedStream.get(myself.getPeerId());

                param.put("streamId", streamInfo != null ? streamInfo.getStreamId() : "");
                param.put("peerId", myself.getPeerId());
                param.put("stats", paramJson);
                sendSignalMessage("setStreamStats", null, param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for stats of the given peers' streams. A null or empty array sends an empty
     * list. Peers without a completed stream contribute an empty string, so the order and count of
     * the input are kept.
     */
    void getStreamStatus(String[] streamIds) {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            if (null == streamIds || streamIds.length == 0) {
                param.put("streams", new JSONArray());
            } else {
                List<String> listStreamId = new ArrayList<>();
                for (int i = 0; i < streamIds.length; i++) {
                    StreamInfo streamInfo = mCompletedStream.get(streamIds[i]);
                    listStreamId.add(streamInfo == null ? "" : streamInfo.getStreamId());
                }
                JSONArray jsonArray = new JSONArray(listStreamId);
                param.put("streams", jsonArray);
            }
            sendSignalMessage("getStreamStats", null, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads per-peer bad-frame timings and per-stream failure counts as a form body of the form
     * "param=<json>". Each section is included only when its map is non-empty. If building the
     * JSON fails, "param=" is still sent, along with whatever was appended before.
     */
    private void sendFrameBadCount() {
        //接口
        String url = getHttpOrHttps() + mHost + ":" + mPort;

        String param = "";
        JSONObject datas = new JSONObject();

        JSONArray statistics = new JSONArray();
        JSONArray streamStat = new JSONArray();

        Iterator iterator;
        try {
            for (iterator = frameRateBadCountMap.keySet().iterator(); iterator.hasNext(); ) {
                String peers = (String) iterator.next();
                JSONObject data = new JSONObject();
                data.put("peerid", peers);
                data.put("time_ms", frameRateBadCountMap.get(peers));
                statistics.put(data);
            }

            for (iterator = mFailCountMap.keySet().iterator(); iterator.hasNext(); ) {
                String peers = (String) iterator.next();
                JSONObject data = new JSONObject();
                data.put("peerID", mFailCountMap.get(peers).peerId);
                data.put("streamID", mFailCountMap.get(peers).streamId);
                data.put("failCount", mFailCountMap.get(peers).failCount);
                streamStat.put(data);
            }


            datas.put("serial", mRoomId);
            datas.put("peerid", myself.getPeerId());
            datas.put("type", 1);
            if (mRoomEntity != null) {
                datas.put("companyid", mRoomEntity.getCompanyId());
            }

            if (frameRateBadCountMap.size() > 0) {
                datas.put("statistics", statistics);
            }
            if (mFailCountMap.size() > 0) {
                datas.put("streamstat", streamStat);
            }
            param += datas.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        param = "param=" + param;

        mNet.create(RoomNetService.class).sendFrameBadCount(url, param, new NetService.Respose<String>() {
            @Override
            public void onError(int code, String errormsg) {
                XLog.i("sendFrameBadCount upload failed " + errormsg, "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onSuccess(int tag, String value, String msg, String errormsg) {
            }
        });

    }

    /**
     * Maps the stream's extension suffix to the type passed to the observer: ":file" gives 101,
     * ":screen" gives 102, ":media" gives 103, and any other suffix gives 12. Streams that are not
     * in mCompletedStream are ignored.
     */
    @Override
    public void onFirstAudioFrame(String peerId) {
        XLog.i("onFirstAudioFrame connectionId " + peerId, "TKRoomManagerImpl", 0);
        StreamInfo stream = mCompletedStream.get(peerId);
        if (stream == null) return;
        int type = 12;
        if (stream.getExtensionId().endsWith(":media")) {
            type = 103;
        } else if (stream.getExtensionId().endsWith(":screen")) {
            type = 102;
        } else if (stream.getExtensionId().endsWith(":file")) {
            type = 101;
        }
        int finalType = type;
        runOnUiThread(() -> {
            if (stream != null) {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onFirstAudioFrame(stream.getExtensionId(), finalType);
                }
            }
        });
    }

    @Override
    public boolean onRenderAudioFrame(TKAudioFrame audioFrame, String peerId, int sampleRate) {
        if (mMediaFrameObserver != null) {
            return mMediaFrameObserver.onRenderAudioFrame(audioFrame, peerId, sampleRate);
        }
        return false;
    }

    @Override
    public boolean onCaptureAudioFrame(TKAudioFrame audioFrame, String peerId, int sampleRate) {
        if (mMediaFrameObserver != null) {
            return mMediaFrameObserver.onCaptureAudioFrame(audioFrame, peerId, sampleRate);
        }
        return false;
    }

    @Override
    public void onFirstVideoFrame(final String peerId1, final int mediaType, final int width, final int height) {
        XLog.i("onFirstVideoFrame peerId= " + peerId1, "TKRoomManagerImpl", 0);
        String tPeerId = peerId1.replace(":tksmall", "");
        if (tPeerId.contains(":media")) {
            tPeerId = tPeerId.replace(":media", "");
        }
        if (tPeerId.contains(":file")) {
            tPeerId = tPeerId.replace(":file", "");
        }
        if (tPeerId.contains(":screen")) {
            tPeerId = tPeerId.replace(":screen", "");
        }
        String finalCpeer = tPeerId;
        if (finalCpeer.indexOf(":")!=-1){
            String[] strings = peerId1.split(":");
            String finalPeer = strings[0];
            String finalCameraId = strings[1];
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onFirstVideoFrame(finalPeer, mediaType, width, height,finalCameraId);
                }
            });
        } else {
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {

                    mRoomManagerObserver.onFirstVideoFrame(finalCpeer, mediaType, width, height);
                    //兼容框架内部分辨率上报
                    if (mTkHasWhiteboard) {
                        TKNotificationCenter.getInstance().postNotificationName(1020, peerId1, mediaType, width, height);
                    }
                }
            });
        }

        //首帧到达后 关闭同一路的另一条流（大流或小流）
        RoomUser roomUser = null;
        String peerId;
        boolean isSmall = false;
        if (peerId1.endsWith(":tksmall")) {
            peerId = peerId1.replace(":tksmall", "");
            if (peerId.indexOf(":") != -1) {
                roomUser = getUser(peerId.split(":")[0]);
            } else {
                roomUser = getUser(peerId);
            }
            isSmall = true;
        } else {
            peerId = peerId1 + ":tksmall";
            if (peerId1.indexOf(":") != -1) {
                roomUser = getUser(peerId1.split(":")[0]);
            } else {
                roomUser = getUser(peerId1);
            }
            isSmall = false;
        }
        if (roomUser != null) {
            String peerId2 = "";
            // The other variant is closed only if the frame that arrived matches the quality the
            // user currently wants. A frame from the unwanted variant leaves both streams as they
            // are.
            if ((isSmall && !roomUser.isSmall(peerId1.replace(":tksmall", ""))) || (!isSmall && roomUser.isSmall(peerId1.replace(":tksmall", "")))) {
                return;
            }
            peerId2 = peerId;
            StreamInfo streamInfo = mCompletedStream.get(peerId2);
            if (streamInfo != null) {
                XLog.i("onfirstvideoframe==muteStream video=true audio =true ", "TKRoomManagerImpl", 0);
                muteStream(streamInfo, true, true);
                if (mMediaEngine != null) {
                    mMediaEngine.removeRender(peerId2);
                }
            }
        }
    }

    /**
     * The frame is forwarded with the peer and extension split apart when a camera or extension
     * part remains after the markers are stripped. Otherwise the raw id, including any ":tksmall",
     * is passed unchanged.
     */
    @Override
    public boolean onRenderVideoFrame(VideoFrame videoFrame, String peerId, int frameType) {
        if (mMediaFrameObserver != null) {
            String tPeerId = peerId.replace(":tksmall", "");
            if (tPeerId.contains(":media")) {
                tPeerId = tPeerId.replace(":media", "");
            }
            if (tPeerId.contains(":file")) {
                tPeerId = tPeerId.replace(":file", "");
            }
            if (tPeerId.contains(":screen")) {
                tPeerId = tPeerId.replace(":screen", "");
            }
            if (tPeerId.indexOf(":") != -1) {
                String[] split = tPeerId.split(":");
                String cPeerId = split[0];
                String extensionId = split[1];
                return mMediaFrameObserver.onRenderVideoFrame(videoFrame, cPeerId, frameType, extensionId);
            }
            return mMediaFrameObserver.onRenderVideoFrame(videoFrame, peerId, frameType);
        }
        return false;
    }

    /**
     * CPU usage in percent across all cores, taken from two /proc/stat samples 50 ms apart. Busy
     * time is the change in total time minus the change in idle time. For example, a total change
     * of 200 ticks with 150 idle gives (200-150)*100/200 = 25. The division is integer division,
     * so the fraction is dropped before the result becomes a float.
     */
    float getRate() {
        Map<String, String> map1 = getMap();
        float cpuCostRate = 0;
        // An unreadable or short /proc/stat line yields 0 rather than a partial sum.
        if (map1 == null) {
            return cpuCostRate;
        }
        // The sum covers user through softirq only; steal and later columns are not counted.
        long totalCpuTime1 = Long.parseLong(map1.get("user")) + Long.parseLong(map1.get("nice")) +
                Long.parseLong(map1.get("system")) + Long.parseLong(map1.get("idle"))
                + Long.parseLong(map1.get("iowait")) + Long.parseLong(map1.get("irq")) +
                Long.parseLong(map1.get("softirq"));
        long idle1 = Long.parseLong(map1.get("idle"));
        try {
            // This blocks the calling thread for 50 ms, so every caller (the stats callback
            // included) pays that delay.
            Thread.sleep(50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map2 = getMap();
        long totalCpuTime2 = Long.parseLong(map2.get("user")) + Long.parseLong(map2.get("nice")) +
                Long.parseLong(map2.get("system")) + Long.parseLong(map2.get("idle"))
                + Long.parseLong(map2.get("iowait")) + Long.parseLong(map2.get("irq")) +
                Long.parseLong(map2.get("softirq"));
        long idle2 = Long.parseLong(map2.get("idle"));
        long cpuTime1 = totalCpuTime2 - totalCpuTime1;
        long cpuTime2 = idle2 - idle1;
        // If no ticks elapsed between the samples, the rate stays 0 and no division by zero
        // happens.
        if (cpuTime1 > 0) {
            cpuCostRate = (cpuTime1 - cpuTime2) * 100 / cpuTime1;
        }
        return cpuCostRate;
    }

    /**
     * Reads the first non-blank line of "top -n 1" and adds the User and System percentages. A
     * line that does not match this layout throws at runtime rather than returning 0.
     */
    private int getProcessCpuRate() {
        StringBuilder tv = new StringBuilder();
        int rate = 0;
        try {
            String Result;
            Process p;
            p = Runtime.getRuntime().exec("top -n 1");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(p.getInputStream()));
            while ((Result = bufferedReader.readLine()) != null) {
                if (Result.trim().length() < 1) {
                    continue;
                } else {
                    String[] CPUusr = Result.split("%");
                    tv.append("USER:" + CPUusr[0] + "\n");
                    String[] CPUusage = CPUusr[0].split("User");
                    String[] SYSusage = CPUusr[1].split("System");
                    tv.append("CPU:" + CPUusage[1].trim() + " length:" + CPUusage[1].trim().length() + "\n");
                    tv.append("SYS:" + SYSusage[1].trim() + " length:" + SYSusage[1].trim().length() + "\n");
                    rate = Integer.parseInt(CPUusage[1].trim()) + Integer.parseInt(SYSusage[1].trim());
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return rate;
    }


    /**
     * Parses the first line of /proc/stat (the aggregate "cpu" line). It is split on single
     * spaces, and the label is followed by two spaces, so index 1 is an empty token and the
     * counters start at index 2. Returns null when the file cannot be read or the line has fewer
     * than 9 tokens.
     */
    Map<String, String> getMap() {
        String[] cpuInfo = null;
        try {
            BufferedReader bfReaders = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")));
            String result = bfReaders.readLine();
            bfReaders.close();
            cpuInfo = result.split(" ");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<String, String>();
        if (cpuInfo != null && cpuInfo.length >= 9) {
            map.put("user", cpuInfo[2]);
            map.put("nice", cpuInfo[3]);
            map.put("system", cpuInfo[4]);
            map.put("idle", cpuInfo[5]);
            map.put("iowait", cpuInfo[6]);
            map.put("irq", cpuInfo[7]);
            map.put("softirq", cpuInfo[8]);
            return map;
        }
        return null;
    }

    private String getRouteName(String mVelmeRenUri) {

        String mRouteName = "";
        try {
            if (!TextUtils.isEmpty(mVelmeRenUri)) {
                URL url = new URL(mVelmeRenUri);
                String host = url.getHost();
                mRouteName = host.substring(0, host.indexOf('.'));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mRouteName;
    }


    /**
     * 人员信息上报
     *
     * @param mCompanyId 企业id
     * @param dataId     房间号
     */
    private void sendDeviceInfo(final String mCompanyId, final String dataId) {

        String url = getHttpOrHttps() + mHost + ":" + mPort;
        DeviceInfo mDeviceInfo = new DeviceInfo();

        mDeviceInfo.setAppInfo(DeviceUtils.getAppName(mApplicationContext) + " " + DeviceUtils.getAppVersionName(mApplicationContext));
        mDeviceInfo.setSerial(dataId);

        mDeviceInfo.setCompanyId(mCompanyId);
        mDeviceInfo.setPeerId(myself.getPeerId());
        mDeviceInfo.setPeerName(myself.getNickName());
        mDeviceInfo.setPeerRole(String.valueOf(myself.getRole()));
        mDeviceInfo.setIp(mSelfIp);
        mDeviceInfo.setIsp(mIsp);

        mDeviceInfo.setCountry(mCountry);
        mDeviceInfo.setCity(mCity);
        mDeviceInfo.setRegion(mRegion);
        //拿到品牌

        String mPhoneBrand = TextUtils.isEmpty(DeviceUtils.getCustomOS(Build.BRAND)) ? Build.BRAND : DeviceUtils.getCustomOS(Build.BRAND);
        //拿到系统版本号
        String mBrandVersion = TextUtils.isEmpty(DeviceUtils.getCustomOSVersion(Build.BRAND)) ? Build.VERSION.RELEASE : DeviceUtils.getCustomOSVersion(Build.BRAND);

        mDeviceInfo.setOsVersion(mPhoneBrand + " " + mBrandVersion);

        mDeviceInfo.setDeviceModel(Build.MODEL);
        mDeviceInfo.setSdkVersion(SDKVERSION);
        mDeviceInfo.setUiVersion(mTkUiVersion);
        mDeviceInfo.setRouteName(getRouteName(mConfigRoomUri));
        mDeviceInfo.setVideoUsable(String.valueOf(myself.isHasVideo()));
        mDeviceInfo.setAudioUsable(String.valueOf(myself.isHasAudio()));

        // The same default audio device is recorded as both input and output.
        if (mAudioManager != null && mAudioManager.getDefaultAudioDevice() != null) {
            mDeviceInfo.setAudioInput(mAudioManager.getDefaultAudioDevice().toString());
            mDeviceInfo.setAudioOutput(mAudioManager.getDefaultAudioDevice().toString());
        }
        //获取设备名称
        if (mMediaEngine != null && !TextUtils.isEmpty(mMediaEngine.getCurrentCameraName())) {
            mDeviceInfo.setVideoInput(mMediaEngine.getCurrentCameraName());
            isUpdateVideoInput = false;
        } else {
            isUpdateVideoInput = true;
            mDeviceInfo.setVideoInput("");
        }

        XLog.i("sendDeviceInfo = " + mDeviceInfo.toString(), "TKRoomManagerImpl", 0);
        //接口
        mNet.create(RoomNetService.class).sendDeviceInfo(url, mDeviceInfo.toUrl(), new NetService.Respose<String>() {
            @Override
            public void onError(int code, String errormsg) {
                XLog.i("sendDeviceInfo errormsg = " + errormsg, "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onSuccess(int tag, String value, String msg, String errormsg) {
            }
        });

    }


}
