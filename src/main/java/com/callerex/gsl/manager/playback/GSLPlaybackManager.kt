/*
 * Loads the recorded playback lists for the current room and hands out one shared playback timer.
 * initialize reads the global room info and then fetches, one after another, the parent room list,
 * the room list and, only when a group id is set, the group list. Each result is appended to its
 * own list, and a failed request is wrapped in a GslException that ends the chain. The finished
 * Completable reports on the main thread. Errors passed to notifyException are also posted as a
 * buried point event.
 */
package com.callerex.gsl.manager.playback

import com.blankj.utilcode.util.GsonUtils
import com.callerex.gsl.api.API
import com.callerex.gsl.common.AGslModule
import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.common.util.observeOnMain
import com.callerex.gsl.manager.playback.constant.PlaybackVersion
import com.callerex.gsl.manager.playback.singleton.PlaybackVersionSingleton
import com.callerex.gsl.manager.playback.v1.GslPlaybackTimerV1_1
import com.callerex.gsl.manager.playback.v2.GslPlaybackTimerV2
import com.callerex.gsl.manager.playback.v2.GslPlaybackTimerV2_1
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import java.util.Arrays

@Deprecated(
    message = "内部实现",
    replaceWith = ReplaceWith("GSLPlaybackManager")
)
object GSLPlaybackManager: AGslModule<IGslPlaybackEventHandler>(
    "回放管理器",
    IGslPlaybackEventHandler::class
),
    IGslPlaybackManager {

    private const val MOD = "playbackMgr"

    /**
     * The lists are exposed as read-only List but created as mutable lists, which initialize casts
     * back to MutableList so it can append. initialize only adds to them and never clears them.
     */
    override val parentRoomPlaybackList: List<IGslPlayback> by NonNullRes { mutableListOf<IGslPlayback>() }
    override val playbackList: List<IGslPlayback> by NonNullRes { mutableListOf<IGslPlayback>() }
    override val groupPlaybackList: List<IGslPlayback> by NonNullRes { mutableListOf<IGslPlayback>() }
    override var playbackTimer: IGslPlaybackTimer? by NullableRes<IGslPlaybackTimer> {}

    // The timer implementation is chosen once, from the version of the first playback asked for
    override fun getPlaybackTimer(iGslPlayback: IGslPlayback):IGslPlaybackTimer {
        if (playbackTimer == null) {
            // Any version not matched by the four named branches gets the V2 timer. Later calls
            // keep returning the cached timer, even for a playback of another version.
            playbackTimer = when(iGslPlayback.playbackVersion){
                PlaybackVersion.playbackVersion_V1-> GslPlaybackTimer
                PlaybackVersion.playbackVersion_V2_1-> GslPlaybackTimerV2_1
                PlaybackVersion.playbackVersion_V2 -> GslPlaybackTimerV2
                PlaybackVersion.playbackVersion_V1_1 -> GslPlaybackTimerV1_1
                else -> GslPlaybackTimerV2
            }
            GslSDKLog.d("getPlaybackTimer:${playbackTimer}")
        }
        return playbackTimer!!
    }


    override fun initialize(): Completable {
        // The configured version string is passed unchanged to each list request as the
        // playbackVersions argument.
        val iPlaybackVersionConfiguration = PlaybackVersionSingleton.requestPlaybackConfiguration
        val playbackVersion = iPlaybackVersionConfiguration.playbackVersion
        GslSDKLog.d("Play backManager# initialize sdk version:$playbackVersion")
        GslBuriedPointExpress.post(
            MOD, "init"
        )
        // If globalInfo is null, no request is made and the returned Completable fails with a
        // GslException.
        return GslGlobalConfigurator.getInstance().globalInfo?.let {
            GslSDKLog.d("globalInfo:${GsonUtils.toJson(it)}")
            // Chaining with andThen runs the requests in order on subscription, not in parallel.
            // If the parent room request fails, the room and group requests are never sent.
            Completable.complete()
                .andThen(
                    initGetPlaybackList(
                        it.parentRoomId, null, playbackVersions = playbackVersion,
                        onSuccess = { list -> (parentRoomPlaybackList as MutableList<IGslPlayback>).addAll(list) },
                        onFailure = { t ->
                            asGslException(
                                t,
                                code = GslErrorCode.GS_ERR_PLAYBACK_GET_PARENT_ROOM_LIST_FAIL,
                                msg = "获取父房间内回放失败"
                            )
                        }))
                .andThen(
                    initGetPlaybackList(
                        it.roomId, null, playbackVersions = playbackVersion,
                        onSuccess = { list -> (playbackList as MutableList<IGslPlayback>).addAll(list) },
                        onFailure = { t ->
                            asGslException(
                                t,
                                code = GslErrorCode.GS_ERR_PLAYBACK_GET_LIST_FAIL,
                                msg = "获取房间内回放失败"
                            )
                        }))
                .andThen(
                    if (it.groupId == null) Completable.complete()
                    else initGetPlaybackList(
                        it.roomId,
                        it.groupId,
                        playbackVersions = playbackVersion,
                        onSuccess = { list -> (groupPlaybackList as MutableList<IGslPlayback>).addAll(list) },
                        onFailure = { t ->
                            asGslException(
                                t,
                                "获取房间内组回放失败"
                            )
                        })
                )
                .observeOnMain()

        } ?: kotlin.run {
            Completable.error(GslException("房间参数未初始化"))
        }

    }

    /**
     * The group request passes the room id together with the group id, so a room id of 0 also
     * skips the group fetch.
     */
    private fun initGetPlaybackList(roomId: Int,
                                    groupId: String?,
                                    playbackVersions:String?,
                                    onSuccess: (List<IGslPlayback>) -> Unit,
                                    onFailure: (Throwable) -> GslException
    ): CompletableSource = if (roomId == 0) {
        // With no room id, no request is sent and onSuccess gets an empty list, so the step counts
        // as success and leaves its list unchanged.
        Completable.fromRunnable { onSuccess(emptyList()) }
    } else {
        // The network call starts only when this Completable is subscribed. Each record mapping in
        // the response becomes a GslPlayback, and onSuccess is called once with the whole list. An
        // error goes through onFailure, and its GslException is emitted instead of the raw
        // throwable.
        Completable.create { emitter->
            API.create(IGslPlaybackAPI::class)
                .getPlaybackList(roomId,groupId,playbackVersions)
                .flatMapObservable { Observable.fromIterable(it.recordMappings) }
                .map { GslPlayback(it) }
                .toList()
                .subscribe(
                    { list ->
                        onSuccess.invoke(list)
                        // onSuccess runs before completion, so the list is already filled when the
                        // next andThen step starts.
                        emitter.onComplete()
                    },
                    { e -> emitter.onError(onFailure.invoke(e)) }
                )
        }
    }

    override fun recycle(): Completable = kotlin.run {
        super.recycle()
    }

    override fun notifyException(e: GslException, callback: GslCallback?) {
        // The base handling runs first. The event then records the error code, the message (or an
        // empty string when it is null) and the stack trace rendered as text.
        super.notifyException(e, callback)
        GslBuriedPointExpress.post(
            MOD, "error",
            "errCode" to e.code,
            "errMsg" to (e.message.orEmpty()),
            "errStack" to Arrays.toString(e.stackTrace)
        )
    }

}
