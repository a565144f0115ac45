/*
 * Closes the failing MediaPlayer through MediaUtils, and returns false so Android treats the error
 * as unhandled and calls any completion listener.
 */
package com.example.gsstuone.activity.soundModule

import android.media.MediaPlayer

import com.example.utils.MediaUtils

object AudioTingZLErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        MediaUtils.closeMedia(mp)
        return false
    }
}
