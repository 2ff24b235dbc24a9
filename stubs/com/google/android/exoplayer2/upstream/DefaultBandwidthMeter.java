// Stand-in for ExoPlayer 2.8's DefaultBandwidthMeter, a BandwidthMeter and a TransferListener.
package com.google.android.exoplayer2.upstream;

/**
 * Empty: estimates no bandwidth, unlike ExoPlayer's.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {
}
