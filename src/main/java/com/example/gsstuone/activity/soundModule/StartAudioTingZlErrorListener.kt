/*
 * Closes the player when playback fails and returns false, so the error counts as not handled.
 */
package com.example.gsstuone.activity.soundModule

import android.media.MediaPlayer
import com.example.utils.MediaUtils

internal object StartAudioTingZlErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        MediaUtils.closeMedia(mp)
        return false
    }
}
