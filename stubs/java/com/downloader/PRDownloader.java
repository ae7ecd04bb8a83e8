/*
 * Replacement for PRDownloader (not served by any registry here): a real HTTP download through
 * OkHttp into dirPath/fileName, with its listeners called on the main thread.
 */
package com.downloader;

public class PRDownloader {

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
