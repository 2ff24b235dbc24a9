// Stand-in for ExoPlayer 2.8's SimpleExoPlayer: a renderer, so it decodes nothing. prepare opens
// the source over HTTP and reports STATE_READY when it holds media, STATE_IDLE when it can't.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer extends BasePlayer {
    private int preparation;

    SimpleExoPlayer() {
    }

    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        final int current = ++preparation;
        setPlaybackState(STATE_BUFFERING);
        if (mediaSource == null) {
            setPlaybackState(STATE_IDLE);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int state;
                try {
                    mediaSource.open();
                    state = STATE_READY;
                } catch (Exception e) {
                    // A failed open only returns to STATE_IDLE here; ExoPlayer also reports the
                    // error through onPlayerError.
                    state = STATE_IDLE;
                }
                final int result = state;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == preparation) {
                            setPlaybackState(result);
                        }
                    }
                });
            }
        }).start();
    }
}
