// Stand-in for YouTubeExtractor (not served). YouTube can't be had here: extract() fetches the link
// and reads its format list, one "itag url" a line, as the stand-in API server serves it.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class YouTubeExtractor {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here, while the library's extractor keeps it.
     */
    public YouTubeExtractor(Context context) {
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    /** Calls onExtractionComplete on the main thread, with nulls when the page can't be had. */
    public void extract(final String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        // parseDashManifest and includeWebM are ignored here, while the library uses them to add
        // DASH and WebM formats.
        new Thread(() -> {
            SparseArray<YtFile> files = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(youtubeLink).openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    files = new SparseArray<>();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            String[] parts = line.trim().split("\\s+");
                            if (parts.length == 2) {
                                files.put(Integer.parseInt(parts[0]), new YtFile(parts[1]));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                files = null;
            }
            final SparseArray<YtFile> result = files;
            final VideoMeta meta = result == null ? null : new VideoMeta();
            mainHandler.post(() -> onExtractionComplete(result, meta));
        }).start();
    }
}
