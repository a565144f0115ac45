/*
 * Loads a playback's info for a timer resource. It fetches the info synchronously and rebuilds the
 * playback's media list from it. It then requests play addresses for any media that has an id but
 * no URL, and writes the answers into both the info bean and the media list. Sources of merged
 * playbacks are touched next, and the caller polls until the address request reports success or
 * error. Any exception on the way leaves as a GSL exception carrying the get-file-fail code.
 */
package com.callerex.gsl.manager.playback.v2

import android.text.TextUtils
import com.callerex.gsl.api.API
import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.manager.playback.GslPlayback
import com.callerex.gsl.manager.playback.GslPlaybackMedia
import com.callerex.gsl.manager.playback.IGslPlaybackAPI
import com.callerex.gsl.manager.playback.beans.GslBackReqUrlBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackInfoBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackUrlBean
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Blocks the calling thread for the whole load, because of blockingGet and the polling loop below.
 */
internal class PlaybackSrc(private val res: GslPlaybackTimerV2_1.PlaybackRes) : () -> GslPlaybackInfoBean? {
    override fun invoke(): GslPlaybackInfoBean? {
        try {
            var isFinish = false
            val api = API.create(IGslPlaybackAPI::class)
            // doOnSuccess runs before blockingGet returns, so medias is already assigned when it
            // is read below.
            val curSrc = api.getPlaybackInfo(res.playback!!.info.url)
                .doOnSuccess {
                    (res.playback as GslPlayback).medias = it.mediaList?.mapIndexed { index, media ->
                        GslPlaybackMedia(index, res.playback.roomId, media)
                    } ?: emptyList()
                }
                .doOnError {
                    // Listeners are told here, and blockingGet then still throws, so the outer
                    // catch rethrows the error.
                    GslPlaybackTimerV2_1.notifyException(it.asGslException(
                        -1060204, "getPlaybackInfo接口获取失败"
                    ))
                }
                .blockingGet()

            // Non-null after a successful fetch, because doOnSuccess assigns an empty list when
            // mediaList is null.
            val medias = res.playback?.medias!!
            var flagGetUrlById = false
            val idSB = StringBuilder()
            if (medias.isNotEmpty()) {
                val size = medias.size
                for (i in 0 until size) {
                    // A media needs an address only when its playUrl is null or empty and its id
                    // is not 0.
                    if (TextUtils.isEmpty(medias[i]?.playUrl) && medias[i]?.id != 0L) {
                        idSB.append(medias[i]!!.id).append(",")
                        flagGetUrlById = true
                    }
                }
            }

            if (flagGetUrlById && idSB.isNotEmpty()) {
                val bean = GslBackReqUrlBean().apply {
                    // Drops the trailing comma: ids 5 and 9 build "5,9," and this sends "5,9".
                    videoIds = idSB.toString().substring(0, idSB.length - 1)
                    val globalInfo = GslGlobalConfigurator.getInstance().globalInfo
                    // appId and roomId are forced non-null, so missing global info throws here and
                    // ends in the outer catch.
                    appId = globalInfo?.appId!!
                    requestId = globalInfo?.requestId
                    roomId = globalInfo?.roomId!!
                    token = globalInfo?.token
                }

                // Results arrive in the observer callbacks, and isFinish is the only signal back
                // to the waiting loop.
                API.create(IGslPlaybackAPI::class)
                    .getVideoPath(bean.appId, bean.requestId, bean.roomId, bean.videoIds, bean.token)
                    .subscribe(object : SingleObserver<GslPlaybackUrlBean> {
                        override fun onSuccess(t: GslPlaybackUrlBean) {
                            t.videos?.let {
                                it.forEach { videosBean ->
                                    GslPlaybackUrlBean.VideoBean()
                                    // 更新 PlayBackInfoBean中的url
                                    curSrc?.let { src ->
                                        src.mediaList?.forEach { media ->
                                            if (media != null && media.id == videosBean.id) {
                                                // A missing or empty URL is stored as an empty
                                                // string, so the matched media is overwritten rather
                                                // than left unchanged.
                                                var url = ""
                                                if (!videosBean.url.isNullOrEmpty()) {
                                                    url = videosBean.url!!
                                                }
                                                media.url = url
                                            }
                                        }
                                    }

                                    // The same address goes into playUrl of the matching
                                    // GslPlaybackMedia, so both lists agree.
                                    res.playback?.medias?.forEach {
                                        if (it != null && it.id == videosBean.id) {
                                            var url = ""
                                            if (!videosBean.url.isNullOrEmpty()) {
                                                url = videosBean.url!!
                                            }
                                            it.playUrl = url
                                        }
                                    }
                                }
                            }
                            isFinish = true
                        }

                        override fun onSubscribe(d: Disposable) {}

                        override fun onError(e: Throwable) {
                            // On failure only listeners are told, and the returned info keeps its
                            // unanswered URLs unchanged.
                            isFinish = true
                            GslPlaybackTimerV2_1.notifyException(e.asGslException(
                                GslErrorCode.GS_ERR_PLAYBACK_GET_MEDIA_URL_FAIL, "通过回放编号换取播放地址失败"
                            ))
                        }
                    })
            }

            // load the sources of the merged playbacks
            res.merges.forEach { it.src }

            // wait until the play url request has finished
            while (!isFinish && flagGetUrlById) {
                // Polls every 20 ms. The loop never runs when no media needed an address, and a
                // failed sleep is only logged before polling continues.
                try {
                    Thread.sleep(20)
                } catch (e: Exception) {
                    GslSDKLog.e { "Thread.sleep(20): ${e.message}" }
                    e.printStackTrace()
                }
            }

            return curSrc
        } catch (e: Exception) {
            // Every failure, including the forced non-null reads above, is rethrown with the
            // get-file-fail code.
            throw e.asGslException(GslErrorCode.GS_ERR_PLAYBACK_GET_FILE_FAIL, "获取回放数据失败")
        }
    }

}
