// Stand-in for PRDownloader's DownloadRequest (not served): start() fetches the URL on a worker
// thread into dirPath/fileName and reports to the listeners on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger lastId = new AtomicInteger();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener startOrResumeListener;
    private OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startOrResumeListener = listener;
        return this;
    }

    /** The stand-in never pauses a download. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** The stand-in never cancels a download. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        new Thread(() -> {
            // The transfer begins once the start has been reported on the main thread.
            CountDownLatch started = new CountDownLatch(1);
            mainHandler.post(() -> {
                if (startOrResumeListener != null) {
                    startOrResumeListener.onStartOrResume();
                }
                started.countDown();
            });
            try {
                started.await();
                if (transfer()) {
                    mainHandler.post(listener::onDownloadComplete);
                } else {
                    // A server's error answer, as the library reports it: no connection exception.
                    mainHandler.post(() -> listener.onError(new Error(null)));
                }
            } catch (Exception e) {
                mainHandler.post(() -> listener.onError(new Error(e)));
            }
        }).start();
        // Ids count up from 1 here, while the library derives the id from url, dirPath and
        // fileName, so the same file always gets the same id.
        return lastId.incrementAndGet();
    }

    private boolean transfer() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(PRDownloader.config.connectTimeout);
        connection.setReadTimeout(PRDownloader.config.readTimeout);
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            return false;
        }
        File dir = new File(dirPath);
        dir.mkdirs();
        long total = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                final Progress progress = new Progress(done, total);
                mainHandler.post(() -> {
                    if (progressListener != null) {
                        progressListener.onProgress(progress);
                    }
                });
            }
        }
        return true;
    }
}
