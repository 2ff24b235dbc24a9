// Stand-in for ExoPlayer 2.8's HlsMediaSource: playable when the playlist begins with #EXTM3U.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class HlsMediaSource implements MediaSource {
    private final DataSource dataSource;
    private final Uri uri;

    private HlsMediaSource(DataSource dataSource, Uri uri) {
        this.dataSource = dataSource;
        this.uri = uri;
    }

    @Override
    public void open() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(dataSource.open(uri), "UTF-8"))) {
            String first = reader.readLine();
            // Only the header line is checked here; ExoPlayer goes on to parse the whole playlist
            // and load its media segments.
            if (first == null || !first.trim().equals("#EXTM3U")) {
                throw new IOException("Not an HLS playlist: " + uri);
            }
        }
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(dataSourceFactory.createDataSource(), uri);
        }
    }
}
