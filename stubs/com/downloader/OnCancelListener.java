// Stand-in for PRDownloader's OnCancelListener (not served).
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
