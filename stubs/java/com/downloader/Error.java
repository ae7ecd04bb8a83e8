/* Replacement for PRDownloader: tells the listener that a download failed. */
package com.downloader;

public class Error {
}
