// Stand-in for ExoPlayer 2.8's PlayerControlView: a Play/Pause control for its player. show() and
// hide() report the change to the visibility listener; once shown, it hides itself after 5 s.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;

public class PlayerControlView extends FrameLayout {
    private static final int SHOW_TIMEOUT_MS = 5000;

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private final TextView playPauseButton;
    private final Runnable hideAction = this::hide;
    private Player player;
    private VisibilityListener visibilityListener;

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a Play/Pause text button is built here; ExoPlayer's control view adds seek, skip
        // and time bar controls from its layout.
        playPauseButton = new TextView(context);
        playPauseButton.setTextColor(Color.WHITE);
        playPauseButton.setBackgroundColor(0x99000000);
        playPauseButton.setPadding(32, 16, 32, 16);
        playPauseButton.setOnClickListener(v -> {
            if (player != null) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updatePlayPauseButton();
    }

    public void setPlayer(Player player) {
        this.player = player;
        if (player != null) {
            // The previous player keeps its listener here, and setting the same player again adds
            // another one, where ExoPlayer removes the listener from the previous player and
            // returns early for the same one.
            player.addListener((playWhenReady, playbackState) -> updatePlayPauseButton());
        }
        updatePlayPauseButton();
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            reportVisibility();
        }
        removeCallbacks(hideAction);
        postDelayed(hideAction, SHOW_TIMEOUT_MS);
    }

    public void hide() {
        removeCallbacks(hideAction);
        if (isVisible()) {
            setVisibility(GONE);
            reportVisibility();
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    private void reportVisibility() {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(getVisibility());
        }
    }

    private void updatePlayPauseButton() {
        playPauseButton.setText(player != null && player.getPlayWhenReady() ? "Pause" : "Play");
    }
}
