// Stand-in for ExoPlayer 2's TransferListener: told of data transfers (none here).
package com.google.android.exoplayer2.upstream;

/**
 * Declares no callbacks, unlike ExoPlayer's.
 */
public interface TransferListener {
}
