/*
 * Replacement for PRDownloader: one download, run on its own thread, that writes the response to
 * dirPath/fileName and reports to its listeners on the main thread. A failed download leaves no
 * partial file behind.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
    private static final AtomicInteger ids = new AtomicInteger();
    private final String url, dirPath, fileName;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** This replacement cannot pause, so the listener is never called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** This replacement cannot cancel, so the listener is never called. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener onDownloadListener) {
        new Thread(() -> {
            File file = new File(dirPath, fileName);
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                if (onStartOrResumeListener != null) {
                    mainThread.post(onStartOrResumeListener::onStartOrResume);
                }
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (onProgressListener != null) {
                            final Progress progress = new Progress(done, total);
                            mainThread.post(() -> onProgressListener.onProgress(progress));
                        }
                    }
                }
                mainThread.post(onDownloadListener::onDownloadComplete);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                mainThread.post(() -> onDownloadListener.onError(new Error()));
            }
        }).start();
        // Here each call just takes the next number from a shared counter that starts at 1.
        // PRDownloader instead derives the id from the URL, folder and file name, so the same
        // request gets the same id there.
        return ids.incrementAndGet();
    }
}
