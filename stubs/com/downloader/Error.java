// Stand-in for PRDownloader.
package com.downloader;

/**
 * Carries no error details here, unlike the real class.
 */
public class Error {
}
