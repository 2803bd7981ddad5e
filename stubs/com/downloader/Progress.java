// Stand-in for PRDownloader.
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;
}
