/*
 * addLocationListener checks the service, a location permission and the provider, then answers at
 * once from the last known fix or registers a platform listener on the main looper. That listener
 * removes itself after its first fix or when the provider is disabled, so each request yields at
 * most one callback. listeners maps each Context to its pending platform listener, which
 * unRegisterListener removes and unregisters.
 */
package com.example.utilMap

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat

/**
 * 设备定位：先取最近一次定位，没有时向定位服务请求一次更新；每个Context同时只登记一个监听
 */
object LocationUtils {

    interface ILocationListener {
        fun onSuccessLocation(location: Location)
        fun onEorrLocation()
    }

    /**
     * Holds at most one pending listener per Context, since each request first unregisters the
     * earlier one.
     */
    private val listeners = HashMap<Context, LocationListener>()

    @SuppressLint("MissingPermission")
    fun addLocationListener(context: Context, provider: String, locationListener: ILocationListener) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        val granted = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Either fine or coarse permission suffices; otherwise, or with no service or a disabled
        // provider, onEorrLocation runs synchronously.
        if (manager == null || !granted || !manager.isProviderEnabled(provider)) {
            locationListener.onEorrLocation()
            return
        }
        // The earlier request for this Context is dropped without any callback.
        unRegisterListener(context)
        val last = manager.getLastKnownLocation(provider)
        if (last != null) {
            locationListener.onSuccessLocation(last)
            return
        }
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                unRegisterListener(context)
                locationListener.onSuccessLocation(location)
            }

            override fun onStatusChanged(p: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(p: String) {}
            override fun onProviderDisabled(p: String) {
                unRegisterListener(context)
                locationListener.onEorrLocation()
            }
        }
        listeners[context] = listener
        // 1000 ms and 0 m set the update rate, but the listener unregisters on the first update
        // anyway.
        manager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper())
    }

    fun unRegisterListener(context: Context) {
        val listener = listeners.remove(context) ?: return
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        manager?.removeUpdates(listener)
    }
}
