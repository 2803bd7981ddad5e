// Stand-in for PRDownloader.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
