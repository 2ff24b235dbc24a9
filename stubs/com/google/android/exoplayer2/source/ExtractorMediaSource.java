// Stand-in for ExoPlayer 2.8's ExtractorMediaSource: a progressive stream, playable when it has bytes.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;

public final class ExtractorMediaSource implements MediaSource {
    private final DataSource dataSource;
    private final Uri uri;

    private ExtractorMediaSource(DataSource dataSource, Uri uri) {
        this.dataSource = dataSource;
        this.uri = uri;
    }

    @Override
    public void open() throws IOException {
        try (InputStream in = dataSource.open(uri)) {
            // One byte is enough here; ExoPlayer fails a stream only when none of its extractors
            // can read the format.
            if (in.read() == -1) {
                throw new IOException("Empty stream: " + uri);
            }
        }
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory.createDataSource(), uri);
        }
    }
}
