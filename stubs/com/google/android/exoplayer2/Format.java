// Stand-in for ExoPlayer 2's Format: the format of a track. No media is read here, so none is known.
package com.google.android.exoplayer2;

public final class Format {

    private Format() {
    }
}
