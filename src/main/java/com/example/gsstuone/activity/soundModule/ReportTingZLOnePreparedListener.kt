/*
 * Starts playback through MediaUtils as soon as the player finishes preparing its data source.
 */
package com.example.gsstuone.activity.soundModule

import android.media.MediaPlayer
import com.example.utils.MediaUtils

object ReportTingZLOnePreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        MediaUtils.play(mp)
    }
}
