/*
 * Keeps one shared manager for a container of LinearLayout student slots, along with each user's
 * audio/video status and trophy counts. onMemberEnter claims the first slot whose GsLiveView has
 * no tag and tags it with the userId. onMemberLeave clears that tag and hides the slot, so the
 * view tag is the only link between a slot and a user. Status notifications update the map, the
 * slot's mute overlay or sound icon, and the self user's control popup when it is open. Trophy
 * changes either fly a Lottie trophy into the slot or, in full screen, set the count text
 * directly. init and bindLiveImp must run before onMemberEnter can assign slots.
 */
package com.callerex.gsl.gslsaascore.live.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.callerex.gaosil.live.interfaces.GslLive;
import com.callerex.gsl.common.express.GslBuriedPointExpress;
import com.callerex.gsl.gsl_saas.live.bean.LiveAvStatus;
import com.callerex.gaosil.recordplayer.player.nativeplayer.GslShortMusicPlayManager;
import com.callerex.gsl.gslsaascore.R;
import com.callerex.gsl.common.utils.GslCommonUtils;
import com.callerex.gsl.gslsaascore.live.base.view.GsLiveView;
import com.callerex.gsl.gslsaascore.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public class StuVideoManager {

    /**
     * Created lazily by getInstance and cleared by destory, so the next getInstance call builds a
     * fresh manager with empty maps.
     */
    private static StuVideoManager instance;
    private ViewGroup mContainer;
    private Activity mActivity;
    private PopupWindow popupWindow;
    /**
     * Popup width in pixels, set only after the container is measured; it stays 0 until then,
     * which makes the popup scale 0.
     */
    private int popwidth;

    /**
     * Created lazily by notifyAudioStatusChanged on the calling thread's looper; destory drops its
     * pending delayed updates.
     */
    private Handler mHandler;

    /**
     * Per-user audio/video status: an entry lives from onMemberEnter until onMemberLeave, and
     * updates for users without an entry only touch views.
     */
    private Map<String, LiveAvStatus> map = new HashMap<>();
    /**
     * Trophy counts kept by addTrophyNum; they survive leave and re-enter, so a returning user
     * sees their count, and only clearTrophy resets them.
     */
    private Map<String, Integer> stuTrophyNums = new HashMap<>();

    GslLive mGslLive;

    private String selfId;

    private long onConnectMills = 0;// onConnect 时间戳


    public static StuVideoManager getInstance() {
        if (instance == null)
            synchronized (StuVideoManager.class) {
                if (instance == null) {
                    instance = new StuVideoManager();
                }
            }
        return instance;
    }

    /**
     * The width is computed in a posted runnable because the container has no measured size yet; a
     * 1200 px wide container gives 1200 * 2.65 / 6 = 530 px.
     */
    public void init(ViewGroup containerView, Activity activity) {
        this.mContainer = containerView;
        this.mActivity = activity;
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                //弹窗宽度按容器宽度的比例计算
                popwidth = (int) (mContainer.getMeasuredWidth() * 2.65 / 6);
            }
        });
    }

    /**
     * Removing callbacks stops any pending 800 ms audio update from running after teardown.
     */
    public void destory() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        instance = null;
    }

    public Handler getHandler() {
        return mHandler;
    }




    /**
     * 状态同步 视频是否开闭
     *
     * @param userId
     * @param available 视频是否可用
     */
    public void notifyVideoStatusChanged(String userId, boolean available) {
        // Without a container there are no slots, and the map is not updated either.
        if (mContainer == null) return;

        // updatePopwinStatus only redraws when the popup is showing and the user is the local one.
        if (map.containsKey(userId)) {
            LiveAvStatus status = map.get(userId);
            if (status != null) {
                status.isVideoAvilable = available;
                map.put(userId, status);
                //弹窗内容还原
                updatePopwinStatus(userId, status);
            }
        }

        /**
         * 刷新视频关闭遮罩的可见性
         */
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            // A slot's overlay changes when the map is empty, when its tag is an empty string, or
            // when the tag equals userId. An untagged slot reads as the text "null", so it only
            // matches when the map is empty. An available video hides the overlay.
            LinearLayout childView = (LinearLayout) mContainer.getChildAt(i);
            if (map.keySet().isEmpty() || TextUtils.isEmpty(childView.findViewById(R.id.gsLiveview).getTag() + "") || (childView.findViewById(R.id.gsLiveview).getTag() + "").equals(userId)) {
                childView.findViewById(R.id.ll_stu_video_mute).setVisibility(available ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Applies the change 800 ms later through mHandler; both the map update and the icon refresh
     * happen inside that delayed runnable.
     */
    public void notifyAudioStatusChanged(String userId, boolean available) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (map.containsKey(userId)) {
                    LiveAvStatus status = map.get(userId);
                    if (status != null) {
                        status.isAudioAvilable = available;
                        map.put(userId, status);
                        updatePopwinStatus(userId, status);
                    }

                }
                if (mContainer != null) {
                    for (int i = 0; i < mContainer.getChildCount(); i++) {
                        LinearLayout childView = (LinearLayout) mContainer.getChildAt(i);
                        if (map.keySet().isEmpty() || TextUtils.isEmpty(childView.findViewById(R.id.gsLiveview).getTag() + "") || (childView.findViewById(R.id.gsLiveview).getTag() + "").equals(userId)) {
                            // The sense is the reverse of the video overlay: the sound icon is
                            // shown when audio is available.
                            childView.findViewById(R.id.iv_stu_sound).setVisibility(available ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
        }, 800l);
    }


    public void bindLiveImp(GslLive gslLive) {
        this.mGslLive = gslLive;
    }


    public void clearTrophy() {
        stuTrophyNums.clear();
    }

    /**
     * Increments the stored count: a missing uid becomes 1 and 3 becomes 4. Only the first visible
     * slot tagged with uid shows it.
     */
    public void addTrophyNum(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        int stuTrophyNum = 1;
        if (stuTrophyNums.containsKey(uid)) {
            stuTrophyNum = stuTrophyNums.get(uid) + 1;
        }
        stuTrophyNums.put(uid, stuTrophyNum);

        if (mContainer != null) {
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                LinearLayout childView = (LinearLayout) mContainer.getChildAt(i);
                if (childView.getVisibility() != View.VISIBLE) {
                    continue;
                }
                if (uid.equals(childView.findViewById(R.id.gsLiveview).getTag())) {
                    // Outside full screen the animation writes the count text when it ends, about
                    // 2 s later.
                    if (!isFullScreen()) {
                        showTrophyAnim(childView.findViewById(R.id.rl_stu_live_view), stuTrophyNum);
                    } else {
                        /**
                         * 全屏时直接更新奖杯数
                         */
                        TextView tvTrophyNum = childView.findViewById(R.id.tvTrophyNum);
                        // The display is capped, so 999 shows as "999" and 1000 shows as "999+".
                        if (stuTrophyNum > 999) {
                            tvTrophyNum.setText("999+");
                        } else {
                            tvTrophyNum.setText("" + stuTrophyNum);
                        }

                    }
                    break;
                }
            }
        }
    }

    /**
     * Shows a given count without writing stuTrophyNums, so a later addTrophyNum continues from
     * the stored count, not from this value.
     */
    public void setTrophyNum(String uid, int trophyNum) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (mContainer != null) {
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                LinearLayout childView = (LinearLayout) mContainer.getChildAt(i);
                if (childView.getVisibility() != View.VISIBLE) {
                    continue;
                }
                if (uid.equals(childView.findViewById(R.id.gsLiveview).getTag())) {
                    if (!isFullScreen()) {
                        showTrophyAnim(childView.findViewById(R.id.rl_stu_live_view), trophyNum);
                    } else {
                        /**
                         * 全屏时直接更新奖杯数
                         */
                        TextView tvTrophyNum = childView.findViewById(R.id.tvTrophyNum);
                        if (trophyNum > 999) {
                            tvTrophyNum.setText("999+");
                        } else {
                            tvTrophyNum.setText(String.valueOf(trophyNum));
                        }

                    }
                    break;
                }
            }
        }
    }

    /**
     * Writes counts straight into slot text without animation. It ignores visibility and does not
     * change stuTrophyNums.
     */
    public void syncTrophyNum(Map<String, Integer> onlineTrophyNum) {
        if (mContainer == null) {
            return;
        }
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            LinearLayout childView = (LinearLayout) mContainer.getChildAt(i);
            // Each slot is looked up by its tag as a string; an untagged slot looks up the key
            // "null".
            Integer stuTrophyNum = onlineTrophyNum.get(String.valueOf(childView.findViewById(R.id.gsLiveview).getTag()));
            if (stuTrophyNum != null) {
                TextView tvTrophyNum = childView.findViewById(R.id.tvTrophyNum);
                if (stuTrophyNum > 999) {
                    tvTrophyNum.setText("999+");
                } else {
                    tvTrophyNum.setText(String.valueOf(stuTrophyNum));
                }
            }
        }
    }

    /**
     * 学生进入房间
     *
     * @param userId
     */
    public GsLiveView onMemberEnter(String userId) {
        // A repeated enter first stops the user's remote view and releases their old slot, then
        // claims a fresh one below.
        if (map.containsKey(userId)) {
            mGslLive.stopRemoteView(userId);
            onMemberLeave(userId);
        }

        // The status entry is added even when no free slot exists or no live implementation is
        // bound.
        map.put(userId, new LiveAvStatus());
        GsLiveView liveView = null;

        if (mGslLive != null && mContainer != null) {
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                LinearLayout llStu = (LinearLayout) mContainer.getChildAt(i);
                GsLiveView childLiveView = llStu.findViewById(R.id.gsLiveview);

                ImageView ivStuOperate = llStu.findViewById(R.id.iv_stu_operate);
                View viewSelfStroke = llStu.findViewById(R.id.view_self_stroke);
                // A null tag marks a free slot; slots are taken in child order.
                if (childLiveView.getTag() == null) {
                    llStu.setVisibility(View.VISIBLE);
                    childLiveView.setTag(userId);//设置userId
                    liveView = childLiveView;

                    // For the local user this records the connect time used by the disconnect
                    // event, shows the operate icon and stroke, and lets a tap open the control
                    // popup.
                    if (mGslLive.isSelf(userId)) {
                        onConnectMills = System.currentTimeMillis();
                        GslBuriedPointExpress.INSTANCE.post("live","onConnect");
                        ivStuOperate.setVisibility(View.VISIBLE);
                        viewSelfStroke.setVisibility(View.VISIBLE);
                        llStu.findViewById(R.id.card_stu_live_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initPopup(userId,llStu );
                            }
                        });
                    } else {
                        ivStuOperate.setVisibility(View.GONE);
                        viewSelfStroke.setVisibility(View.GONE);
                        // An empty listener replaces any popup listener left by a previous local
                        // user of this slot.
                        llStu.findViewById(R.id.card_stu_live_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                    TextView tvTrophyNum = llStu.findViewById(R.id.tvTrophyNum);
                    // Restores the count the user had before, capped at "999+".
                    if (stuTrophyNums.containsKey(userId)) {
                        if (stuTrophyNums.get(userId) > 999) {
                            tvTrophyNum.setText("999+");
                        } else {
                            tvTrophyNum.setText(stuTrophyNums.get(userId) + "");
                        }
                    } else {
                        tvTrophyNum.setText("0");
                    }
                    break;
                }
            }
        }
        // A slot change can shift the layout, so an open popup is closed instead of being left at
        // a stale position.
        if (liveView != null) {
            refreshPopPosition();
        }
        return liveView;
    }

    /**
     * Tapping again while the popup is open only closes it. The layout is designed for 202 dp, so
     * sizes are multiplied by scale = popwidth / dp2px(202). For example, popwidth 530 with
     * dp2px(202) = 606 gives 0.875, and 24 dp padding at 72 px becomes 63 px.
     */
    private void initPopup(String userId,View ll_box) {
        LiveAvStatus status = map.get(userId);
        if (status == null) {
            return;
        }
        // These values are a snapshot taken when the popup opens; both click handlers toggle
        // against them, not against the current map.
        boolean isVideoAvilable = status.isVideoAvilable;
        boolean isAudioAvilable = status.isAudioAvilable;

        float scale = popwidth * 1.0f / (GslCommonUtils.INSTANCE.dp2px(mActivity, 202) * 1.00f);//缩放系数

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout view = (LinearLayout)LayoutInflater.from(mActivity).inflate(R.layout.gsl_sass_core_live_stu_a_v, null, false);
        int pading = (int) (GslCommonUtils.INSTANCE.dp2px(mActivity, 24) * scale);

        view.setPadding(pading, pading, pading, pading);
        //设置相关属性
        ImageView iv_video_status = view.findViewById(R.id.iv_video_status);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_video_status.getLayoutParams();
        layoutParams.width = (int) (GslCommonUtils.INSTANCE.dp2px(mActivity, 40) * scale);
        layoutParams.height = (int) (GslCommonUtils.INSTANCE.dp2px(mActivity, 24) * scale);
        layoutParams.leftMargin = (int) (GslCommonUtils.INSTANCE.dp2px(mActivity, 24) * scale);
        iv_video_status.setImageResource(isVideoAvilable ? R.mipmap.gsl_sass_core_stream_control_open : R.mipmap.gsl_sass_core_stream_control_close);
        // The event is posted when the popup opens and reports the camera state at that moment.
        GslBuriedPointExpress.INSTANCE.post("ui", isVideoAvilable ?"cameraOpenAction" :"cameraCloseAction");
        TextView tvVideo = view.findViewById(R.id.tv_video_status);
        tvVideo.getPaint().setTextSize(GslCommonUtils.INSTANCE.dp2px(mActivity, 18) * scale);

        LinearLayout linearLayout = view.findViewById(R.id.ll_video_status);
        ((LinearLayout.LayoutParams) linearLayout.getLayoutParams()).bottomMargin = (int) (GslCommonUtils.INSTANCE.dp2px(mActivity, 24) * scale);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the current availability mutes the video when it is on and unmutes it
                // when off; the view update then receives the new state.
                mGslLive.muteLocalVideo(isVideoAvilable);
                notifyVideoStatusChanged(userId, !isVideoAvilable);

                // This repeats the write that notifyVideoStatusChanged makes, so the map also
                // changes when the container is null.
                LiveAvStatus status = map.get(userId);
                if (status != null) {
                    status.isVideoAvilable = !isVideoAvilable;
                    map.put(userId, status);
                }
                popupWindow.dismiss();
            }
        });

        ImageView iv_audio_status = view.findViewById(R.id.iv_audio_status);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) iv_audio_status.getLayoutParams();
        layoutParams1.width = (int) (GslCommonUtils.INSTANCE.dp2px(mActivity, 40) * scale);
        layoutParams1.height = (int) (GslCommonUtils.INSTANCE.dp2px(mActivity, 24) * scale);
        layoutParams1.leftMargin = (int) (GslCommonUtils.INSTANCE.dp2px(mActivity, 24) * scale);

        iv_audio_status.setImageResource(isAudioAvilable ? R.mipmap.gsl_sass_core_stream_control_open : R.mipmap.gsl_sass_core_stream_control_close);
        TextView tvAudio = view.findViewById(R.id.tv_audio_status);
        tvAudio.getPaint().setTextSize(GslCommonUtils.INSTANCE.dp2px(mActivity, 18) * scale);

        view.findViewById(R.id.ll_audio_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notify call applies its changes 800 ms later, so the direct map write below
                // makes the new state visible at once.
                mGslLive.muteLocalAudio(isAudioAvilable);
                notifyAudioStatusChanged(userId, !isAudioAvilable);

                LiveAvStatus status = map.get(userId);
                if (status != null) {
                    status.isAudioAvilable = !isAudioAvilable;
                    map.put(userId, status);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);

        showPopwin(ll_box, scale);

    }

    /**
     * Places the popup at the slot's left edge, raised by 30 dp plus 90 dp * scale so it sits
     * above the slot. Focus is enabled after showing.
     */
    private void showPopwin(View view, float scale) {
        //获取view在窗口中的坐标
        int[] slocation = new int[2];
        view.getLocationInWindow(slocation);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, slocation[0], (int) (slocation[1] - GslCommonUtils.INSTANCE.dp2px(mActivity, 30) - GslCommonUtils.INSTANCE.dp2px(mActivity, 90) * scale));
        popupWindow.setFocusable(true);

    }

    /**
     * Only the two icons are redrawn; text and sizes keep what initPopup set.
     */
    private void updatePopwinStatus(String userId, LiveAvStatus status) {
        if (status == null || popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        if (mGslLive != null && mGslLive.isSelf(userId)) {
            /**
             * 状态变更 刷新弹层 显示
             */
            boolean isVideoAvilable = status.isVideoAvilable;
            boolean isAudioAvilable = status.isAudioAvilable;


            ImageView iv_video_status = popupWindow.getContentView().findViewById(R.id.iv_video_status);
            iv_video_status.setImageResource(isVideoAvilable ? R.mipmap.gsl_sass_core_stream_control_open : R.mipmap.gsl_sass_core_stream_control_close);
            ImageView iv_audio_status = popupWindow.getContentView().findViewById(R.id.iv_audio_status);
            iv_audio_status.setImageResource(isAudioAvilable ? R.mipmap.gsl_sass_core_stream_control_open : R.mipmap.gsl_sass_core_stream_control_close);

        }
    }

    private boolean isActivityAlive() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    private void refreshPopPosition() {
        // The popup is only dismissed while the activity is still alive.
        if (popupWindow != null && popupWindow.isShowing() & isActivityAlive()) {
            popupWindow.dismiss();
        }
    }


    /**
     * 学生离开房间
     *
     * @param userId
     */
    public GsLiveView onMemberLeave(String userId) {
        // The status entry is removed even when no slot holds the user.
        map.remove(userId);
        GsLiveView liveView = null;
        if (mContainer != null) {
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                LinearLayout childView = (LinearLayout) mContainer.getChildAt(i);
                GsLiveView childLiveView = childView.findViewById(R.id.gsLiveview);

                // Slots are matched by comparing their tag, as a string, with userId.
                if (!TextUtils.isEmpty(childLiveView.getTag() + "") && (childLiveView.getTag() + "").equals(userId)) {
                    childLiveView.setTag(null);
                    childView.setVisibility(View.GONE);
                    liveView = childLiveView;

                    if (mGslLive != null && mGslLive.isSelf(userId)) {
                        // The duration is measured from the last time the local user entered.
                        GslBuriedPointExpress.INSTANCE.post("live", "onDisconnect", new Pair<>("duration", System.currentTimeMillis() - onConnectMills));
                    }
                    break;
                }
            }
        }
        if (liveView != null) {
            refreshPopPosition();
        }
        return liveView;
    }


    /**
     * Reports whether the event falls on any slot's operate icon, checked with Tools.isInView.
     */
    public boolean isInStuVideos(MotionEvent event) {
        if (mContainer != null) {
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                LinearLayout childView = (LinearLayout) mContainer.getChildAt(i);
                ImageView view = childView.findViewById(R.id.iv_stu_operate);
                if (Tools.INSTANCE.isInView(event, view)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scales the trophy in over 500 ms. At 1500 ms it moves and shrinks to 0.2 for 500 ms, ending
     * at 2000 ms. The offset is the target's centre in window coordinates minus the root's half
     * size: with a root of 1000x600 and a 200x120 target at (800,100), it moves (400,-140). It
     * lands exactly when the root sits at the window origin.
     */
    private void showTrophyAnim(View targetView, int trophyNum) {
        //奖杯动画从根布局中心移动到targetView的中心
        LottieAnimationView imgTrophy = new LottieAnimationView(mActivity);
        // The trophy is sized to 39% of screen width and 56% of screen height, centred in the
        // root.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.39), (int) (ScreenUtils.getScreenHeight() * 0.56));
        params.gravity = Gravity.CENTER;
        imgTrophy.setAnimation( "gsl_lottie_trophy.json");
        // The Lottie loop repeats until the view is removed when the set ends.
        imgTrophy.setRepeatCount(-1);
        imgTrophy.setLayoutParams(params);
        imgTrophy.playAnimation();

        FrameLayout rootView = getRootView();
        rootView.addView(imgTrophy);

        int outCenterX = rootView.getMeasuredWidth() / 2;
        int outCenterY = rootView.getMeasuredHeight() / 2;

        int[] slocation = new int[2];
        targetView.getLocationInWindow(slocation);
        // Before the first frame runs, the view is drawn at full size; the scale animators set it
        // from 0 once the set starts.
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(imgTrophy, "scaleY", 0, 1).setDuration(500);
        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(imgTrophy, "scaleX", 0, 1).setDuration(500);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(imgTrophy, "translationY", 0, slocation[1] + targetView.getMeasuredHeight() / 2 - outCenterY).setDuration(500);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(imgTrophy, "translationX", 0, slocation[0] + targetView.getMeasuredWidth() / 2 - outCenterX).setDuration(500);

        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(imgTrophy, "scaleY", 1, 0.2f).setDuration(500);
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(imgTrophy, "scaleX", 1, 0.2f).setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleInY).with(scaleInX);
        // after(1500) delays this group, leaving the trophy still at full size for one second
        // after scaling in.
        animatorSet.play(translationY).with(translationX).with(scaleOutY).with(scaleOutX).after(1500);

        // The sound starts together with the animation rather than at its end.
        GslShortMusicPlayManager.getInstance().playSound(mActivity, "music/receive_trophy.ogg");
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // targetView is the slot's rl_stu_live_view, so the count text is looked up inside
                // it.
                TextView tvTrophyNum = targetView.findViewById(R.id.tvTrophyNum);
                if (trophyNum > 999) {
                    tvTrophyNum.setText("999+");
                } else {
                    tvTrophyNum.setText("" + trophyNum);
                }
                imgTrophy.clearAnimation();
                rootView.removeView(imgTrophy);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }


    /**
     * The frame that hosts the flying trophy; its measured centre is the animation's start point.
     */
    private FrameLayout getRootView() {
        return mActivity.findViewById(R.id.fl_base_left);
    }

    /**
     * Full screen is inferred from the video area being GONE, not from any stored flag.
     */
    private boolean isFullScreen() {
        return mActivity.findViewById(R.id.fl_video_area).getVisibility() == View.GONE;
    }
}
