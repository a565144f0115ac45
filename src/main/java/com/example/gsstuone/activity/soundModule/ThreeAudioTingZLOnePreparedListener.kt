/*
 * Starts playback through MediaUtils.play as soon as the MediaPlayer reports that its source is
 * prepared.
 */
package com.example.gsstuone.activity.soundModule

import android.media.MediaPlayer

import com.example.utils.MediaUtils

object ThreeAudioTingZLOnePreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        MediaUtils.play(mp)
    }
}
