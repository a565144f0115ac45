/*
 * Shows a trophy animation over the student whose uid is given, and keeps each student's trophy
 * count text in step with a map of counts. One shared instance is reached through getInstance.
 * init must run first to capture the activity, the student row container and the root frame; until
 * then the public methods do nothing. Student rows are found by walking the container's children
 * and reading each child's string tag, whose text before the first "@" is the uid. Every view
 * change is posted with runOnUiThread, so the public methods can be called from any thread.
 */
package com.callerex.gaosil.recordplayer.player.nativeplayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callerex.gaosil.recordplayer.R;

import java.util.Map;

/**
 * 奖杯控制
 */
public class StuTrophyManager {
    private LinearLayout mStuContainer;
    private FrameLayout rootView;
    private Activity mActivity;
    /**
     * Separator inside a row tag; notifyTrophyNum passes it to String.split, where it acts as a
     * regex matching a literal "@".
     */
    private final String SPLIT_TAG = "@";
    public StuTrophyManager() {

    }
    /**
     * Returns the holder's instance, which is built when InstanceHolder is first loaded, on the
     * first call here.
     */
    public static StuTrophyManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Looks views up by id in the activity's current layout, so it must run after the content view
     * is set; calling it again replaces all three references.
     */
    public void init(Activity activity) {
        this.mStuContainer = (LinearLayout) activity.findViewById(R.id.ll_video_stu);
        this.rootView = (FrameLayout) activity.findViewById(R.id.ll_base_left);
        mActivity = activity;
    }

    /**
     * Plays the trophy flight toward the first visible student row whose tag starts with uid, then
     * stops searching. A null or empty uid, or a call before init, does nothing, and a uid with no
     * visible matching row shows nothing.
     */
    public void startAnimation(final String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (mActivity != null && mStuContainer != null && rootView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mStuContainer.getChildCount(); i++) {
                        LinearLayout linearLayout = (LinearLayout) mStuContainer.getChildAt(i);
                        String tag = (String) linearLayout.getTag();
                        if (linearLayout.getVisibility() == View.VISIBLE) {
                            if (tag.startsWith(uid)) {
                                // The animation targets the row's rl_stu child, not the whole row.
                                View view = linearLayout.findViewById(R.id.rl_stu);
                                showTrophyAnim(view);
                                return;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds a centred trophy image to rootView and runs three chained phases: 175 ms growing from 0
     * to 1.3 while fading in, then 150 ms settling to 1.0, then 325 ms moving onto the target
     * while shrinking to 0.2. That is 650 ms in all, and the image is removed when the set ends.
     */
    private void showTrophyAnim(View view){

        final ImageView imgTrophy = new ImageView(mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        imgTrophy.setImageResource(R.drawable.gsl_record_player_ic_trophy_show);
        imgTrophy.setLayoutParams(layoutParams);
        rootView.addView(imgTrophy);

        // The root's centre and the target's window position give the offset from the trophy's
        // centred start to the target's centre. For example, a root of 1000x600 and an 80x80
        // target at (100, 200) give translationX 100+40-500 = -360 and translationY 200+40-300 =
        // -60.
        int rootViewCenterWidth = rootView.getMeasuredWidth() / 2;
        int rootViewCenterHeight = rootView.getMeasuredHeight() / 2;
        int[] position = new int[2];
        view.getLocationInWindow(position);

        // 小到大 + 出现
        ObjectAnimator toLargeScaleY = ObjectAnimator.ofFloat(imgTrophy, "scaleY", new float[]{0.0f, 1.3f});
        toLargeScaleY.setDuration(175);
        ObjectAnimator toLargeScaleX = ObjectAnimator.ofFloat(imgTrophy, "scaleX", new float[]{0.0f, 1.3f});
        toLargeScaleX.setDuration(175);
        ObjectAnimator trophyAlpha = ObjectAnimator.ofFloat(imgTrophy, "alpha", new float[]{0.0f, 1.0f});
        trophyAlpha.setDuration(175);

        // 大到小
        ObjectAnimator toSmallScaleY = ObjectAnimator.ofFloat(imgTrophy, "scaleY", new float[]{1.3f, 1.0f});
        toSmallScaleY.setDuration(150);
        ObjectAnimator toSmallScaleX = ObjectAnimator.ofFloat(imgTrophy, "scaleX", new float[]{1.3f, 1.0f});
        toSmallScaleX.setDuration(150);

        // 平移
        ObjectAnimator translationYLeft =  ObjectAnimator.ofFloat(imgTrophy, "translationY", new float[]{0, position[1]+view.getMeasuredHeight()/2-rootViewCenterHeight});
        translationYLeft.setDuration(325);
        ObjectAnimator translationXLeft =  ObjectAnimator.ofFloat(imgTrophy, "translationX", new float[]{0, position[0]+view.getMeasuredWidth()/2-rootViewCenterWidth});
        translationXLeft.setDuration(325);

        // 从大变小
        ObjectAnimator toExpectedX =  ObjectAnimator.ofFloat(imgTrophy, "scaleY", new float[]{1.0f, 0.2f});
        toExpectedX.setDuration(325);
        ObjectAnimator toExpectedY =  ObjectAnimator.ofFloat(imgTrophy, "scaleX", new float[]{1.0f, 0.2f});
        toExpectedY.setDuration(325);

        // Each phase is chained with after() on one animator of the previous group. Members of a
        // group share its duration, so each phase starts when the previous one finishes.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(toLargeScaleY).with(toLargeScaleX).with(trophyAlpha);
        animatorSet.play(toSmallScaleY).with(toSmallScaleX).after(toLargeScaleY);
        animatorSet.play(translationYLeft).with(translationXLeft).with(toExpectedX).with(toExpectedY).after(toSmallScaleY);


        // The sound is requested at the same moment the animation starts.
        GslShortMusicPlayManager.getInstance().playSound(mActivity,"gslRecordMusic/receive_trophy.ogg");
        animatorSet.start();

        // Removing the image at the end keeps repeated trophies from piling extra views into
        // rootView.
        animatorSet.addListener(new Animator.AnimatorListener(){


            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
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

    public void notifyTrophyNum(final Map<String, Integer> map) {
        if (mActivity != null && mStuContainer != null  && rootView != null) {
            if (map == null || map.size() == 0) {
                return;
            }

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mStuContainer.getChildCount(); i++) {
                        LinearLayout linearLayout = (LinearLayout) mStuContainer.getChildAt(i);
                        String tag = (String) linearLayout.getTag();
                        if (!TextUtils.isEmpty(tag)) {
                            String uid = tag.split(SPLIT_TAG)[0];
                            if (TextUtils.isEmpty(uid)) {
                                continue;
                            }
                            TextView title = (TextView) linearLayout.findViewById(R.id.tvTrophyNum);
                            // A missing key and a null value both read as null here, so either
                            // shows 0.
                            if (map.get(uid) == null) {
                                title.setText("" + 0);
                            } else {
                                title.setText("" + map.get(uid));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets every row's count text to "0", without filtering rows by tag or visibility. Nothing
     * is reset once the activity is finishing.
     */
    public void clearData() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mStuContainer.getChildCount(); i++) {
                        LinearLayout linearLayout = (LinearLayout) mStuContainer.getChildAt(i);
                        TextView title = (TextView) linearLayout.findViewById(R.id.tvTrophyNum);
                        title.setText("0");
                    }
                }
            });
        }
    }

    /**
     * The instance is created by class initialization, which the JVM runs once and thread-safely,
     * on first access.
     */
    private static class InstanceHolder {
        public static StuTrophyManager instance = new StuTrophyManager();
    }
}
