/*
 * Receives live-engine callbacks for GSLLiveActivityByCloudEnjoy and turns them into view and
 * state updates. Video, audio and sub-stream availability for each user is cached in the
 * activity's state maps, keyed by GslLiveManager.transformId. StuLinkManagerNew is told about
 * departures, volumes and audio status. Callbacks that touch views switch to the main thread with
 * runOnUiThread, while onUserVoiceVolume, onUserSubStreamAvailable, onStatistics, onLeave and
 * onJoin run on the engine's calling thread. onLeave and onJoin together finish a platform switch
 * while mChangeLivePlatformDialog is set.
 */
package com.callerex.gsl.gsl_saas.live

import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.live.control.StuLinkManagerNew
import com.callerex.gsl.gsl_saas.live.view.GSLLiveToolBarNew
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.manager.live.GslLiveManager
import com.callerex.gsl.manager.live.GslLiveNetQuality
import com.callerex.gsl.manager.live.entity.GslVolumeInfo
import com.callerex.gsl.manager.room.GslRoomManager
import com.callerex.gsl.manager.room.beans.GslLiveStateCache
import com.callerex.gsl.service.live.entity.GslStatistics
import com.callerex.gsl.service.live.enums.GslLiveConnectionStateType
import com.callerex.gsl.service.live.enums.GslLiveViewMode
import com.callerex.gsl.service.live.interfaces.IGslLiveEngineEventHandler
import org.json.JSONObject

class LiveEngineEventHandler(private val activity: GSLLiveActivityByCloudEnjoy) : IGslLiveEngineEventHandler {
    override fun onError(errorCode: Int, msg: String?) {
    }

    override fun onWaring(errorCode: Int, msg: String?) {
    }

    override fun onUserJoined(userId: String?) {

    }

    override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
    }

    override fun onConnectionStateChanged(state: GslLiveConnectionStateType) {
    }

    override fun onUserVideoAvailable(uid: String?, available: Boolean) {
        GslSaasLog.d("onUserVideoAvailable:$uid|$available")
        activity.runOnUiThread {
            uid?.also {
                // The raw uid goes into rtcUidList, but the state maps and member lookups use the
                // transformed id.
                GslLiveManager.getInstance().rtcUidList.add(uid)
                val id = GslLiveManager.transformId(uid)
                activity.mVideoStateMap[id] = GslLiveStateCache(uid,available)
                StuLinkManagerNew.getInstance().apply {
                    val rootView = getStuRootView(id)
                    if(rootView != null){
                        // The anchor's video shows only when teaShowType is 0. Other members'
                        // video is hidden in smooth mode even when it is available.
                        val isShow = if(activity.isAnchor(uid)){
                            available && activity.mPresent.teaShowType == 0
                        } else {
                            !isSmoothMode() && available
                        }
                        if(isShow){
                            GslLiveManager.getInstance().liveEngine?.apply {
                                setRemoteViewFillMode(uid,GslLiveViewMode.GSL_LIVE_VIEW_MODE_FILL)
                            }

                            val gslLiveview = rootView.frontLayout.gsLiveview
                            // Binding needs a child view to render into. With an empty container
                            // the fill mode is set, but no view is attached.
                            if(gslLiveview.childCount >= 1){
                                GslLiveManager.getInstance().liveEngine?.apply {
                                    setupRemoteView(uid,gslLiveview.getChildAt(0))
                                }
                            }
                        } else {
                            GslLiveManager.getInstance().liveEngine?.apply {
                                stopRemoteView(uid)
                            }
                        }
                        // The model receives the computed visibility, not the raw flag, so a
                        // stream that is available but hidden is reported as unavailable.
                        rootView.frontLayout.getModel()?.setVideoAvaiable(isShow)
                    }
                }
            }
        }
    }

    /**
     * Only the anchor's remote quality drives the toolbar, and local quality is ignored. A quality
     * of 1 maps to GOOD, 2–3 to POOR, 4–6 to BAD, and any other value, such as 0, to NONE.
     */
    override fun onNetworkQuality(localQuality: GslLiveNetQuality?, remoteQuality: MutableList<GslLiveNetQuality>?) {
        activity.runOnUiThread {
        remoteQuality?.find { activity.isAnchor("${it.userId}") }?.apply {
            when(this.quality){
                1 -> activity.findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).setNetworkQuality(GSLLiveToolBarNew.NetworkQuality.GOOD)
                2,3 -> activity.findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).setNetworkQuality(GSLLiveToolBarNew.NetworkQuality.POOR)
                4,5,6 -> activity.findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).setNetworkQuality(GSLLiveToolBarNew.NetworkQuality.BAD)
                else -> activity.findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).setNetworkQuality(GSLLiveToolBarNew.NetworkQuality.NONE)
            }
        }
        // When the list is null or has no anchor entry, the indicator falls back to NONE.
        if(null == remoteQuality?.find { activity.isAnchor("${it.userId}") }){
            activity.findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).setNetworkQuality(GSLLiveToolBarNew.NetworkQuality.NONE)
        }
        }
    }

    /**
     * Stops the user's remote view first, then lets StuLinkManagerNew remove the member. A null
     * uid does nothing.
     */
    override fun onUserOffline(uid: String?) {
        activity.runOnUiThread {
            uid?.also {
                GslLiveManager.getInstance().liveEngine?.apply {
                    stopRemoteView(uid)
                }
                StuLinkManagerNew.getInstance().onMemberLeave(uid)
            }
        }

    }

    /**
     * Forwards each volume entry one at a time. A null list does nothing.
     */
    override fun onUserVoiceVolume(userVolumes: MutableList<GslVolumeInfo>?) {
        userVolumes?.forEach {
            StuLinkManagerNew.getInstance().notifyVolumeChanged(it)
        }
    }

    /**
     * The sub-stream state is cached for every user. The presenter applies it only for the anchor,
     * and only while the home data is in media-flow mode.
     */
    override fun onUserSubStreamAvailable(uid: String?, available: Boolean) {
        uid?.also {
            activity.mSubVideoStateMap[GslLiveManager.transformId(uid)] = GslLiveStateCache(uid,available)
            if (activity.isAnchor(uid) && activity.mHomeDataObs.isMediaFlow()) {
                activity.mPresent.applySubFlow(uid, available)
            }
        }
    }

    override fun onUserAudioAvailable(uid: String?, available: Boolean) {
        activity.runOnUiThread {
            uid?.also {
                val id = GslLiveManager.transformId(uid)
                activity.mAudioStateMap[id] = GslLiveStateCache(uid,available)
                StuLinkManagerNew.getInstance().notifyAudioStatusChanged(id, available)
            }
        }
    }






    override fun onClientRoleChanged(code: Int, msg: String?) {

    }

    /**
     * Passes downlink and uplink loss to stuckUtil. The call is skipped when stuckUtil is null.
     */
    override fun onStatistics(statistics: GslStatistics?) {
        statistics?.apply {
            activity.stuckUtil?.dealStreamInfo(this.downLoss,this.upLoss)
        }
    }

    /**
     * A leave while the switch dialog exists counts as part of a platform switch. The manager
     * resets to the new platform and the activity starts the live session again. Other leaves are
     * ignored.
     */
    override fun onLeave() {
        if(activity.mChangeLivePlatformDialog != null) {
            GslLiveManager.getInstance().switchLivePlatformWithReset()
            activity.initLive()
        }
    }

    override fun onJoin(isSuccess: Boolean, errCode: Long) {
        if (isSuccess) {
            // The stream config is fetched on every successful join, and setStreamConfig gets null
            // when the fetch fails.
            activity.mPresent.getStreamConfig({
                activity.setStreamConfig(it)
            }){
                activity.setStreamConfig(null)
            }

            // When a switch is in progress, the dialog is closed and cleared and the manager is
            // told the switch has ended. The stored scene is replayed only when no switch is in
            // progress.
            if(activity.mChangeLivePlatformDialog != null) {
                activity.mChangeLivePlatformDialog?.apply {
                    dismiss()
                }
                activity.mChangeLivePlatformDialog = null
                GslLiveManager.getInstance().setChangePlatformEnd()
            } else {
                // Replay the stored scene when it is newer than the local scene version
                GslRoomManager.getInstance().getScene()?.apply {
                    val version = JSONObject(this).optInt("v")
                    // Only a strictly newer version triggers event type 2. For example, a stored v
                    // of 5 against a local 4 replays, while 4 or 3 does nothing. A missing "v"
                    // reads as 0.
                    if(version != GslRoomManager.getInstance().getSceneVersion() && version > GslRoomManager.getInstance().getSceneVersion()) {
                        activity.mPresent.dealSceneEvent(2,this)
                    }
                }
            }
        }

    }

}
