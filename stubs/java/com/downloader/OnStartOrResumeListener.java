/* Replacement for PRDownloader: told when the download starts. */
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
