// Stand-in for ExoPlayer 2.8's MimeTypes.
package com.google.android.exoplayer2.util;

public final class MimeTypes {
    public static final String VIDEO_UNKNOWN = "video/x-unknown";

    private MimeTypes() {
    }
}
