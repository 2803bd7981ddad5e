// Stand-in for PRDownloader.
package com.downloader;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

public class PRDownloader {
    private static Handler handler;
    private String url;
    private File file;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    public static void initialize(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static PRDownloader download(String url, String dirPath, String fileName) {
        PRDownloader request = new PRDownloader();
        request.url = url;
        request.file = new File(dirPath, fileName);
        return request;
    }

    /**
     * Returns itself, where PRDownloader builds a separate request object.
     */
    public PRDownloader build() {
        return this;
    }

    public PRDownloader setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /**
     * Ignores the listener, where PRDownloader calls it on pause.
     */
    public PRDownloader setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /**
     * Ignores the listener, where PRDownloader calls it on cancel.
     */
    public PRDownloader setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public PRDownloader setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * Returns void, where PRDownloader returns a download id for pausing or cancelling.
     */
    public void start(OnDownloadListener listener) {
        new Thread(() -> {
            File temp = new File(file + ".temp");
            try {
                URLConnection connection = new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = Files.newOutputStream(temp.toPath())) {
                    handler.post(onStartOrResumeListener::onStartOrResume);
                    byte[] buffer = new byte[8192];
                    long currentBytes = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        Progress progress = new Progress();
                        progress.currentBytes = currentBytes += n;
                        progress.totalBytes = connection.getContentLengthLong();
                        handler.post(() -> onProgressListener.onProgress(progress));
                    }
                }
                Files.move(temp.toPath(), file.toPath());
                handler.post(listener::onDownloadComplete);
            } catch (IOException e) {
                temp.delete();
                handler.post(() -> listener.onError(new Error()));
            }
        }).start();
    }
}
