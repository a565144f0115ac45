/*
 * Keeps the native video views of a recorded class in line with an external playback clock. After
 * init stores the activity, the timeline data and the teacher, courseware and student views, the
 * caller ticks drive with the current time. drive works out which streams fall inside their time
 * window and records their keys in playingList. Depending on that, it adds a stream's playback,
 * corrects its drift, or removes it. View work is posted to the UI thread, so each tick only
 * queues changes. start, pause, clearData and release act on all the views at once.
 */
package com.callerex.gaosil.recordplayer.player.nativeplayer;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.callerex.gaosil.model.media_resource.CommonMediaResource;
import com.callerex.gaosil.player.view.GslVideoView;
import com.callerex.gaosil.recordplayer.GslHybridPlayerLog;
import com.callerex.gaosil.recordplayer.R;
import com.callerex.gaosil.recordplayer.player.webplayer.NativePlayerInfo;
import com.callerex.gaosil.recordplayer.player.webplayer.PlayerInfo;
import com.callerex.gaosil.util.GslPlayerLog;
import com.callerex.gaosil.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

public class NativePlayerManager {

    public static NativePlayerManager getInstance() {
        return NativePlayerManager.InstanceHolder.instance;
    }

    /**
     * Matched against PlayerInfo.role and streamType to choose the student container, the teacher
     * view or the courseware view.
     */
    public final String PLAY_ROLE_TYPE_STUDENT = "student";
    public final String PLAY_ROLE_TYPE_TEACHER = "teacher";
    public final String PLAY_TYPE_COMMON = "main";  //老师的头像流
    public final String PLAY_TYPE_SUB = "aux";      //老师的课件流
    /**
     * mStuAreas holds one inflated LinearLayout per student stream, and each is tagged
     * userId@startTime by addSingleStu.
     */
    ViewGroup mStuAreas;
    GslVideoView mTeaArea, mSubArea;
    NativePlayerEventListener mNativePlayerEventListener;

    NativePlayerInfo mInfo;
    Activity mContext;

    /**
     * Keys of the form userId_streamType_startTime for streams that are inside their window; drive
     * uses membership to pick add, check or remove.
     */
    List<String> playingList = new ArrayList<>();

    public NativePlayerManager() {
    }

    /**
     * Must run before start, drive or pause, because those use mContext, mInfo and the views
     * without checking for null.
     */
    public void init(Activity context, NativePlayerInfo info, GslVideoView teaArea, ViewGroup stuAreas, GslVideoView subArea, NativePlayerEventListener nativePlayerEventListener) {
        mTeaArea = teaArea;
        mStuAreas = stuAreas;
        mSubArea = subArea;
        mNativePlayerEventListener = nativePlayerEventListener;

        mContext = context;
        mInfo = info;

        // Fired synchronously after all fields are set, so the listener can already call start or
        // drive.
        mNativePlayerEventListener.onNativePrepared();
    }

    private int playState = 0;
    private final int NATIVE_PLAY_STATE_IDLE = 0;//播放未开始
    private final int NATIVE_PLAY_STATE_PLAYING = 1; //播放中
    private final int NATIVE_PLAY_STATE_PAUSE = 2; //暂停

    /**
     * Joins userId and startTime in the tag set on student containers and in the key that finds
     * them.
     */
    private final String SPLIT_TAG = "@"; //分隔符

    public void start() {

        GslHybridPlayerLog.d("GslVideoViewForBack:   NativePlayerManager #mCurTime:" + mCurrentTime);
        Log.e("GslSaas_log", "老师视频开始播放");
        startPlay();
    }

    public void pause() {
        if (mTeaArea != null) {
            GslPlayerLog.d("pause:NativePlayerManager teaArea:");
            Log.e("GslSaas_log", "老师视频暂停");
            mTeaArea.pause();
        }
        if (mSubArea != null) {
            GslPlayerLog.d("pause:NativePlayerManager mSubArea:");
            mSubArea.pause();
        }

        if (mStuAreas != null) {
            for (int i = 0; i < mStuAreas.getChildCount(); i++) {
                GslVideoView stuAreas = ((LinearLayout) mStuAreas.getChildAt(i)).findViewById(R.id.stuGslVideoView);
                if (stuAreas != null) {
                    stuAreas.pause();
                }
            }
        }

    }

    /**
     * Called on each clock tick with the current time in milliseconds, measured on the same scale
     * as PlayerInfo.startTime and endTime.
     */
    public void drive(long currentTime) {
        for (int i = 0; i < mInfo.playerInfoList.size(); i++) {
            PlayerInfo info = mInfo.playerInfoList.get(i);
            String key = info.userId + "_" + info.streamType + "_" + info.startTime;
            GslHybridPlayerLog.e("zll==  currentTime:" + currentTime + "，，，，startTime：" + info.startTime + "---》endTime:" + info.endTime + "--index:" + i);
            GslHybridPlayerLog.e("zll==  key：" + key + "--index:" + i);

            //判断开始时间
            if (currentTime >= (info.startTime - 2000) && currentTime < info.endTime) {
                GslHybridPlayerLog.e("zll==  currentTime:" + currentTime + "，，，，startTime：" + info.startTime + "---》endTime:" + info.endTime + "--index:" + i + "-->contain");

                if (playingList.contains(key)) {
                    checkTimeline(currentTime, info);
                    GslHybridPlayerLog.e("zll==" + info.role + "===" + key + "==checktimeline:" + info.mediaUrls.get(0) + "--index:" + i);

                } else {
                    // add returns true here because contains just returned false; this branch only
                    // logs.
                    if (playingList.add(key)) {
                        GslHybridPlayerLog.e("zll==" + info.role + "===" + key + "加进去了：" + info.mediaUrls.get(0) + "--index:" + i);
                    }
                    // The offset into the stream is now minus startTime and can be negative by up
                    // to 2000: at 8500 with startTime 10000 it is -1500.
                    addPlay(info, (int) (currentTime - info.startTime));
                }
            } else {
                // remove returns true only if the key was present, so removePlay runs once when a
                // stream leaves its window.
                if (playingList.remove(key)) {
                    removePlay(info);
                    GslHybridPlayerLog.e("zll=" + info.role + "==" + key + "被移除了:" + info.mediaUrls.get(0) + "--index:" + i);
                }
            }
        }
        // Stored after the loop; it is only read by the log line in start.
        mCurrentTime = currentTime;
    }

    private long mCurrentTime;

    /**
     * Resets the timeline and releases the teacher view and the student containers, which are then
     * removed; the courseware view stays as it is.
     */
    public void clearData() {
        mCurrentTime = 0;
        if (playingList != null) {
            playingList.clear();
        }
        if (mTeaArea != null) {
            mTeaArea.release();
        }
        releaseStuAreas();
    }

    /**
     * Same as clearData but also releases the courseware view.
     */
    public void release() {
        mCurrentTime = 0;
        if (playingList != null) {
            playingList.clear();
        }
        if (mTeaArea != null) {
            mTeaArea.release();
            Log.e("GslSaas_log", "老师视频销毁了");
        }
        if (mSubArea != null) {
            mSubArea.release();
        }

        releaseStuAreas();
    }

    /** Releases the student containers, then removes them. */
    private void releaseStuAreas() {
        if (mStuAreas != null) {
            for (int i = 0; i < mStuAreas.getChildCount(); i++) {
                GslVideoView mStuArea = ((LinearLayout) mStuAreas.getChildAt(i)).findViewById(R.id.stuGslVideoView);
                if (mStuArea != null) {
                    mStuArea.release();
                }
            }
            // Removal happens after the loop so the child indices stay valid while each view is
            // released.
            mStuAreas.removeAllViews();
        }
    }

    /**
     * Drift check, posted to the UI thread: the expected time is position plus startTime. With
     * startTime 10000, currentTime 25000 and position 11000, the diff is 4000, which is 3000 or
     * more, so it seeks to 15000.
     */
    private void checkTimeline(long currentTime, PlayerInfo info) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PLAY_ROLE_TYPE_STUDENT.equals(info.role)) {
                    for (int i = 0; i < mStuAreas.getChildCount(); i++) {
                        // Built the same way as the tag in addSingleStu, so only that stream's
                        // container matches.
                        String key = info.userId + SPLIT_TAG + info.startTime;
                        LinearLayout llStu = (LinearLayout) mStuAreas.getChildAt(i);
                        GslVideoView teStuArea = llStu.findViewById(R.id.stuGslVideoView);
                        long diff = Math.abs((currentTime - (teStuArea.getCurrentPosition() + info.startTime)));
                        // the key tag is set on the student's container layout
                        if (key.equals(llStu.getTag()) && diff >= 3000 && isSeekOver(teStuArea)) {
                            GslHybridPlayerLog.e("GslVideoViewForBack: 学生开始seek  start");
                            teStuArea.seekTo(currentTime - info.startTime);
                            teStuArea.start();
                        }
                    }
                } else if (PLAY_ROLE_TYPE_TEACHER.equals(info.role)) {
                    if (PLAY_TYPE_COMMON.equals(info.streamType)) {
                        GslHybridPlayerLog.e("zll==老师的状]态 =" + mTeaArea.getCurrentPosition() + "------" + mTeaArea.getCurrentPlayState());
                        long diff = Math.abs((currentTime - (mTeaArea.getCurrentPosition() + info.startTime)));

                        GslHybridPlayerLog.e("zll==老师 时间轴 diff=" + diff + "+++" + currentTime + "===" + mTeaArea.getCurrentPosition() + "------" + mTeaArea.getCurrentPlayState());
                        if (diff >= 3000 && isSeekOver(mTeaArea)) {
                            GslHybridPlayerLog.e("GslVideoViewForBack: 老师开始seek；" + diff);
                            // The teacher seek and restart are skipped once the activity is
                            // finishing.
                            Activity activity = PlayerUtils.scanForActivity(mContext);
                            if (activity != null && !activity.isFinishing()) {
                                mTeaArea.seekTo(currentTime - info.startTime);
                                mTeaArea.start();
                                Log.e("GslSaas_log", "老师视频开始播放2");
                            }
                        }
                    } else if (PLAY_TYPE_SUB.equals(info.streamType)) {// 老师的课件流
                        long diff = Math.abs((currentTime - (mSubArea.getCurrentPosition() + info.startTime)));
                        // The courseware view only seeks; unlike the teacher and student views it
                        // is not restarted here.
                        if (diff >= 3000 && isSeekOver(mSubArea)) {
                            mSubArea.seekTo(currentTime - info.startTime);
                        }
                    }
                }
            }
        });

    }

    // 只有处于这几种播放状态时才允许seek
    private boolean isSeekOver(GslVideoView gslVideoView) {
        // True only for play state values 7, 0, 5 and 3; any other state blocks the seek.
        if (gslVideoView.getCurrentPlayState() == 7 || gslVideoView.getCurrentPlayState() == 0 || gslVideoView.getCurrentPlayState() == 5 || gslVideoView.getCurrentPlayState() == 3) {
            return true;
        }
        return false;

    }

    /**
     * 先播放老师的视频，再播放学生的视频
     */
    private void startPlay() {
        // Runs on the UI thread and starts every student container currently attached. The teacher
        // view has parallel play disabled and the courseware view enabled.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GslPlayerLog.d("GslVideoViewForBack: ---->NativePlayerManager # mTeaArea.start() &mSubArea() start");
                mTeaArea.setEnableParallelPlay(false);
                mTeaArea.start();
                Log.e("GslSaas_log", "老师视频开始播放1");
                mSubArea.setEnableParallelPlay(true);
                mSubArea.start();
                for (int i = 0; i < mStuAreas.getChildCount(); i++) {
                    GslVideoView teStuArea = ((LinearLayout) mStuAreas.getChildAt(i)).findViewById(R.id.stuGslVideoView);
                    GslPlayerLog.d("GslVideoViewForBack: ---->NativePlayerManager # startPlay i:" + i);
                    teStuArea.start();
                }
            }
        });
    }

    /**
     * startTime here is the offset computed in drive, not the stream's own start time.
     */
    private void addPlay(PlayerInfo info, int startTime) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PLAY_ROLE_TYPE_STUDENT.equals(info.role)) {
                    addSingleStu(info, startTime);
                    GslHybridPlayerLog.e("GslVideoViewForBack:  学生的播放源地址：从" + startTime + "开始播放");
                    if (info != null && info.mediaUrls != null) {
                        GslHybridPlayerLog.e("GslVideoViewForBack: stu #" + info.mediaUrls.get(0) + "从" + startTime + "开始播放");
                    }
                } else if (PLAY_ROLE_TYPE_TEACHER.equals(info.role)) {
                    if (PLAY_TYPE_COMMON.equals(info.streamType)) {
                        GslHybridPlayerLog.e("GslVideoViewForBack:  老师的播放源地址：" + info.mediaUrls.get(0) + "从" + startTime + "开始播放");
                        singlePlay(mTeaArea, info, startTime);
                    } else if (PLAY_TYPE_SUB.equals(info.streamType)) {
                        GslPlayerLog.d("GslVideoViewForBack: ---->PLAY_TYPE_SUB.equals(info.streamType  addPlay");
                        singlePlay(mSubArea, info, startTime);
                        mSubArea.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Inflates a new container, tags it userId@startTime for checkTimeline and removeSingleStu,
     * starts playback, then attaches it.
     */
    private void addSingleStu(PlayerInfo info, int startTime) {
        LinearLayout llStu = (LinearLayout) mContext.getLayoutInflater().inflate(R.layout.gsl_record_player_stu_layout, null);
        GslVideoView stuArea = llStu.findViewById(R.id.stuGslVideoView);
        llStu.setTag(info.userId + SPLIT_TAG + info.startTime);
        singlePlay(stuArea, info, startTime);

        // Posted so it runs after layout, when the measured width is known. For a width of 1200,
        // each tile becomes 200 wide and 150 high, which is 4:3.
        mStuAreas.post(new Runnable() {
            @Override
            public void run() {
                // The cast relies on addView giving the child LinearLayout.LayoutParams, which
                // happens when mStuAreas is a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llStu.getLayoutParams();
                layoutParams.width = mStuAreas.getMeasuredWidth() / 6;
                layoutParams.height = layoutParams.width * 3 / 4;
                llStu.setLayoutParams(layoutParams);
            }
        });

        mStuAreas.addView(llStu);
        mStuAreas.setVisibility(View.VISIBLE);
    }

    /**
     * Releases and detaches the container whose tag matches this stream's userId@startTime.
     */
    private void removeSingleStu(PlayerInfo info) {
        for (int i = 0; i < mStuAreas.getChildCount(); i++) {
            String key = info.userId + SPLIT_TAG + info.startTime;
            LinearLayout llStu = (LinearLayout) mStuAreas.getChildAt(i);
            if (key.equals(llStu.getTag())) {
                GslVideoView mStuArea = llStu.findViewById(R.id.stuGslVideoView);
                mStuArea.release();
                mStuAreas.removeView(llStu);
            }
        }

    }

    /**
     * Builds one media resource per URL in list order, sets the position to skip to, turns on
     * parallel play and turns off audio focus, then starts.
     */
    private void singlePlay(GslVideoView player, PlayerInfo info, int startTime) {
        GslHybridPlayerLog.dAlways("GslVideoViewForBack: ---->singlePlay start");
        List<CommonMediaResource> list = new ArrayList<>();
        for (String url : info.mediaUrls) {
            list.add(new CommonMediaResource(url));
        }
        player.setDataSource(list);
        player.skipPositionWhenPlay(startTime);
        player.setEnableParallelPlay(true);
        player.setEnableAudioFocus(false);
        player.start();
        Log.e("GslSaas_log", "singlePlay视频开始播放");
        GslHybridPlayerLog.dAlways("GslVideoViewForBack: ---->singlePlay # startPlay  老师的头像流");
    }

    /**
     * The teacher main view is released but stays visible, while the courseware view is also
     * hidden and becomes visible again in addPlay.
     */
    private void removePlay(PlayerInfo info) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PLAY_ROLE_TYPE_STUDENT.equals(info.role)) {
                    removeSingleStu(info);
                } else if (PLAY_ROLE_TYPE_TEACHER.equals(info.role)) {
                    if (PLAY_TYPE_COMMON.equals(info.streamType)) {
                        GslPlayerLog.d("GslVideoViewForBack: ---->removePlay # mTeaArea.release()");
                        mTeaArea.release();
                        Log.e("GslSaas_log", "老师视频销毁了removePlay");
                    } else if (PLAY_TYPE_SUB.equals(info.streamType)) {
                        mSubArea.release();
                        mSubArea.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    public void seekTo(long time) {

    }

    /**
     * Created when getInstance first touches this holder; the public constructor can still create
     * separate instances.
     */
    private static class InstanceHolder {
        public static NativePlayerManager instance = new NativePlayerManager();
    }
}
