/*
 * Integer codes for the play type: live is 1, playback is 2.
 */
package com.callerex.gsl.gsl_saas.constanst

object GSLConstanst {
    //直播
    const val LIVETYPE = 1
    //回放
    const val PLAYBACKTYPE = 2
}
