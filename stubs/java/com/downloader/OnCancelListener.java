/* Replacement for PRDownloader: told when the download is cancelled. */
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
