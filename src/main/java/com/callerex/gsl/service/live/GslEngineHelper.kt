/*
 * Tracks, per remote user, engine and stream, when a stream was requested, and arms a 10-second
 * timeout that fires unless the stream is popped first. pushCache builds the key
 * userId_engineType_streamType and drops any earlier timestamp and pending timer for that key and
 * for that user's trtc keys. It then stores the current time and posts a Runnable on a private
 * HandlerThread. popCache cancels and forgets one key, popAllCache all of them, and clean also
 * stops the thread. The timeout runs on that background thread and by default reports a play
 * failure.
 */
package com.callerex.gsl.service.live

import android.os.Handler
import android.os.HandlerThread
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog

class GslEngineHelper {
    companion object {
        private const val TAG = "GslEngineHelper"

        private const val INTERVAL_TIME = 10000L
    }

    /**
     * Pending timeout Runnables by key, kept so they can be removed from the handler; a fired
     * Runnable stays here until its key is popped or pushed again.
     */
    private val timerCache: MutableMap<String, Runnable> = LinkedHashMap()
    private val durationMap: MutableMap<String, Long> = LinkedHashMap()
    var channelId: String = ""
    private var timerHandler: Handler? = null

    init {
        val thread = HandlerThread("timerCacheProcess")
        thread.start()
        timerHandler = Handler(thread.looper)

    }

    /**
     * Returns the millisecond timestamp stored by the last pushCache for this key, or null if it
     * was never pushed or has been popped.
     */
    fun getKeyByUserId(userId: String, engineType: String, streamType: Int): Long? {
        return durationMap[getTimerKey(userId, engineType, streamType)]
    }

    fun getTimerKey(userId: String, engineType: String, streamType: Int): String {
        return "${userId}_${engineType}_$streamType"
    }


    fun pushCache(
        userId: String,
        engineType: String,
        streamType: Int,
        delayAction: ((uid: String, stream: Int) -> Unit)? = null
    ) {
        val userKey = getTimerKey(userId, engineType, streamType)
        //移除以前旧数据
        val keySetForDurationMap: MutableSet<String> = durationMap.keys
        val spIt = keySetForDurationMap.iterator()
        while (spIt.hasNext()) {
            val k = spIt.next()
            // Besides the exact key, every trtc entry for this same userId is dropped.
            // Only keys built from exactly this userId match, so user "12" keeps keys for "123".
            if (k == userKey || k == "${userId}_trtc_0" || k == "${userId}_trtc_1") {
                spIt.remove()
                GslSDKLog.d(TAG + "durationMap删除key=" + k + " 远端userKey=" + userKey)
            }
        }

        //记录当前时间戳
        durationMap[userKey] = System.currentTimeMillis()


        //移除以前旧数据
        val keySetForTimer: MutableSet<MutableMap.MutableEntry<String, Runnable>> = timerCache.entries
        val tabCacheIt: MutableIterator<MutableMap.MutableEntry<String, Runnable>> = keySetForTimer.iterator()

        while (tabCacheIt.hasNext()){
            val cache = tabCacheIt.next()
            val k = cache.key
            if (k == userKey || k == "${userId}_trtc_0" || k == "${userId}_trtc_1") {
                // Cancelling before removal keeps the replaced timer from sending a stale report.
                timerHandler?.removeCallbacks(cache.value)
                tabCacheIt.remove()
                GslSDKLog.d(TAG + "timerCache删除key=" + k + " 远端userKey=" + userKey)
            }
        }
        //加入缓存，10s后执行回调（默认上报播放失败）
        val tempAction: ((uid: String, stream: Int) -> Unit) = delayAction ?:{
            uid: String, stream: Int ->
            GslSDKLog.d(TAG + "playFail:" + uid + "streamType:" + stream)
            // channelId is read when the callback runs, not when the stream was pushed.
            GslBuriedPointExpress.post("liveEngine", "playFail", "remoteUserId" to uid, "channelId" to channelId, "streamType" to stream)
        }
        val runnable: Runnable = DelayThread(userId,streamType,tempAction)
        timerCache[userKey] = runnable
        timerHandler?.postDelayed(
            runnable,
            INTERVAL_TIME
        )
        GslSDKLog.d(TAG + "已加入缓存userKey=" + userKey)
    }


    fun popCache(userId: String, engineType: String, streamType: Int) {
        val userKey = getTimerKey(userId, engineType, streamType)

        if (durationMap.containsKey(userKey)) {
            durationMap.remove(userKey)
            GslSDKLog.d(TAG + "durationMap已删除key=" + userKey)
        }

        if (timerCache.containsKey(userKey)) {
            timerCache[userKey]?.let {
                timerHandler?.removeCallbacks(it)
            }
            timerCache.remove(userKey)
            GslSDKLog.d(TAG + "timerCache已删除key=" + userKey)
        }
    }

    fun popAllCache() {
        durationMap.clear()
        for (item in timerCache.values) {
            timerHandler?.removeCallbacks(item)
        }
        timerCache.clear()
    }

    fun clean() {
        popAllCache()
        // Afterwards timerHandler is null, so a later pushCache still records entries but
        // schedules no callback.
        timerHandler?.looper?.quit()
        timerHandler = null
    }

    inner class DelayThread(val userId: String, val streamType:Int, val action: ((uid: String, stream: Int) -> Unit)): Runnable{

        override fun run() {
            action.invoke(userId,streamType)
        }

    }
}
