// Stand-in for ExoPlayer 2.8's SimpleExoPlayerView: a black video area (nothing is rendered) with
// a controller that shows when a player is set and toggles on a tap while it is in use.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    private final PlayerControlView controller;
    private boolean useController = true;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // The controller is built in code here, not inflated from a layout, and no video surface
        // or shutter is added.
        controller = new PlayerControlView(context, null);
        controller.setVisibility(GONE);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (useController) {
                if (controller.isVisible()) {
                    controller.hide();
                } else {
                    controller.show();
                }
            }
        });
    }

    public void setPlayer(SimpleExoPlayer player) {
        controller.setPlayer(player);
        if (useController) {
            controller.show();
        }
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            controller.hide();
        }
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }
}
