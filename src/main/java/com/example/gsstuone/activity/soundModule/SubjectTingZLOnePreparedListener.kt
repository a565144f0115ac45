/*
 * Begins playback through MediaUtils once the player reports that preparation is complete.
 */
package com.example.gsstuone.activity.soundModule

import android.media.MediaPlayer
import com.example.utils.MediaUtils

object SubjectTingZLOnePreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        MediaUtils.play(mp)
    }
}
