// Stand-in: the state and listeners shared by the stand-in SimpleExoPlayer and CastPlayer.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlayer implements Player {
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean released;

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Reports the current state to the listeners with the new flag. */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // Listeners hear of every call here, even when the flag is unchanged; ExoPlayer reports
        // only a change.
        setPlaybackState(playbackState);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    /** Ends all callbacks. */
    @Override
    public void release() {
        released = true;
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    protected void setPlaybackState(int state) {
        if (released) {
            return;
        }
        playbackState = state;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
