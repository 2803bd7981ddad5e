// Stand-in for PRDownloader.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
