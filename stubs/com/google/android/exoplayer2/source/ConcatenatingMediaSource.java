// Stand-in for ExoPlayer 2's ConcatenatingMediaSource: the items played one after another, in order.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ConcatenatingMediaSource implements MediaSource {

    private final List<MediaSource> sources;

    public ConcatenatingMediaSource(MediaSource... sources) {
        // Fixed at construction in this stub, whereas ExoPlayer's list can be changed later
        // through addMediaSource.
        this.sources = Collections.unmodifiableList(Arrays.asList(sources));
    }

    public int getSize() {
        return sources.size();
    }

    public MediaSource getMediaSource(int index) {
        return sources.get(index);
    }

    @Override
    public Uri getUri() {
        return sources.isEmpty() ? null : sources.get(0).getUri();
    }
}
