// Stand-in for ExoPlayer 2.8's MediaSource: open() checks that the source holds media.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {
    /**
     * open() is this stub's own; ExoPlayer's MediaSource has no such method.
     */
    void open() throws IOException;
}
