/*
 * A FrameLayout that runs a hybrid recorded-lesson player. It inflates a layout holding native
 * teacher and sub video views, a student area, a web player container and a chat view. On the
 * first start() it switches to landscape fullscreen, builds a GslHybridPlayer over those views and
 * prepares it with the data source. Player events come back through the
 * GslHybridPlayerEventListener methods and update mCurrentPlayState through setPlayState. Loaded
 * chat messages are sorted by send time and revealed as the playback timestamp advances.
 * setDataSource and setVideoController must be called before playback, because startPrepare,
 * onChatMessageLoaded and onPlayStateChanged dereference those fields.
 */
package com.callerex.gaosil.recordplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.gspolyvsdk.GSPloyVsdkManager;
import com.callerex.gaosil.listener.OnVideoViewStateChangeListener;
import com.callerex.gaosil.player.view.GslVideoView;
import com.callerex.gaosil.recordplayer.GslHybridPlayerLog;
import com.callerex.gaosil.recordplayer.R;
import com.callerex.gaosil.recordplayer.controller.BaseHybridPlayController;
import com.callerex.gaosil.recordplayer.controller.GslHybridPlayerControl;
import com.callerex.gaosil.recordplayer.controller.GslHybridStandardController;
import com.callerex.gaosil.recordplayer.player.hybridplayer.GslHybridPlayer;
import com.callerex.gaosil.recordplayer.player.hybridplayer.GslHybridPlayerEventListener;
import com.callerex.gaosil.recordplayer.player.nativeplayer.NativePlayerManager;
import com.callerex.gaosil.recordplayer.view.model.GslHybridDataSource;
import com.callerex.gaosil.util.LogUtil;
import com.callerex.gaosil.util.PlayerUtils;
import com.callerex.gsl.common.express.GslBuriedPointExpress;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.priroto.gson.JsonTo;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class GslHybridPlayView extends FrameLayout implements GslHybridPlayerControl, GslHybridPlayerEventListener {

    public static final String MOD = "GslHybridPlayView";
    /**
     * Becomes false once the teacher view first reports state 3. After that, neither tracking post
     * in the listener below fires again.
     */
    private boolean isFirstPlayVideo = true;
    /**
     * 进度回调方法
     */
    private  OnSeekListener onSeekListener;

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        this.onSeekListener = onSeekListener;
    }

    /**
     * Called from seekTo after the player has been given the new position and any paused playback
     * has been resumed.
     */
    public interface OnSeekListener {
        /**
         * 进度回调方法
         */
        void seekto(long position);
    }

    //录播播放器状态
    public static final int STATE_ERROR = -1;
    /**
     * Zero is the initial value of mCurrentPlayState. These ints are what setPlayState forwards to
     * the controller and the listener.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private Context mContext;

    protected ViewGroup mPlayerContainer;

    protected View mHideNavBarView;

    /**
     * Hides the navigation bar in sticky immersive mode. onWindowFocusChanged re-applies it,
     * because the system can reset the UI visibility when focus is lost.
     */
    protected static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    // Native 视频
    private GslVideoView teaVideoView;
    private GslVideoView subVideoView;
    // H5内嵌播放器
    private LinearLayout webContainer;
    private LinearLayout webPlayerContainer;

    GslHybridStandardController mVideoController;
    BaseHybridPlayController hybridPlayController;

    private OnHybridPlayStateChangeListener mOnVideoViewStateChangeListener;

    /**
     * Written only through setPlayState. isIdleState and the two isInPlayback checks decide what
     * start, pause and isPlaying do from it.
     */
    int mCurrentPlayState = STATE_IDLE;
    private GslHybridDataSource mDataSource;
    /**
     * 聊天互动
     */
    private GslChatView vChat;
    /**
     * 实时数据
     */
    private LinearLayout llBaseRight;
    private TextView tvRoomInfo;
    /**
     * Sorted ascending by sendTime. It stays null until onChatMessageLoaded runs, and until then
     * appending and refreshing do nothing.
     */
    private List<ChatMessageImpl> mChatMessageList;
    /**
     * Index of the next message not yet shown. Every message before it has already been added to
     * vChat.
     */
    private int mChatMessageAppendIndex = 0;
    /**
     * Starts at Long.MIN_VALUE, so the first real timestamp is greater and takes the append path.
     */
    private long mLastHandleTimestamp = Long.MIN_VALUE;

    /**
     * 播放器
     */
    private GslHybridPlayer mGslHybridPlayer;
    private LinearLayout stuVideoArea;

    public GslHybridPlayView(Context context) {
        this(context, null);
    }

    public GslHybridPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);}

    public GslHybridPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with attachToRoot false and then added by hand. This lets
     * startFullScreen later detach mPlayerContainer and move it into the decor view.
     */
    protected void initView(Context context) {
        //init logic
        mContext = context;
        mPlayerContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.gsl_record_player_root_player,this,false);
        addView(mPlayerContainer);
        webContainer = (LinearLayout) mPlayerContainer.findViewById(R.id.webContainer);
        webPlayerContainer = (LinearLayout) mPlayerContainer.findViewById(R.id.webPlayerContainer);
        teaVideoView = (GslVideoView) mPlayerContainer.findViewById(R.id.teaVideoView);
        vChat = (GslChatView) mPlayerContainer.findViewById(R.id.v_chat);
        subVideoView =(GslVideoView) mPlayerContainer.findViewById(R.id.subVideoView);
        stuVideoArea = (LinearLayout) mPlayerContainer.findViewById(R.id.ll_video_stu);
        tvRoomInfo = (TextView) mPlayerContainer.findViewById(R.id.tv_room_info);
        GSPloyVsdkManager.getInstance().setVideoHolder(webPlayerContainer);
        // Only the teacher stream reports here. It posts one tracking event on preparing and one
        // on playing, each only before the first playing state.
        teaVideoView.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // 1: 准备中, 3: 播放中
                if (playState == 1) {
                    if (isFirstPlayVideo) {
                        //【主】开始播放主流
                        GslBuriedPointExpress.INSTANCE.post(GslHybridPlayView.MOD, "anchorMediaPlay");
                    }
                } else if (playState == 3) {
                    if (isFirstPlayVideo) {
                        //【主】主流播放成功
                        GslBuriedPointExpress.INSTANCE.post(GslHybridPlayView.MOD, "anchorMediaPlayable");
                    }
                    isFirstPlayVideo = false;
                }
            }
            @Override
            public void onStuckOccur(String mod, long time, long duration) {

            }

            @Override
            public void onPlayError(int code, String msg) {

            }
        });

    }

    /**
     * The state is stored before anything is notified. The controller update goes through
     * runOnUiThread because player callbacks may arrive off the UI thread. The listener is called
     * on the calling thread.
     */
    protected void setPlayState(final int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoController.setPlayState(playState);
                }
            });
        }

        if (mOnVideoViewStateChangeListener != null) {
            mOnVideoViewStateChangeListener.onPlayStateChanged(playState);
        }
    }

    /**
     * Only one listener is kept, so each call replaces the previous one.
     */
    public void addOnVideoViewStateChangeListener(OnHybridPlayStateChangeListener listener) {
        mOnVideoViewStateChangeListener = listener;
    }

    /**
     * The controller gets this view as its media player and is laid over the whole inflated
     * layout, so it moves with mPlayerContainer into fullscreen.
     */
    public void setVideoController(GslHybridStandardController controller) {
        mVideoController = controller;
        if (controller != null) {
            mVideoController.setMediaPlayer(this);

            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mPlayerContainer.addView(mVideoController, params);
        }
    }

    public void setRoominfo(String roominfo){
        if (tvRoomInfo != null){
            tvRoomInfo.setText(roominfo);
        }
    }

    public void setDataSource(GslHybridDataSource dataSource) {
        mDataSource = dataSource;
    }

    //--------master play control start------->

    @Override
    public void start() {
        // Idle also covers a null player, so the first start creates the player; after completion,
        // isInPlaybackOrCompletedState lets start resume without preparing again.
        if (isIdleState()) {
            initStart();
        } else if (isInPlaybackOrCompletedState()) {
            startInPlaybackState();
        }
    }

    protected void startInPlaybackState() {
        setPlayState(STATE_PLAYING);
        mGslHybridPlayer.start();
    }

    private boolean isIdleState() {
        return mCurrentPlayState == STATE_IDLE || mGslHybridPlayer ==null;
    }

    /**
     * Of the defined states, only PLAYING and PAUSED pass, and only while a player exists.
     */
    protected boolean isInPlaybackState() {
        return (mGslHybridPlayer != null && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_IDLE && mCurrentPlayState != STATE_PREPARING
                && mCurrentPlayState != STATE_PLAYBACK_COMPLETED);
    }

    /**
     * 与 isInPlaybackState 相同，但播放完成状态也视为可播放状态
     */
    protected boolean isInPlaybackOrCompletedState() {
        return (mGslHybridPlayer != null && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_IDLE && mCurrentPlayState != STATE_PREPARING);

    }

    /**
     * Fullscreen comes first so the views are already re-parented. initPlayer must precede
     * startPrepare, which dereferences mGslHybridPlayer.
     */
    protected void initStart() {
        startFullScreenDirectly();
        initPlayer();
        startPrepare();
    }

    /**
     * PREPARING is set before the call, so a later onPrepared or onError from the player replaces
     * it.
     */
    private void startPrepare() {
        setPlayState(STATE_PREPARING);
        mGslHybridPlayer.startPrepare(mDataSource,getActivity());
    }

    /**
     * A new player is created each time initStart runs, and this view receives all of its events.
     */
    private void initPlayer() {
        mGslHybridPlayer = new GslHybridPlayer();
        mGslHybridPlayer.setPlayerEventListener(this);
        mGslHybridPlayer.initPlayer(teaVideoView,stuVideoArea,subVideoView,webContainer);
    }

    /**
     * Without a resolvable Activity, neither the orientation nor fullscreen changes.
     */
    private void startFullScreenDirectly() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        startFullScreen();
    }


    /**
     * Marks the helper view with the immersive flags, sets the window to fullscreen, and moves
     * mPlayerContainer into the decor view so it covers the whole window, including the system bar
     * area.
     */
    private void startFullScreen() {
        ViewGroup contentView = getDecorView();
        if (contentView == null) {
            return;
        }

        if (mHideNavBarView == null) {
            mHideNavBarView = new View(getContext());
        }
        mHideNavBarView.setSystemUiVisibility(FULLSCREEN_FLAGS);
        mPlayerContainer.addView(mHideNavBarView);

        Activity activity = getActivity();
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A view can have only one parent, so it must be removed here before the decor view's
        // addView.
        removeView(mPlayerContainer);

        contentView.addView(mPlayerContainer);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (mHideNavBarView != null)
                mHideNavBarView.setSystemUiVisibility(FULLSCREEN_FLAGS);
        }
    }

    protected ViewGroup getDecorView() {
        Activity activity = getActivity();
        if (activity == null) return null;
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    protected ViewGroup getContentView() {
        Activity activity = getActivity();
        if (activity == null) return null;
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Falls back to the controller's context when this view's context does not lead to an
     * Activity. It returns null if neither does.
     */
    protected Activity getActivity() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) {
            if (hybridPlayController == null) return null;
            activity = PlayerUtils.scanForActivity(hybridPlayController.getContext());
        }
        return activity;
    }

    /**
     * Acts only when isPlaying is true. A pause during PREPARING or after completion is ignored.
     */
    @Override
    public void pause() {
        if (isPlaying()) {
            mGslHybridPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    /**
     * From PAUSED, a seek also resumes playback. From COMPLETED it leaves the state unchanged.
     * This requires a player to exist.
     */
    @Override
    public void seekTo(long l) {
        mGslHybridPlayer.seekTo(l);
        GslHybridPlayerLog.d("GslVideoViewForBack: ===" + MOD + " #seekTo pos:" + l + "--->mCurrentPlayState:" + mCurrentPlayState);
        if (mCurrentPlayState == STATE_PAUSED){
            startInPlaybackState();
        }
        if(onSeekListener != null){
            onSeekListener.seekto(l);
        }
    }

    /**
     * The SDK manager is released even if no player was ever created.
     */
    @Override
    public void release() {
        if (mGslHybridPlayer != null) {
            mGslHybridPlayer.release();
        }
        GSPloyVsdkManager.getInstance().release();

    }

    @Override
    public long getDuration() {
        return mGslHybridPlayer == null ? 0 : mGslHybridPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mGslHybridPlayer == null ? 0 : mGslHybridPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mGslHybridPlayer.isPlaying();
    }

    /**
     * seekTo(0) restarts playback itself only when the state is PAUSED.
     */
    @Override
    public void replay(boolean b) {
        NativePlayerManager.getInstance().release();
        mGslHybridPlayer.prepared();
        seekTo(0);
    }

    //--------master play control end------->

    @Override
    public void onError(int code, String msg) {
        // After an error, start() does nothing while the player exists, because ERROR fails both
        // the idle and the playback checks.
        setPlayState(STATE_ERROR);
    }

    /**
     * Maps the event name to a code, then the code to UI effects. For example, "waiting" maps to 3
     * and shows the spinner. "stop" maps to 4 and marks completion. An unknown name maps to -1 and
     * changes nothing.
     */
    @Override
    public void onPlayStateChanged(String event) {
        LogUtil.d("wlong:onPlayStateChanged:" + event);
        // 0: play, 1: playing, 2: seeking, 3: waiting, 4: stop, 5: pause, -1: 未知
        int actionEvent ;
        switch (event){
            case "pause" :
                actionEvent = 5;
                break;
            case "play" :
                actionEvent = 0;
                break;
            case "stop" :
                actionEvent = 4;
                break;
            case "playing":
                actionEvent = 1;
                break;
            case "seeking":
                actionEvent = 2;
                break;
            case "waiting" :
                actionEvent = 3;
                break;
            default:
                actionEvent = -1;
                break;
        }
        switch (actionEvent){
            case 0:
                mVideoController.getmLoadingProgress().setVisibility(GONE);
                break;
            case 5:
                mVideoController.getmLoadingProgress().setVisibility(GONE);
                break;
            case 1:
                mVideoController.getmLoadingProgress().setVisibility(GONE);
                break;
            case 4:
                // COMPLETED lets a later start() resume through startInPlaybackState without
                // preparing again.
                setPlayState(GslHybridPlayView.STATE_PLAYBACK_COMPLETED);
                mGslHybridPlayer.pause();
                mVideoController.getmLoadingProgress().setVisibility(GONE);
                break;
            case 2:
                mVideoController.getmLoadingProgress().setVisibility(GONE);
                break;
            case 3:
                mVideoController.getmLoadingProgress().setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onPrepared() {
        this.setPlayState(STATE_PLAYING);
    }

    /**
     * Parses the array with Gson plus the JsonTo adapter factory. It marks the user's own messages
     * by comparing against mDataSource.userflag. The object sort in Arrays.sort is stable, so
     * messages with equal sendTime keep their JSON order.
     */
    @Override
    public void onChatMessageLoaded(JSONArray chats) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(JsonTo.TYPE_ADAPTER_FACTORY).create();
        ChatMessageImpl[] messagie = gson.fromJson(chats.toString(), ChatMessageImpl[].class);
        for (ChatMessageImpl msgImpl : messagie) {
            msgImpl.inflate(mDataSource.userflag);
        }
        Arrays.sort(messagie, new Comparator<ChatMessageImpl>() {
            @Override
            public int compare(ChatMessageImpl o1, ChatMessageImpl o2) {
                return compare(o1.sendTime, o2.sendTime);
            }

            int compare(long l1, long l2) {
                // Explicit comparison rather than subtraction, which could overflow int conversion
                // for distant longs.
                return (l1 < l2 ? -1 : (l1 == l2 ? 0 : 1));
            }
        });
        // Arrays.asList gives a fixed-size list backed by the sorted array.
        mChatMessageList = Arrays.asList(messagie);
    }

    /**
     * Example: last 5000, new 6000 appends messages up to 6000. New 3000 instead clears the chat
     * and rebuilds up to 3000. A repeated timestamp is ignored.
     */
    @Override
    public void onTimestampChanged(long timestamp) {
        if (timestamp != mLastHandleTimestamp) {
            if (timestamp > mLastHandleTimestamp) {
                appendChatMessage(timestamp);
            } else {
                refreshChatMessage(timestamp);
            }
            mLastHandleTimestamp = timestamp;
        }
    }

    /**
     * Gson fills the public fields. isSelf is transient, so Gson skips it, and inflate sets it
     * instead.
     */
    private static class ChatMessageImpl implements GslChatView.ChatMessage {
        public String code;
        public long sendTime;
        public long receiveTime;
        public String subType;
        public int channelId;
        public String sendUserFlag;
        public long serialNumber;
        public JsonTo<Content> content;
        private transient boolean isSelf;

        @Override
        public String getId() {
            return code;
        }

        @Override
        public String getSender() {
            return content.value.userName;
        }

        @Override
        public boolean isTeacher() {
            // A null or different role gives false rather than throwing.
            return "teacher".equals(content.value.userRole);
        }

        @Override
        public boolean isSelf() {
            return isSelf;
        }

        @Override
        public String getContent() {
            return content.value.message;
        }

        /**
         * Requires a non-null userflag and content. A null userflag throws here.
         */
        public void inflate(String userflag) {
            isSelf = userflag.equals(content.value.userFlag);
        }

        class Content {
            public String message;
            public String userRole;
            public String userName;
            public String userFlag;
        }
    }

    /**
     * Clearing, resetting the index and appending run in one posted task, so vChat is never left
     * half rebuilt. Posted tasks run in order after earlier appends.
     */
    private void refreshChatMessage(final long timestamp) {
        if (mChatMessageList == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                vChat.clearMessage();
                mChatMessageAppendIndex = 0;
                appendChatMessage(timestamp);
            }
        });
    }

    /**
     * Relies on the ascending sort to stop at the first message newer than timestamp. Example:
     * sendTimes 1000, 2000 and 5000 with timestamp 2500 add the first two and leave the index at
     * 2.
     */
    private void appendChatMessage(final long timestamp) {
        if (mChatMessageList == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                while (mChatMessageAppendIndex < mChatMessageList.size()) {
                    ChatMessageImpl msg = mChatMessageList.get(mChatMessageAppendIndex);
                    if (msg.sendTime > timestamp) break;
                    vChat.addMessage(msg);
                    mChatMessageAppendIndex++;
                }
            }
        });
    }
}
