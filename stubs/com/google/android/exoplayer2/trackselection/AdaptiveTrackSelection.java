// Stand-in for ExoPlayer 2.8's AdaptiveTrackSelection.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {
        /**
         * The bandwidth meter is ignored here; ExoPlayer uses it to pick the stream quality.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
