/*
 * Plays a show or dismiss animation on a view. playOn resets the view's alpha and transform,
 * builds a fresh AnimatorSet, lets the subclass fill it through setAnimation, applies the duration
 * and forwards the set's lifecycle callbacks to an optional listener. duration and listener are
 * chainable setters, so they must be called before playOn to affect that run.
 */
package com.callerex.gaosil.notify.dialog.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * 弹窗显示/消失动画基类：子类在 setAnimation 中向 animatorSet 填入动画，playOn 播放
 */
public abstract class BaseAnimatorSet {

    protected long duration = 500;
    /**
     * This set is replaced on every playOn, so subclasses should only fill it inside setAnimation.
     */
    protected AnimatorSet animatorSet = new AnimatorSet();
    private AnimatorListener listener;

    public abstract void setAnimation(View view);

    /**
     * 把动画可能改过的属性恢复成原样
     */
    public static void reset(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationX(0);
        view.setRotationY(0);
    }

    public BaseAnimatorSet duration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseAnimatorSet listener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void playOn(View view) {
        // Resetting first makes each run start from alpha 1, scale 1 and no translation or
        // rotation, whatever an earlier run left behind.
        reset(view);
        animatorSet = new AnimatorSet();
        setAnimation(view);
        // This is set after setAnimation, so this duration is applied to the animations the
        // subclass added and replaces their own durations.
        animatorSet.setDuration(duration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (listener != null) {
                    listener.onAnimationStart(animator);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onAnimationEnd(animator);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (listener != null) {
                    listener.onAnimationCancel(animator);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (listener != null) {
                    listener.onAnimationRepeat(animator);
                }
            }
        });
        animatorSet.start();
    }

    public interface AnimatorListener {
        void onAnimationStart(Animator animator);

        void onAnimationEnd(Animator animator);

        void onAnimationCancel(Animator animator);

        void onAnimationRepeat(Animator animator);
    }
}
