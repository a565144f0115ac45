/*
 * Keeps app-wide listener maps and sends the recording start and stop requests through
 * IAgoraEngineAPI. startRecord passes the server's resourceId and sid to its callback. stopRecord
 * needs those same two values back, so the start result must be kept until stopping.
 */
package com.callerex.gsl.service.live.artc

import com.callerex.gsl.api.API
import com.callerex.gsl.service.live.interfaces.GSLAudioFrameListener
import com.callerex.gsl.service.live.interfaces.IGslLiveEngineEventHandler
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

object GslArtcEngineHelper {

    /**
     * Shared by every user of this object and kept until clear() empties this map and
     * eventHandlerListeners together.
     */
    var audioFrameListeners : MutableMap<Int,GSLAudioFrameListener> = mutableMapOf()

    var eventHandlerListeners : MutableMap<String,IGslLiveEngineEventHandler> = mutableMapOf()

    fun clear(){
        audioFrameListeners.clear()
        eventHandlerListeners.clear()
    }

    fun startRecord(cname:String?,uid:String?,roomId:Int,callback:(String,String) -> Unit){
        // The callback runs only from onSuccess, so on a request error it is never called.
        API.create(IAgoraEngineAPI::class.java).startRecord(cname,uid,roomId).subscribe(object :SingleObserver<HashMap<*,*>>{
            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(hashMap: HashMap<*, *>) {
                // Both keys must hold strings; a missing or non-string value makes the cast throw
                // here, and the callback is not called.
                val resourceId = hashMap["resourceId"] as String
                val sid = hashMap["sid"] as String
                callback(resourceId, sid)
            }

        })
    }

    /**
     * The returned Single is subscribed here so the request is sent; its result and errors are
     * ignored.
     */
    fun stopRecord(cname:String,uid:String,sid:String,resourceId:String,roomId:Int){
        API.create(IAgoraEngineAPI::class.java).stopRecord(cname,uid,sid,resourceId,roomId).subscribe({}, {})
    }
}
