/*
 * Shared extensions: an exception-swallowing wrapper, converters from the SDK's IM text and notice
 * messages into the app's own models, and view animation helpers. animClick plays a press-bounce
 * scale animation and calls the click action only when that animation ends. The enter and exit
 * helpers play a view animation loaded from an animation resource, and animateWidth steps the
 * layout width from the current width to a target.
 */
package com.callerex.gsl.gsl_saas.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.callerex.gsl.gsl_saas.im.model.GSLIMMessage
import com.callerex.gsl.gsl_saas.im.model.GslNoticeBean
import com.callerex.gsl.manager.im.message.GslImNoticeMessage
import com.callerex.gsl.manager.im.message.GslImTextMessage

/**
 *  catch包装
 */
inline fun <R> catch(block: () -> R): R? {
    // Any Exception from block becomes null, so a null result can mean either a failure or a block
    // that returned null; Errors are not caught.
    return try {
        block.invoke()
    } catch (e: Exception) {
        null
    }
}

/**
 * 转换SDK的IM聊天消息实体
 */
fun GslImTextMessage.convertMessage(): GSLIMMessage {
    // A missing user or role falls back to 0; roles matching none of the three codes get an empty
    // title.
    val roleTitle = when (this.user?.role ?: 0) {
        com.callerex.gsl.common.GslRole.TEACHER.code -> GSLIMMessage.teacherRoleTitle
        com.callerex.gsl.common.GslRole.ASSISTANT.code -> GSLIMMessage.assistRoleTitle
        com.callerex.gsl.common.GslRole.STUDENT.code -> GSLIMMessage.studentRoleTitle
        else -> ""
    }
    return GSLIMMessage(
        id = this.code,
        content = this.text,
        sendUserId = this.user?.id,
        sendUserName = this.user?.name,
        sendUserRole = roleTitle,
        scope = this.scope
    )
}

/**
 * 解析IM的消息公告
 */
fun GslImNoticeMessage.convert(): GslNoticeBean {
    // With no notice payload, an empty default GslNoticeBean is returned rather than null.
    val notice = getNotice() ?: return GslNoticeBean()
    return GslNoticeBean(
        noticeId = notice.noticeId,
        title = notice.title,
        imageUrl = notice.imageUrl,
        createTime = notice.createTime
    )
}

fun View.animClick(action : (View) -> Unit) {
    // Each tap starts its own animation, and the action runs only from the end callback, about 300
    // ms after the tap.
    this.setOnClickListener {
        clickAnimate(this, action)
    }
}

private fun clickAnimate(view: View, action : (View) -> Unit) {
    AnimatorSet().apply {
        // Both axes run the same keyframes in parallel: start at 95%, return to 100%, overshoot to
        // 105%, settle at 100%, all within 300 ms.
        playTogether(
            ObjectAnimator.ofFloat(view, "scaleX", *floatArrayOf(0.95f, 1f, 1.05f, 1f)).setDuration(300),
            ObjectAnimator.ofFloat(view, "scaleY", *floatArrayOf(0.95f, 1f, 1.05f, 1f)).setDuration(300)
        )
    }.run {
        addListener(object : Animator.AnimatorListener{
            // Android also calls onAnimationEnd after a cancel, so the action still runs if the
            // animation is cancelled.
            override fun onAnimationEnd(animation: Animator) {
                action(view)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        start()
    }
}

/**
 * 入场动画
 */
fun View.animWithEnter(resId: Int, listener : Animation.AnimationListener? = null) {
    AnimationUtils.loadAnimation(context, resId).apply {
        // Only the enter animation replaces the resource's interpolator with ease-in-out;
        // animWithOut keeps whatever the resource defines.
        interpolator = AccelerateDecelerateInterpolator()
        setAnimationListener(listener)
    }.run {
        startAnimation(this)
    }
}

/**
 * 出场动画
 */
fun View.animWithOut(resId: Int, listener : Animation.AnimationListener? = null) {
    AnimationUtils.loadAnimation(context, resId).apply {
        setAnimationListener(listener)
    }.run {
        startAnimation(this)
    }
}

/**
 * 宽度变化动画
 */
fun View.animateWidth(newWidth: Int, duration: Long = 300) {
    // Starts from the current laid-out width, which is 0 before the first layout pass. Reassigning
    // layoutParams on each frame makes the view request a new layout.
    ValueAnimator.ofInt(width, newWidth).apply {
        this.duration = duration
        addUpdateListener {
            layoutParams = layoutParams.apply {
                width = it.animatedValue as Int
            }
        }
    }.run {
        start()
    }
}
