/*
 * Maps each transceiver engine to its implementation class and builds that class by reflection.
 */
package com.callerex.gsl.service.signal

import com.callerex.gsl.service.signal.mqtt.GslSignalTransceiverMqttImpl
import kotlin.reflect.KClass

enum class GslSignalTransceiverType(private val clazz: KClass<out IGslSignalTransceiver>) {

    MQTT(GslSignalTransceiverMqttImpl::class);

    /**
     * Needs a public constructor taking exactly one GslSignalTransceiverParam; a missing
     * constructor or one that throws is rethrown as a plain Exception that keeps the cause.
     */
    fun getSignalTransceiver(param: GslSignalTransceiverParam): IGslSignalTransceiver {
        try {
            return clazz.java.getConstructor(GslSignalTransceiverParam::class.java)
                    .newInstance(param)
        } catch (e: Exception) {
            throw Exception("实例化信令传输服务类异常", e)
        }
    }

}
