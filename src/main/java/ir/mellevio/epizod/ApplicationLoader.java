/*
 * Runs at process start and initializes PRDownloader with the application context before any
 * activity starts.
 */
package ir.mellevio.epizod;

import android.app.Application;

import com.downloader.PRDownloader;

public class ApplicationLoader extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PRDownloader.initialize(getApplicationContext());
    }
}
