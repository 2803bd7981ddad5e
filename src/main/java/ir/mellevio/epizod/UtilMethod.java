/*
 * Static helpers over Android's PackageManager and Context: checking whether a package is
 * installed, finding the app's external files folder, handing an APK file to the system installer
 * and launching an installed package.
 */
package ir.mellevio.epizod;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class UtilMethod {
    public static boolean isAppInstalled(String packageName, PackageManager packageManager) {
        try {
            // Only whether this throws matters; flags 0 requests no extra package details.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getRootDirPath(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and then this call
        // throws.
        return context.getExternalFilesDir(null).getPath();
    }

    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void runApp(Context context, PackageManager packageManager, String packageName) {
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // Null when the package isn't installed or has no launcher activity, and then nothing is
        // started.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
