/* Replacement for PRDownloader: told when the download is paused. */
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
