// Stand-in for ExoPlayer's Cast extension CastPlayer (not served), playing on the stand-in device.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;

public final class CastPlayer extends BasePlayer {

    public interface SessionAvailabilityListener {
        void onCastSessionAvailable();

        void onCastSessionUnavailable();
    }

    private final CastContext castContext;
    private final CastContext.SessionListener sessionListener;
    private SessionAvailabilityListener availabilityListener;

    public CastPlayer(CastContext castContext) {
        this.castContext = castContext;
        sessionListener = connected -> {
            if (availabilityListener == null) {
                return;
            }
            if (connected) {
                availabilityListener.onCastSessionAvailable();
            } else {
                availabilityListener.onCastSessionUnavailable();
            }
        };
        castContext.addSessionListener(sessionListener);
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        availabilityListener = listener;
    }

    public void loadItems(MediaQueueItem[] items, int startWindowIndex, long positionMs, int repeatMode) {
        // Only the start item is loaded here, and position and repeat mode are ignored, where the
        // Cast extension queues all items from that position; STATE_READY then follows one
        // main-thread post later, not the device's status.
        castContext.load(items[startWindowIndex].getMedia());
        setPlayWhenReady(true);
        setPlaybackState(STATE_BUFFERING);
        mainHandler.post(() -> setPlaybackState(STATE_READY));
    }

    @Override
    public void release() {
        castContext.removeSessionListener(sessionListener);
        super.release();
    }
}
