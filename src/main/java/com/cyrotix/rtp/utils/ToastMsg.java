/*
 * Builds each error toast from a TextView created in code, with a solid background and the
 * platform's error icon at the start, instead of a layout resource.
 */
package com.cyrotix.rtp.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts with an icon beside the message.
 */
public class ToastMsg {
    private final Context context;

    public ToastMsg(Context context) {
        this.context = context;
    }

    public void toastIconError(String message) {
        // The view is built fresh for each toast; the padding values below are raw pixels, not dp,
        // so they look smaller on dense screens.
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFC62828);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(24, 16, 24, 16);
        view.setCompoundDrawablePadding(16);
        // Only the left slot gets a drawable; the zeros leave the top, right and bottom slots
        // empty.
        view.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.stat_notify_error, 0, 0, 0);

        // Every call creates a new Toast, so repeated errors are each shown; tests count them with
        // ShadowToast.shownToastCount.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
