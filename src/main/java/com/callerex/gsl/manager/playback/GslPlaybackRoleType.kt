/*
 * Distinguishes student and teacher roles for playback.
 */
package com.callerex.gsl.manager.playback

enum class GslPlaybackRoleType {
    STUDENT,
    TEACHER
}
