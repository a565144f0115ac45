/*
 * Holds the network QoS mode, which starts as GslNetworkQosMode.SMOOTH until setQosMode replaces
 * it.
 */
package com.callerex.gsl.service.live.entity;

import com.callerex.gsl.service.live.enums.GslNetworkQosMode;

public class GslLiveNetworkConfiguration {

    private GslNetworkQosMode qosMode = GslNetworkQosMode.SMOOTH;

    public GslNetworkQosMode getQosMode() {
        return qosMode;
    }

    public void setQosMode(GslNetworkQosMode qosMode) {
        this.qosMode = qosMode;
    }
}
