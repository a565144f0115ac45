/*
 * Tracks which camera is in use and reports each switch to a callback, through a single shared
 * instance built lazily with double-checked locking.
 */
package com.callerex.gsl.service.live.tkrtc

import com.callerex.gsl.service.live.interfaces.IGslLiveDeviceManager

class GslTkLiveDevicesManager private  constructor(val action: ((Boolean) -> Unit)?): IGslLiveDeviceManager {

    companion object {
        @Volatile
        private var instance: GslTkLiveDevicesManager? = null

        /**
         * The action is kept only from the call that first builds the instance; later calls get
         * that instance and their action is ignored.
         */
        fun getInstance(action: ((Boolean) -> Unit)?): GslTkLiveDevicesManager {
            return instance
                    ?: synchronized(this) {
                        instance ?: GslTkLiveDevicesManager(action).also {
                            instance = it
                        }
                    }
        }
    }

    /**
     * Starts at front; switchCamera flips it and then reports the new value, so the first switch
     * reports false.
     */
    private var isFrontCamera = true

    override fun switchCamera() {
        this.isFrontCamera = !isFrontCamera
        this.action?.invoke(this.isFrontCamera)
    }
}
