/*
 * Routes whiteboard taps into the same overlay and play/pause handling as the playback gestures,
 * moving to the main thread first when called from another thread. Full-screen changes are
 * ignored.
 */
package com.callerex.gsl.saas.playback

import android.os.Looper

import com.callerex.gsl.common.utils.mainHandler
import com.callerex.gsl.gsl_saas.live.listener.IWhiteBoardViewCallBack

class WhiteBoardCallBack(private val activity: GslSaasPlaybackActByCloudEnjoy) : IWhiteBoardViewCallBack {
    override fun onClick() {
        //wb点击的逻辑和播放的逻辑一致
        if(Looper.getMainLooper()!=Looper.myLooper())
        mainHandler.post {
            if (activity.controller.visible) {
                activity.controller.hide()
                activity.toolbar.hide()
            } else {
                activity.controller.flash()
                activity.toolbar.flash()
            }
        } else
            if (activity.controller.visible) {
                activity.controller.hide()
                activity.toolbar.hide()
            } else {
                activity.controller.flash()
                activity.toolbar.flash()
            }
    }

    override fun onDoubleClick() {
        // A double tap is dropped when isSeekOperation is false; this check runs on the calling
        // thread, before anything is posted.
        if (!activity.isSeekOperation()) return@onDoubleClick
        //wb双击的逻辑和播放逻辑一致
        if(Looper.getMainLooper()!=Looper.myLooper())  mainHandler.post {
            // The flag is read when the posted block runs, so two quick posts flip it twice and
            // cancel out.
            activity.controller.playing = !activity.controller.playing
            if (activity.controller.playing) {
                activity.toolbar.flash()
                activity.controller.flash()
            } else {
                activity.toolbar.show()
                activity.controller.show()
            }
        } else {
            activity.controller.playing = !activity.controller.playing
            if (activity.controller.playing) {
                activity.toolbar.flash()
                activity.controller.flash()
            } else {
                activity.toolbar.show()
                activity.controller.show()
            }
        }
    }

    override fun onFullScreenStatusChange(isFullScreen: Boolean) {
        //wb与act无任何影响
    }

}
