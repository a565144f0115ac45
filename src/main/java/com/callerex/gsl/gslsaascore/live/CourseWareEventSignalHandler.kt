/*
 * Function object that passes each typed CourseWareEventSignalBean, unchanged, to
 * onSignalReceivedCourseWareEvent on the bound GSLLive1V1Activity.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gsl.gslsaascore.signal.bean.CourseWareEventSignalBean

/**
 * @des 信令 课件Event
 */
internal class CourseWareEventSignalHandler(private val receiver: GSLLive1V1Activity) : Function1<CourseWareEventSignalBean, Unit> {

    override fun invoke(p1: CourseWareEventSignalBean) {
        receiver.onSignalReceivedCourseWareEvent(p1)
    }
}
