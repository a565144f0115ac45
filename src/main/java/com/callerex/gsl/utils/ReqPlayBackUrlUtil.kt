/*
 * Fills in missing playback URLs by sending the ids of media that lack a URL to the playback API
 * and writing each returned URL onto playback media with the same id. The call runs asynchronously
 * through an RxJava Single. Success sets a shared flag and shows the first media's URL in a toast
 * and the log, while failure is only logged.
 */
package com.callerex.gsl.utils

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.callerex.gsl.api.API
import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.manager.playback.GslPlayback
import com.callerex.gsl.manager.playback.IGslPlaybackAPI
import com.callerex.gsl.manager.playback.beans.GslBackReqUrlBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackInfoBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackUrlBean
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

object ReqPlayBackUrlUtil {
    /**
     * Set to true after a getVideoPath request succeeds and never reset here.
     */
    var flagReqUrlById:Boolean = false

     fun reqUrlById(it: GslPlaybackInfoBean, playback: GslPlayback) {
        val media = it.mediaList
        // mediaList must be non-null or this throws, and an empty list sends no request.
        media!!.apply {
            if (media.isNotEmpty()) {
                val ids = StringBuilder()
                for (index in media.indices) {
                    // Only entries with a null or empty url and a non-zero id are requested,
                    // comma-joined so that ids 5 and 9 give "5,9,".
                    if (TextUtils.isEmpty(media[index].url )){
                        val videoId = media[index].id
                        if(videoId!=0L){
                            ids.append(media[index].id).append(",")
                        }
                    }

                }

                if (ids.isNotEmpty()) {
                    val req = GslBackReqUrlBean().apply {
                        // Drops the trailing comma, so "5,9," becomes "5,9".
                        videoIds = ids.toString().substring(0, ids.length - 1)
                        // appId and roomId are force-unwrapped, so missing global info or ids
                        // throws before any request is made.
                        appId = GslGlobalConfigurator.getInstance().globalInfo!!.appId!!
                        requestId = GslGlobalConfigurator.getInstance().globalInfo?.requestId
                        roomId = GslGlobalConfigurator.getInstance().globalInfo!!.roomId!!
                        token = GslGlobalConfigurator.getInstance().globalInfo?.token
                    }
                    // Results arrive in the observer below, and reqUrlById returns before the
                    // paths are known.
                    API.create(IGslPlaybackAPI::class).getVideoPath(
                        appId = req.appId,
                        requestId = req.requestId,
                        roomId = req.roomId,
                        videoIds = req.videoIds,
                        token = req.token
                    ).subscribe(object : SingleObserver<GslPlaybackUrlBean> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onSuccess(it: GslPlaybackUrlBean) {
                            it.videos?.forEach { videoBean ->
                                val findMedia = GslPlaybackUrlBean.VideoBean()
                                // Every playback media whose id matches gets the returned url, or
                                // an empty string when that url is null.
                                playback.medias?.forEach { video ->
                                    if (video != null && video.id == videoBean?.id!!) {
                                        video.playUrl = videoBean?.url ?: ""
                                    }
                                }
                            }
                            flagReqUrlById  = true
                            // Throws if medias is null or empty, or if its first entry is null.
                            ToastUtils.showShort("success#url:${playback.medias?.get(0)!!.playUrl}")
                            GslSDKLog.d { "API: getVideoPath url:${playback.medias?.get(0)!!.playUrl}" }
                        }

                        override fun onError(e: Throwable) {
                            // Reported inside the observer callback, not to the caller of
                            // reqUrlById.
                            val error = GslException(GslErrorCode.GS_ERR_PLAYBACK_GET_MEDIA_URL_FAIL ,
                                "通过回放编号换取播放地址失败")
                            GslSDKLog.d { "API: getVideoPath error:${error.message} cause:${e.message}" }
                        }

                    })
                }
            }

        }
    }
}
