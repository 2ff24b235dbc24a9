/*
 * Declares a single no-argument callback for handling a back press.
 */
package com.cyrotix.rtp.utils;

public interface OnBackPressListener {
    void onBackPress();
}
