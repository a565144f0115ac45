/*
 * Returning false marks the error as not handled, so Android then calls the player's completion
 * listener if one is set.
 */
package com.example.gsstuone.activity.soundModule

import android.media.MediaPlayer
import com.example.utils.MediaUtils

// startAudioTingZLOne 播放出错时关闭播放器

internal object StartAudioTingZlOneErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        MediaUtils.closeMedia(mp)
        return false
    }
}
