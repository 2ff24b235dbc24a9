// Stand-in for ExoPlayer 2.8's Util.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        // ExoPlayer's also adds app and library versions.
        return applicationName + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
