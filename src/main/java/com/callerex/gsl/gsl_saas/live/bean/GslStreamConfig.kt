package com.callerex.gsl.gsl_saas.live.bean

/**
 * config/getStreamConfig: the push-stream settings of a room by role. Values 0 mean "not set".
 */
class GslStreamConfig {

    /**
     * StreamConfig holds only the student role's settings; if streamConfig or student is missing,
     * every value stays at its 0 "not set".
     */
    class DataBean {
        var streamConfig: StreamConfig? = null
    }

    class StreamConfig {
        var student: Student? = null
    }

    /**
     * br bitrate, fr frame rate, res resolution code, lbr lowest bitrate, qos 1 smooth / 2 clear,
     * ap audio profile 1 speech / 2 default / 3 music.
     */
    class Student {
        var br: Int = 0
        var fr: Int = 0
        var res: Int = 0
        var lbr: Int = 0
        var qos: Int = 0
        var ap: Int = 0
    }
}
