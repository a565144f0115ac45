/*
 * Drives one Polyv video player that sits inside a host view group and is steered by JSON
 * commands: play, pause, seek, page changes and timeline sync signals. init fetches an SDK config
 * through SDKKeys and then configures the PolyvSDKClient. setVideoHolder must run before any play
 * command, because it builds the PolyvVideoView that the playback methods work on. Commands are
 * parsed with org.json and sent to playByVid for type 1 or playByUrl for type 2; these share
 * playingSrc, seek and isAudio with the player listeners. checkTimeline corrects drift from the
 * signalled position and locks itself for a while through isChecking and a Timer, and seek,
 * playOrPause, goPage and release clear that lock.
 */
package com.easefun.gspolyvsdk;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.renvitix.keys.GetSdkKeyCallback;
import com.renvitix.keys.SDKKeys;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.video.PolyvPlayErrorReason;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoTimeoutListener;
import com.callerex.gsl.common.express.GslBuriedPointExpress;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class GSPloyVsdkManager {
    /**
     * Lazily created by getInstance; every caller shares this one player, its views and its
     * playback state.
     */
    private static GSPloyVsdkManager instance;
    private PolyvVideoView videoView;
    private ProgressBar progressBar;
    private Context mContext;
    private ViewGroup vgHolder;
    /**
     * Source (a vid or a URL) that was last handed to the player. playByVid and playByUrl compare
     * against it to reuse the current stream, checkTimeline matches signals against it, and
     * release empties it.
     */
    private String playingSrc;
    /**
     * Start position that is stored before a new source loads and applied in onPrepared once the
     * player is ready; 0 or less means no seek.
     */
    private long seek;
    private final String TAG = "GSPloyVsdkManager";
    /**
     * Taken from the isAudio flag of the latest command. When true, the holder and the loading
     * spinner stay hidden and no cwPlayerShow is sent.
     */
    private boolean isAudio;

    //上报MOD常量
    public final static String MOD = "native-cw-player";

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private GSPloyVsdkManager() {

    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check, run under the
     * class lock, stops two callers that both saw null from creating two managers.
     */
    public static GSPloyVsdkManager getInstance() {
        if (instance == null) {
            synchronized (GSPloyVsdkManager.class) {
                if (instance == null) {
                    instance = new GSPloyVsdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same as the four-argument init, with logging turned off.
     */
    public void init(final Context context,final String aeskey,final String iv) {
        init(context, aeskey,iv,false);
    }

    /**
     * Stores the context and the log switch, then asks SDKKeys for the key bundle. The Polyv
     * client is configured only later, inside the success callback, from its polyvConfig entry.
     * The context is cast to Application inside the try, so any other Context type ends in the
     * catch block and the client is never configured.
     */
    public void init(final Context context, final String aeskey, final String iv, boolean isOpen) {

        mContext = context;

        GSPolyVLog.isOpen = isOpen;
        try {
            SDKKeys.INSTANCE.initKey((Application) context,isOpen, new GetSdkKeyCallback() {
                @Override
                public void onSuccess(JSONObject o) {
                    // A null result leaves the Polyv client unconfigured, and nothing is logged.
                    if(o == null){
                        return;
                    }

                    GSPolyVLog.d(TAG,"initKey:|"+o.toJSONString());
                    String config = o.getString("polyvConfig");
                    initPolyvCilent(aeskey, iv, config);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the player inside a new holder: a RelativeLayout fills the holder, the
     * PolyvVideoView sits in it, and a hidden, centred ProgressBar is added on top. Listeners are
     * then attached. Passing null or the current holder does nothing, so the existing player and
     * its state are kept.
     */
    public void setVideoHolder(ViewGroup vgHolder) {
        if (this.vgHolder == vgHolder || vgHolder == null) {
            return;
        }


        // The old player is released before the references are replaced, because once they are
        // reassigned it can no longer be reached.
        if (videoView != null) {
            videoView.release();
        }

        if (this.vgHolder != null) {
            this.vgHolder.removeAllViews();
            videoView = null;
            progressBar = null;
        }

        this.vgHolder = vgHolder;

        RelativeLayout rl = new RelativeLayout(vgHolder.getContext());
        ViewGroup.LayoutParams vglp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(vglp);

        //增加播放器
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        videoView = new PolyvVideoView(vgHolder.getContext());
        videoView.setLayoutParams(layoutParams);
        rl.addView(videoView);

        //增加loading控件
        progressBar = new ProgressBar(vgHolder.getContext());
        RelativeLayout.LayoutParams progLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progLp);
        progressBar.setVisibility(View.GONE);
        rl.addView(progressBar);

        vgHolder.addView(rl);
        // The holder starts hidden; playByVid, playByUrl, start and startInPlay show it only for
        // video content.
        vgHolder.setVisibility(View.GONE);
        initVideoView();
    }

    /**
     * Configures the shared PolyvSDKClient from the fetched config plus the caller's key and iv;
     * initSetting uses mContext, which init sets before requesting keys.
     */
    private void initPolyvCilent(String aeskey, String iv, String config) {
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        client.setConfig(config, aeskey, iv);
        client.initSetting(mContext);
        client.enableHttpDns(false);
    }

    /**
     * Configures the freshly created player and wires its listeners; it runs once for each
     * PolyvVideoView built in setVideoHolder.
     */
    private void initVideoView() {

        videoView.setOpenAd(false);
        videoView.setOpenTeaser(false);
        videoView.setOpenQuestion(false);
        videoView.setOpenSRT(true);
        videoView.setOpenPreload(true);
        videoView.setOpenMarquee(false);//关闭跑马灯
        videoView.setAutoContinue(false);//关闭自动续播
        videoView.setNeedGestureDetector(false);//关闭视频手势辅助
        videoView.setSeekType(0);//seek功能的模式
        videoView.setLoadTimeoutSecond(60);
        videoView.setBufferTimeoutSecond(30);
        videoView.setAspectRatio(0);
        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // Applies the position that playByVid or playByUrl stored once the new source is
                // ready, then hides the spinner they showed for video.
                if (seek > 0) {
                    seekTo(seek);
                }
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                GSPolyVLog.d(TAG,"[onPrepared]++++++++++++++++++");
            }
        });

        videoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                GSPolyVLog.d(TAG,"[onPlay111]++++++++++++++++++");
            }
        });

        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                switch (what) {
                    case 701:
                        // 开始缓冲
                        break;
                    case 702:
                        // 缓冲结束
                        videoView.isPausState();
                        break;
                }
                return true;
            }
        });

        videoView.setOnVideoTimeoutListener(new IPolyvOnVideoTimeoutListener() {
            @Override
            public void onBufferTimeout(int duration, int progerss) {
                GSPolyVLog.d(TAG,"视频加载速度缓慢，请切换到低清晰度的视频或调整网络 ");
            }
        });

        videoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
                // Statuses below 60 are logged as errors and the rest as normal; every status is
                // also reported as cwPlayerPLVState.
                if (status < 60) {
                    GSPolyVLog.d(TAG,"状态错误 " + status);
                } else {
                    GSPolyVLog.d(TAG,String.format("状态正常 %d", status));
                }

                final Map<String,String> map = new HashMap<String, String>();
                map.put("PLVState",   status +"");
                GslBuriedPointExpress.INSTANCE.post(MOD,"cwPlayerPLVState", map);
            }
        });

        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onPause() {
            }

            // When the media ends, the player is released, the holder hidden and playingSrc
            // cleared, so a later command for the same source loads it again instead of seeking.
            @Override
            public void onCompletion() {
                GSPolyVLog.d(TAG,"[onCompletion] +++++++++++++++");
                release();
            }
        });

        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(@PolyvPlayErrorReason.PlayErrorReason int playErrorReason) {
                GSPolyVLog.d(TAG,"[onVideoPlayError] +++++++++++++++playErrorReason："+playErrorReason);

                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                if (mContext != null) {
                    GSPolyVLog.d(TAG,"状态错误 play error ErrorReason:" + playErrorReason);
                }
                // A play error tears the player down the same way as completion does, then reports
                // the reason under the error event.
                release();
                Map<String,String> map = new HashMap<String, String>();
                map.put("errorMsg ",   playErrorReason +"");
                GslBuriedPointExpress.INSTANCE.post(MOD,"error",  map);
                return true;
            }
        });
    }

    /**
     * Handles a seek command such as current 5000 with playing 1: it seeks to current, then starts
     * for playing 1 or pauses for playing 0 with the holder left visible. Any other playing value
     * only seeks, and a missing current reads as 0.
     */
    public void seek(String jstr) {

        GSPolyVLog.d(TAG,"[operate&&seek] action:" + jstr);
        if (TextUtils.isEmpty(jstr)) {
            return;
        }

        // Every external command clears the timeline lock and its pending unlock task, so the next
        // checkTimeline can correct at once.
        releaseCheck();
        try {
            org.json.JSONObject json = new org.json.JSONObject(jstr);
            long current = json.optLong("current");
            long playing = json.optLong("playing");

            seekTo(current);
            if (playing == 1) {
                start();
            } else if (playing == 0) {
                pause(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With playing 1, type 1 plays src as a Polyv vid and type 2 plays it as a URL, both starting
     * at current and reporting cwPlayerPlay. Playing 0 pauses without hiding the holder. Playing 1
     * with any other type does nothing.
     */
    public void playOrPause(String jstr) {
        GSPolyVLog.d(TAG,"[operate&&playOrPause] action:" + jstr);
        if (TextUtils.isEmpty(jstr)) {
            return;
        }

        releaseCheck();
        try {
            org.json.JSONObject json = new org.json.JSONObject(jstr);
            long current = json.optLong("current");
            int playing = json.optInt("playing");
            int type = json.optInt("type");
            String src = json.optString("src");
            // Read before the branches, so even a pause command overwrites the audio flag that
            // later start calls check.
            isAudio  = json.optBoolean("isAudio");

            if (playing == 1 && type == 1) {
                playByVid(src, current);
                final Map<String,String> map = new HashMap<String, String>();
                map.put("cwPlayerResource", src);
                map.put("cwIsAudio", isAudio + "");
                GslBuriedPointExpress.INSTANCE.post(MOD,"cwPlayerPlay",  map);
            } else if (playing == 1 && type == 2) {
                playByUrl(src, current);
                final Map<String,String> map = new HashMap<String, String>();
                map.put("cwPlayerResource", src);
                map.put("cwIsAudio", isAudio + "");
                GslBuriedPointExpress.INSTANCE.post(MOD,"cwPlayerPlay",  map);
            } else if (playing == 0) {
                pause(false);
                GslBuriedPointExpress.INSTANCE.post(MOD,"cwPlayerPause");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a page change whose payload is either one object or an array of objects. An object
     * plays only when its playing is 1; in an array, the first element with playing 1 is played
     * and the rest are ignored. Nothing is paused here, so a page with no playing item leaves the
     * current playback running.
     */
    public void goPage(String jstr) {

        GSPolyVLog.d(TAG,"[operate&&goPage] action:" + jstr);
        if (TextUtils.isEmpty(jstr)) {
            return;
        }

        releaseCheck();
        try {
            // nextValue returns the parsed top-level value, so one method accepts both shapes; a
            // bare string or number matches neither branch and is ignored.
            Object json = new JSONTokener(jstr).nextValue();
            if (json instanceof org.json.JSONObject) {
                org.json.JSONObject jsonObject = (org.json.JSONObject)json;
                if (jsonObject.optInt("playing") == 1) {
                    long current = jsonObject.optLong("current");
                    int type = jsonObject.optInt("type");
                    String src = jsonObject.optString("src");
                    isAudio  = jsonObject.optBoolean("isAudio");

                    if (type == 1) {
                        playByVid(src, current);
                    } else if (type == 2){
                        playByUrl(src, current);
                    }
                }
                return;
            }

            if (json instanceof JSONArray) {
                JSONArray array = (JSONArray) json;
                for (int i = 0; i < array.length(); i++) {
                    org.json.JSONObject obj = array.optJSONObject(i);
                    if (obj.optInt("playing") == 1) {
                        long current = obj.optLong("current");
                        int type = obj.optInt("type");
                        String src = obj.optString("src");
                        isAudio  = obj.optBoolean("isAudio");

                        if (type == 1) {
                            playByVid(src, current);
                        } else if (type == 2){
                            playByUrl(src, current);
                        }
                        break;
                    }
                }
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a Polyv video id. If the player is in a playback state on the same id, it only seeks
     * and resumes. Otherwise it stores current in seek for onPrepared, releases the old stream,
     * sets audio or video priority and loads the id. For example, a request for id a while a plays
     * seeks and starts; the same request while b plays reloads.
     */
    private void playByVid(String src, long current) {
        if (TextUtils.isEmpty(src)) {
            return;
        }

        if (videoView == null) {
            return;
        }

        // When isInPlaybackState is false, even the same source goes through the full reload
        // below.
        if (videoView.isInPlaybackState()) {
            if (src.equals(playingSrc)) {
                seekTo(current);
                start();
                return;
            }
        }

        seek = current;
        videoView.release();

        // Audio keeps the holder and the spinner hidden. Video shows both and reports cwPlayerShow
        // with the vid; the spinner is hidden again by onPrepared or by a play error.
        if(isAudio){
            videoView.setPriorityMode("audio");//设置音频优先
            progressBar.setVisibility(View.GONE);
            vgHolder.setVisibility(View.GONE);
        }else{
            videoView.setPriorityMode("video");//设置视频优先
            progressBar.setVisibility(View.VISIBLE);
            vgHolder.setVisibility(View.VISIBLE);
            GslBuriedPointExpress.INSTANCE.post(MOD,"cwPlayerShow",new Pair("vid",src));
        }
        videoView.setVid(src);
        playingSrc = src;
    }

    /**
     * Same flow as playByVid, but src is parsed as a URI and loaded through setVideoURI, and
     * cwPlayerShow reports it under src.
     */
    private void playByUrl(String src, long current) {
        if (TextUtils.isEmpty(src)) {
            return;
        }

        if (videoView == null) {
            return;
        }

        if (videoView.isInPlaybackState()) {
            if (src.equals(playingSrc)) {
                seekTo(current);
                start();
                return;
            }
        }

        seek = current;
        videoView.release();

        if(isAudio){
            videoView.setPriorityMode("audio");//设置音频优先
            progressBar.setVisibility(View.GONE);
            vgHolder.setVisibility(View.GONE);
        }else{
            videoView.setPriorityMode("video");//设置视频优先
            progressBar.setVisibility(View.VISIBLE);
            vgHolder.setVisibility(View.VISIBLE);
            GslBuriedPointExpress.INSTANCE.post(MOD,"cwPlayerShow",new Pair("src",src));
        }
        videoView.setVideoURI(Uri.parse(src));
        playingSrc = src;
    }

    /**
     * Stops and releases the player, hides the holder, resets the timeline lock and clears
     * playingSrc. cwPlayerStop is reported even when no player exists. The view objects are kept,
     * so a later play command reuses them.
     */
    public void release() {
        GslBuriedPointExpress.INSTANCE.post(MOD,"cwPlayerStop");
        if (videoView != null) {
            videoView.pause();
            videoView.release();
        }

        if (vgHolder != null) {
            vgHolder.setVisibility(View.GONE);
            GslBuriedPointExpress.INSTANCE.post(MOD,"cwPlayerHidden");
        }

        releaseCheck();
        playingSrc = "";
    }

    /**
     * mTimer 取消定时器，计时任务
     * isChecking 修改标识（定时器任务需要用到）
     */
    private void releaseCheck() {
        // Cancelling drops any scheduled unlock task. A cancelled java.util.Timer accepts no new
        // tasks, so it is replaced for the next schedule call in checkTimeline.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = new Timer();// 重置 Timer
        }
        isChecking = true;
    }

    /**
     * 校正锁定（校正操作是一段连续操作，保证仅有一个在执行，不然混乱）
     */
    private boolean isChecking = true;
    /**
     * 关键阈值（小于则不进行校正，大于则锁定校正入口）
     */
    private final int DIFF_TIME = 3 * 1000;
    /**
     * 下次可以进行校正的时间间隔
     */
    private final int DIFF_PERIOD = 9 * 1000;
    /**
     * 计时器
     */
    private Timer mTimer = new Timer();

    /**
     * Handles a timeline sync signal: an array of items with playing, src, current, type and
     * isAudio. The first item with playing 1 decides everything: a different src is started, and
     * the same src is corrected when the player is more than DIFF_TIME off. Example: signal
     * current 20000 with the player at 15000 gives a difference of 5000, above 3000, so it seeks
     * to 22000, starts, and locks corrections for 9000 ms.
     */
    public void checkTimeline(String action) {
        GSPolyVLog.e("WebPlayer_checkTimeline", "收到校准信令");
        /**
         * 判断是否已经锁定
         */
        if (!isChecking) {
            return;
        }
        GSPolyVLog.e("WebPlayer_checkTimeline", "开始校准");
        try {

            JSONArray array = new JSONArray(action);
            // Stays -1 unless a non-playing item names the current source; the last such item
            // wins.
            long lastCurrent = -1;
            for (int i = 0; i < array.length(); i++) {
                org.json.JSONObject jsonObject = array.getJSONObject(i);
                int playing = jsonObject.optInt("playing");
                if (playing != 1) {
                    /**
                     * 不是播放信号，保存最近的进度时间
                     */
                    String src = jsonObject.optString("src");
                    if (!TextUtils.isEmpty(playingSrc) && playingSrc.equals(src)) {
                        lastCurrent = jsonObject.optLong("current");
                    }
                    continue;
                }

                String src = jsonObject.optString("src");

                // A playing item without src aborts the whole signal, so no pause follows either.
                if (TextUtils.isEmpty(src)) {
                    //判空
                    return;
                }

                /**
                 * 获取信令的打点进度和文档地址，和当前位置作对比，如果小于一个关键阈值则返回，大于则重新跳转，校准
                 */
                long current = jsonObject.optLong("current");

                if (!src.equals(playingSrc)) {
                    GSPolyVLog.e("WebPlayer_checkTimeline", "校准视频源与当前视频源不一致，开始播放新视频源");
                    int type = jsonObject.optInt("type");
                    isAudio  = jsonObject.optBoolean("isAudio");

                    if (type == 1) {
                        playByVid(src, current);
                    } else if (type == 2){
                        playByUrl(src, current);
                    }
                } else {
                    // Math.abs counts drift ahead and behind alike; a difference of exactly 3000
                    // is left alone.
                    if (Math.abs(current - videoView.getCurrentPosition()) > DIFF_TIME) {
                        GSPolyVLog.e("WebPlayer_checkTimeline", "校准差值大于 3s,开始校准");
                        isChecking = false;
                        // The Timer thread reopens the lock after DIFF_PERIOD, unless releaseCheck
                        // cancels the task first and reopens it at once.
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                isChecking = true;
                            }
                        }, DIFF_PERIOD);
                        // Seeks 2000 ms beyond the signalled position rather than to the position
                        // itself.
                        seekTo(current + 2 * 1000);
                        start();
                    }
                }
                // Only the first playing item is ever acted on; the rest of the array is not read.
                return;
            }

            //走到这里说明信令返回的列表中无播放状态的item，所以执行暂停操作
            GSPolyVLog.e("WebPlayer_checkTimeline", "当前无 正在播放 的数据，暂停播放");
            // If a position for the current source is known, it seeks there and pauses with the
            // holder still shown. Otherwise, including a saved position of 0, it pauses and hides
            // the holder.
            if (lastCurrent > 0) {
                seekTo(lastCurrent);
                pause(false);
            } else {
                pause(true);
            }

        } catch (Exception e) {
            // Any failure, including malformed JSON, only prints the stack trace and drops the
            // signal.
            e.printStackTrace();
        }
    }

    /**
     * Resumes playback. For video it also shows the holder and reports cwPlayerPLVLoading and
     * cwPlayerShow on every call, even when the holder was already visible.
     */
    public void start() {
        if (videoView != null) {
            videoView.start();
        }
        if (vgHolder != null && !isAudio) {
            vgHolder.setVisibility(View.VISIBLE);
            GslBuriedPointExpress.INSTANCE.post(MOD,"cwPlayerPLVLoading");

            GslBuriedPointExpress.INSTANCE.post(MOD,"cwPlayerShow");
        }
    }

    /**
     * Resumes only when a source has been loaded and a holder exists; unlike start, it sends no
     * loading report.
     */
    public void startInPlay() {
        if (videoView != null && !TextUtils.isEmpty(playingSrc)) {
            if (vgHolder != null) {
                videoView.start();

                if(!isAudio){
                    vgHolder.setVisibility(View.VISIBLE);
                    GslBuriedPointExpress.INSTANCE.post(MOD,"cwPlayerShow");
                }
            }
        }
    }

    /**
     * Pauses the player. With ifRelease true it also hides the holder, reporting cwPlayerHidden
     * only if the holder was not already gone, so repeated calls do not report twice.
     */
    public void pause(boolean ifRelease) {
        if (vgHolder != null && ifRelease && vgHolder.getVisibility() != View.GONE) {
            vgHolder.setVisibility(View.GONE);

            GslBuriedPointExpress.INSTANCE.post(MOD,"cwPlayerHidden");
        }

        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Does nothing until setVideoHolder has created the player.
     */
    private void seekTo(long pos) {
        if (videoView != null) {
            videoView.seekTo(pos);
        }
    }
}
