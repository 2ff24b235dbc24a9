// Stand-in for PRDownloader's Error (not served).
package com.downloader;

/**
 * Carries only the exception here; the library's Error also tells server errors from connection
 * errors.
 */
public class Error {
    private final Exception connectionException;

    Error(Exception connectionException) {
        this.connectionException = connectionException;
    }

    public Exception getConnectionException() {
        return connectionException;
    }
}
