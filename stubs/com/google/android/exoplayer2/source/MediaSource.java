// Stand-in for ExoPlayer 2's MediaSource: one playable item, known by its address.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
