/*
 * On a playback error, closes the failing player through MediaUtils and reports the error as
 * unhandled by returning false.
 */
package com.example.gsstuone.activity.soundModule

import android.media.MediaPlayer
import com.example.utils.MediaUtils

object ReportThreeTingZLOneErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        MediaUtils.closeMedia(mp)
        return false
    }
}
