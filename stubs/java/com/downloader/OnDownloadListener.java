/* Replacement for PRDownloader: told when the file is complete, or why the download failed. */
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
