// Stand-in for ExoPlayer 2.8's TrackSelection; the stand-in player has one track to play.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
