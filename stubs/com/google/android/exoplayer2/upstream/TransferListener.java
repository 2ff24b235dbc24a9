// Stand-in for ExoPlayer 2.8's generic TransferListener; the stand-in sources report no transfers.
package com.google.android.exoplayer2.upstream;

/**
 * Declares no callbacks, unlike ExoPlayer's.
 */
public interface TransferListener<S> {
}
