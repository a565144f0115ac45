/*
 * Defines the playback version strings used by the factory and the configurations; the private
 * setters keep them fixed from outside.
 */
package com.callerex.gsl.manager.playback.constant

class PlaybackVersion {
    companion object {

        /**
         * Comma-joined list of all four single versions below.
         */
        var playbackVersion_ALL: String = "1.0,2.0,1.1,2.1"
            private set

        var playbackVersion_V1: String = "1.0"
            private set
        var playbackVersion_V2: String = "2.0"
            private set

        var playbackVersion_V1_1: String = "1.1"
            private set
        var playbackVersion_V2_1: String = "2.1"
            private set
    }
}
