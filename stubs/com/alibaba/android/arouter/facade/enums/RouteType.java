// Stand-in for ARouter's route types; only activities are routed in this app.
package com.alibaba.android.arouter.facade.enums;

public enum RouteType {
    /**
     * Only ACTIVITY exists here; ARouter also defines SERVICE, PROVIDER, FRAGMENT and others.
     */
    ACTIVITY
}
