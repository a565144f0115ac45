package com.velmeren.room;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaConfiguration;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.utils.StringUtils;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    private boolean isRoomPlayBack;
    private String mCountryCode;
    private int mGetConfigDelay;
    private Runnable mGetConfigRunnable;
    private String mHost;
    private int mPort;
    private RoomEntity mRoomEntity;
    private CountDownLatch mStep2Latch;
    private TKDeviceManager tkDeviceManager;
    private String mClassDocServerAddr;
    private String mClassDocServerAddrBackup;
    private List<String> mDocServerAddrBackupList;
    private List<String> mServerList;
    private Map<String, String> mServerListMap;
    private List<String> mCourseAddressIpList;
    private Context mApplicationContext;
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private RoomUser myself;
    private String mConfigRoomUri;
    private Object mHostLock;
    private volatile String mRoomId;
    private volatile String mRoomIp;
    private int mRoomType;
    private int mRoomVideoFps;
    private int mOldPublishWidth;
    private int mOldPublishHeight;
    private int mOldPublishFps;
    private int mVideoCodecType;
    private String mPlatform;
    private String mTestIp;
    private int mTestPort;
    private volatile int mStatus;
    private String mDefaultServerName;
    private String mSwitchServerName;
    private String mSelfIp;
    private String mCountry;
    private String mRegion;
    private String mCity;
    private String mIsp;
    private String mPerators;
    private boolean tkMaintainResolution;
    private AtomicInteger mGetFileListCount;
    private boolean mFirstConfig;
    private Handler mGetConfigHandler;
    private int tkVersion;
    private boolean isGetRoomFile;
    private int mTkMaxReconnectCount;
    private boolean mTkUserSecureSocket;
    private boolean mTkDisableAgc;
    private boolean mTkHasWhiteboard;
    private int mTkVideoCodec;
    private volatile boolean isLeaveRoom;
    private boolean isConnectVelmeRen;
    private boolean callConnectionSocket;
    private List<RoomConfig.CourseAddress> courserList;
    boolean isSwitchService;
    private Net mNet;

    interface RequestCallback<T> {
        void onComplete(int ret, T value);
    }

    /**
     * Fetches the room configuration from host:port, fills the course, signal and document server
     * lists, and hands the chosen course address to dealWithConfig. On an HTTP error it retries
     * against a backup host with a growing delay.
     */
    private void step2GetConfig(final String host, final int port, final int restrict, final boolean isFromSwitchService, final RequestCallback onComplete) {
        setStatus(2);
        // A missing room id is reported as code 11, but only when a callback is present.
        if(null == mRoomId && onComplete != null) {
            onComplete.onComplete(11, "mRoomId = null");
            return;
        }

        final String serverUri = getHttpOrHttps() + host + ":" + port;
        String param1 = "serial=" + mRoomId + "&restrict=" + restrict;

        if (!TextUtils.isEmpty(mSwitchServerName)) {
            param1 = param1 +"&coursename=" + mSwitchServerName;
        }

        if (mRoomId.endsWith(":playback")) {
            param1 = param1 + "&platform=" + mPlatform;
        }
        // The countryCode parameter is left out while switching service or when no country code is
        // set.
        final String param =( isSwitchService || TextUtils.isEmpty(mCountryCode))  ? param1 :param1+"&countryCode="+mCountryCode ;

        XLog.i("TheActiveState [Join] [GetConfig] <requested> param  = "+param +"  url= "+serverUri,"TKRoomManagerImpl"
                ,Thread.currentThread().getStackTrace()[2].getLineNumber());
        mNet.create(RoomNetService.class).getConfig(serverUri, param, new NetService.Respose<RoomConfig>() {
            @Override
            public void onSuccess(int httpcode, String header,String result ,final RoomConfig roomConfig) {

                // A response resets the retry counter, so a later failure starts again at a
                // one-second delay.
                mGetConfigDelay = 0;
                // Statuses 7 and 8 are disconnecting and disconnected, going by the reported
                // message. The response is dropped with 1519 instead of being applied to a room
                // that is going away.
                if (mStatus == 7 || mStatus == 8) {
                    onComplete.onComplete(1519, "mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED");
                    XLog.i("TheActiveState [Join] [GetConfig] <failed> reason status error = "+result
                            ,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }
                if (roomConfig == null) {
                    if (onComplete != null) {
                        onComplete.onComplete(1519, "roomConfig == null");
                        XLog.i("TheActiveState [Join] [GetConfig] <failed> reason result error = "+result
                                ,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }
                }

                if (mRoomEntity != null) {
                    mRoomEntity.setIpType(roomConfig.getIpType());
                }

                // When a test IP is set, the config URI points at the test host and port, and the
                // rest of the response is never parsed.
                if (mTestIp != null) {
                    if (onComplete != null) {
                        mConfigRoomUri = getHttpOrHttps() + mTestIp + ":" + mTestPort;
                        onComplete.onComplete(mConfigRoomUri == null ? 1519 : 0, null);
                        XLog.i("TheActiveState [Join] [GetConfig] <failed> reason return = "+result
                                ,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }
                }

                XLog.i("TheActiveState [Join] [GetConfig] <responded> result  = "+result
                        ,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                // The course list is rebuilt from each response, new addresses first and then
                // backup addresses. This order decides which entry the default search finds first.
                courserList.clear();

                mClassDocServerAddr = roomConfig.getClassDocServerAddr();
                mClassDocServerAddrBackup = roomConfig.getClassDocServerAddrBackup();
                mSelfIp = roomConfig.getSelfIp();
                RoomConfig.IpInfo ipInfo = roomConfig.getIpInfo();
                if (ipInfo != null) {
                    mCountry = ipInfo.getCountry();
                    mCity = ipInfo.getArea();
                    mRegion = ipInfo.getCity();
                    mIsp = ipInfo.getPerators();
                    mPerators = ipInfo.getPerators();
                    myself.setTkArea(mCountry + "." + mCity + "." + mRegion);
                    myself.setTkCarrier(mPerators);
                }
                if (roomConfig.getNewCourseAddressList() != null) {
                    courserList.addAll(roomConfig.getNewCourseAddressList());
                }

                if (roomConfig.getBackCourseAddressList() != null) {
                    courserList.addAll(roomConfig.getBackCourseAddressList());
                }
                RoomConfig.CourseAddress address = null;
                // When switching service, the entry whose name equals mDefaultServerName is
                // preferred. Otherwise the first new-list entry is used, and failing that the
                // first backup-list entry.
                if (isFromSwitchService) {
                    for (RoomConfig.CourseAddress course : courserList) {
                        if (mDefaultServerName.equals(course.getName())) {
                            address= course;
                            break;
                        }
                    }
                }
                mServerList.clear();
                if (roomConfig.getNewCourseAddressList() != null) {
                    mCourseAddressIpList.clear();
                    List<RoomConfig.CourseAddress> lists = roomConfig.getNewCourseAddressList();
                    List<RoomConfig.CourseAddress> backList = roomConfig.getBackCourseAddressList();
                    // only the first empty "change" entry is recorded, across both lists
                    boolean needAdd=true;
                    // Document addresses from the backup list are appended before those of the new
                    // list. Empty strings are skipped.
                    if (backList != null) {
                        for (RoomConfig.CourseAddress courseAddress : backList) {
                            List<String> listAddr = courseAddress.getDocAddr();
                            for (String s : listAddr) {
                                if (!s.isEmpty()) {
                                    mDocServerAddrBackupList.add(s);
                                }
                            }
                        }
                    }
                    if (null != lists && lists.size() > 0) {
                        for (int i = 0; i < lists.size(); i++) {
                            RoomConfig.CourseAddress courseAddress = lists.get(i);
                            if(address==null){
                                address=courseAddress;
                            }
                            String change = courseAddress.getSignalAddr();
                            int port = courseAddress.getSignalPort();
                            // Without secure sockets the signalling port is one above the
                            // configured port. For example, 8889 becomes 8890.
                            if (!mTkUserSecureSocket) {
                                port = port+1;
                            }
                            String serverstring = getHttpOrHttps() + change + ":" + port;
                            mServerList.add(serverstring);
                            String changeIP = courseAddress.getChange();
                            String courseName = courseAddress.getName();
                            // Entries with an empty change value share the key "empty", so the
                            // last such course name wins. The ip list gets at most one empty
                            // string across both loops, guarded by needAdd.
                            if (changeIP.isEmpty()) {
                                mServerListMap.put("empty",courseName);
                                if(needAdd){
                                    needAdd=false;
                                    mCourseAddressIpList.add(changeIP);
                                }
                            } else {
                                mCourseAddressIpList.add(changeIP);
                                mServerListMap.put(changeIP,courseName);
                            }

                            List<String> backlists = courseAddress.getDocAddr();
                            for (int j = 0 ; j < backlists.size() ; j++ ) {
                                String backlist = backlists.get(j);
                                if (!backlist.isEmpty()) {
                                    mDocServerAddrBackupList.add(backlist);
                                }
                            }
                        }
                    }

                    // Backup entries add signal servers and map names like new entries do. A
                    // non-empty change value from them is never added to mCourseAddressIpList.
                    List<RoomConfig.CourseAddress> lists2 = roomConfig.getBackCourseAddressList();
                     for (int i = 0 ;  lists2!=null&&i < lists2.size() ; i++) {
                        RoomConfig.CourseAddress course = lists2.get(i);
                         if(address==null){
                             address=course;
                         }
                         String change = course.getSignalAddr();
                         int port = course.getSignalPort();
                         if (!mTkUserSecureSocket) {
                             port = port+1;
                         }
                         String serverstring = getHttpOrHttps() + change + ":" + port;
                         mServerList.add(serverstring);
                         String changeIP = course.getChange();
                         String courseName = course.getName();
                         if (changeIP.isEmpty()) {
                             if(needAdd) {
                                 needAdd=false;
                                 mCourseAddressIpList.add(changeIP);
                             }
                             mServerListMap.put("empty",courseName);
                         } else {
                             mServerListMap.put(changeIP,courseName);

                         }
                    }

                }
                // The doc-server notification 1025 is posted after dealWithConfig, which receives
                // the chosen address and may be null when both lists are empty.
                dealWithConfig(address,onComplete);
                TKNotificationCenter.getInstance().postNotificationName(1025, mClassDocServerAddr);
            }

            @Override
            public void onError(int httpcode, String result) {
                XLog.i("TheActiveState [Join] [GetConfig] <failed> reason http error = "+result
                        ,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (mStatus == 7 || mStatus == 8 || isLeaveRoom) {
                    onComplete.onComplete(1519, "mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED || isLeaveRoom");
                    return;
                }
                // A max count of -1 means unlimited retries. The delay grows by one second per
                // failure. With a max of 3, retries run after 1, 2 and 3 seconds, and the fourth
                // failure reports 1519.
                if (mGetConfigDelay >= mTkMaxReconnectCount&&mTkMaxReconnectCount!=-1) {
                    if (onComplete != null)
                        onComplete.onComplete(1519, "request: " + result );
                    mGetConfigHandler.removeCallbacks(mGetConfigRunnable);
                    mGetConfigDelay = 0;
                    return;
                } else {
                    mGetConfigDelay++;
                }
                synchronized (mHostLock) {
                    // The retry moves to the backup host. The write is under mHostLock because the
                    // host is also rewritten from the file-list and check-room paths.
                    mHost = StringUtils.getBakHost(host);
                }
                mGetConfigHandler.postDelayed(mGetConfigRunnable = new Runnable() {
                    @Override
                    public void run() {
                        step2GetConfig(mHost, port, restrict, onComplete);
                    }
                }, mGetConfigDelay * 1000);
            }
        });
    }

    /**
     * Runs only in status 1. It starts the file-list and config requests, and can either connect
     * directly or hold the connection until the file list arrives.
     */
    private void step2AfterCheckroom() {
        if (mStatus == 1) {
            // IM-class rooms with role 98 and no socket requested go straight to connecting and
            // skip the config step.
            if(TK_ROOM_TYPE.isIMClass(mRoomType)&&myself.getRole()==98&& !callConnectionSocket){
                isConnectVelmeRen=false;
                step3Connect();
                return;
            }
            isConnectVelmeRen = true;
            // The latch counts down once, from the file-list path, which lets a preloading config
            // callback continue.
            mStep2Latch = new CountDownLatch(1);
            final boolean isPreloading;
            // Preloading applies only on the first config with chairman option 102. Notification
            // 1023 is observed for it.
            if (getChairmanConfigure(102) && mFirstConfig) {
                TKNotificationCenter.getInstance().addObserver(this, 1023);
                isPreloading = true;
            } else {
                isPreloading = false;
            }
            // For tkVersion above 9, when no room file is wanted, no request is made and the latch
            // is released at once.
            if (tkVersion > 9 && !isGetRoomFile) {
                if (mStep2Latch != null) {
                    XLog.i("step2GetFileList CountDownLatch countDown", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mStep2Latch.countDown();
                }
            } else {
                step2GetFileList(mHost, mPort, new RequestCallback<JSONArray>() {
                    @Override
                    public void onComplete(int ret, JSONArray value) {
                        XLog.i("step2GetFileList ret=" + ret, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        // A null list becomes an empty array, so the 1003 receivers always get an
                        // array.
                        final JSONArray fileList = value == null ? new JSONArray() : value;
                        if (mTkHasWhiteboard) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TKNotificationCenter.getInstance().postNotificationName(1003, fileList);
                                }
                            });
                        }
                        if (mStep2Latch != null) {
                            XLog.i("step2GetFileList CountDownLatch countDown", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            mStep2Latch.countDown();
                        }
                    }
                });
            }
            synchronized (mHostLock) {
                // The host keeps everything from its first dot and takes the default server name
                // as the prefix. For example, "x.host.net" with name "b" becomes "b.host.net"
                // before hostRemoveNumber.
                mHost = hostRemoveNumber(mDefaultServerName + mHost.substring(mHost.indexOf(".")));
            }
            step2GetConfig(mHost, mPort, 0, new RequestCallback() {
                @Override
                public void onComplete(int ret, Object value) {
                    XLog.i("step2GetConfig ret=" + ret + "  value= " + value, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // The callback continues only on success while still in status 2. Any other
                    // outcome reports 1519 to the observer on the UI thread.
                    if (ret == 0 && mStatus == 2) {
                        if (mRoomType != 7 && mRoomType != 8 && isPreloading) {
                            // wait for the room file list before continuing
                            if (mStep2Latch != null) {
                                try {
                                    XLog.i("step2GetConfig CountDownLatch await 30000", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    // This blocks the callback thread for up to 30 seconds. After
                                    // a timeout the flow continues as if the list had arrived.
                                    mStep2Latch.await(30000L, TimeUnit.MILLISECONDS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            XLog.i("step2GetConfig CountDownLatch continue", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            // Clearing the latch makes a late file-list callback skip its
                            // countDown.
                            mStep2Latch = null;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TKNotificationCenter.getInstance().postNotificationName(1022);
                                }
                            });
                        } else {
                            step3Connect();
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onError(1519, "");
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    TKDeviceManager getTkDeviceManager() {
        return tkDeviceManager;
    }

    /**
     * Requests the room file list, retrying up to five times on the backup host. The counter
     * resets on success or when the retries are used up. After that the callback is not called, so
     * a waiting config step ends only by its timeout.
     */
    private void step2GetFileList(final String host, final int port, final RequestCallback onComplete) {
        if(null == mRoomId) return;
        String serverUri = getHttpOrHttps() + host + ":" + port;
        String param = "serial=" + mRoomId;
        // The room IP is cleared before the request is made.
        mRoomIp=null;
        mNet.create(RoomNetService.class).getRoomFile(serverUri, param, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int code, String header, String url,String result) {
                mGetFileListCount.set(0);
                try {
                    JSONObject object = new JSONObject(result);
                    int err = object.getInt("result");
                    JSONArray array = null;
                    if (err == 0 && object.has("roomfile")) {
                        array = (JSONArray) object.get("roomfile");
                    } else {
                        XLog.i("step2GetFileList error response" + result
                                , "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                    // A non-zero result is passed through with a null array.
                    onComplete.onComplete(err, array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String result) {
                XLog.i("step2GetFileList error=" + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (mGetFileListCount.get() < 5) {
                    synchronized (mHostLock) {
                        mHost = StringUtils.getBakHost(host);
                    }
                    step2GetFileList(mHost, port, onComplete);
                    mGetFileListCount.incrementAndGet();
                }else{
                    mGetFileListCount.set(0);
                }
            }
        });
    }

    /**
     * Creates the media engine once. On later calls it only raises the peer-connection resolution
     * when the room needs more, and never lowers it.
     */
    private void step2InitMedia() {
        XLog.i("step2InitMedia", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if(null == mMediaEngine) {
            setMediaStatus(1);
            TKMediaConfiguration.NBMVideoFormat videoFormat = new TKMediaConfiguration.NBMVideoFormat(getRoomVideoW(), getRoomVideoH(), 17, mRoomVideoFps);
            TKMediaConfiguration configuration = new TKMediaConfiguration(
                    TKMediaConfiguration.NBMAudioCodec.OPUS,
                    0,
                    TKMediaConfiguration.NBMVideoCodec.VP8,
                    0,
                    videoFormat,
                    TKMediaConfiguration.NBMCameraPosition.FRONT, tkMaintainResolution);


            // A video codec setting of -1 defers to the room's codec type.
            mMediaEngine = new TKMediaEngine(configuration, mApplicationContext, this, mTkVideoCodec==-1?mVideoCodecType:mTkVideoCodec, mTkDisableAgc);
            mMediaEngine.setLocalId(myself.getPeerId());
            mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);
            mRoomIp=null;
            mMediaEngine.initialize();
        }else{
            if(getRoomVideoW()>mMediaEngine.getPeerConnectionParameters().videoWidth||getRoomVideoH()>mMediaEngine.getPeerConnectionParameters().videoHeight) {
                mMediaEngine.setPeerConnectionParameters(getRoomVideoW(),getRoomVideoH());
            }
        }
        // The published size and frame rate are recorded as the baseline for later changes.
        mOldPublishWidth = getRoomVideoW();
        mOldPublishHeight = getRoomVideoH();
        mOldPublishFps = mRoomVideoFps;
        // The device manager is bound to the first engine created.
        if (tkDeviceManager == null) {
            tkDeviceManager = new TKDeviceManager(mMediaEngine);
        }
        enableBuiltInAGC();
    }

}
