/* Replacement for PRDownloader: told when more bytes have arrived. */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
