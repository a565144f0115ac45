/*
 * Closes the player through MediaUtils on any playback error and returns false, leaving the error
 * marked as unhandled.
 */
package com.example.gsstuone.activity.soundModule

import android.media.MediaPlayer
import com.example.utils.MediaUtils

object ReportTingZLOneErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        MediaUtils.closeMedia(mp)
        return false
    }
}
