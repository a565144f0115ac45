/*
 * When playback fails, the player is closed through MediaUtils and false is returned, so the error
 * counts as not handled.
 */
package com.example.gsstuone.activity.soundModule

import android.media.MediaPlayer
import com.example.utils.MediaUtils

object ReportTingZLErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        MediaUtils.closeMedia(mp)
        return false
    }
}
