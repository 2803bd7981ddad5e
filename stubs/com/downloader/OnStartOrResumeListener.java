// Stand-in for PRDownloader.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
