/*
 * Robolectric tests that drive MainActivity against a local HTTP update server, which serves
 * zero-filled epizod_vN.apk files from a folder. Because ApiClient keeps the first base URL it
 * gets, the server must be registered before any activity starts, and launch does this once. Each
 * test writes APKs, starts a fresh activity and waits in settle. It then clicks views through
 * click, which settles and returns the intent the click started. The nested Start class instead
 * serves the folder named by the apks system property and prints the screen's texts.
 */
package ir.mellevio.epizod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import ir.mellevio.epizod.remote.ApiClient;
import ir.mellevio.epizod.server.UpdateServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Static, so every launch reuses the one folder the single ApiClient instance points at.
     */
    private static File served;
    private MainActivity activity;

    // README's start.
    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            // Setting served here makes launch skip its temp folder; a missing apks property gives
            // new File(null), which throws NullPointerException.
            ApiClient.getClient(new UpdateServer(served = new File(System.getProperty("apks"))).getUrl());
            MainActivityTest screen = new MainActivityTest();
            screen.launch();
            for (int id : new int[] {R.id.txt_update_message, R.id.txt_submit, R.id.txt_link}) {
                System.out.println(screen.text(id));
            }
        }
    }

    private void launch(String... apks) throws Exception {
        if (served == null) {
            // Only the first launch creates the folder, so files written or deleted earlier stay
            // that way for later launches.
            served = Files.createTempDirectory("apks").toFile();
            ApiClient.getClient(new UpdateServer(served).getUrl());
        }
        for (String apk : apks) {
            // 12345 zero bytes; the download test checks the installed copy has exactly this
            // length.
            Files.write(new File(served, apk).toPath(), new byte[12345]);
        }
        activity = Robolectric.setupActivity(MainActivity.class);
        settle();
    }

    private void settle() throws Exception {
        // Polls up to 100 times at 25 ms, about 2.5 s, until the message is non-empty and the
        // submit layout is clickable; when no update is offered the message stays empty, so the
        // full wait runs and then falls through.
        for (int i = 0; i < 100 && (text(R.id.txt_update_message).isEmpty()
                || !activity.findViewById(R.id.lyt_submit).isClickable()); i++) {
            // The sleep gives the download and server threads time to work before the main looper
            // runs what they posted.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent click(int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheScreenAndLinksOpen() throws Exception {
        launch();
        assertEquals("http://showportal.example/", click(R.id.txt_link).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=club.epizod.avinanc",
                click(R.id.img_googleplay).getDataString());
    }

    @Test
    public void updateCheckThenDownloadThenInstall() throws Exception {
        launch();
        // No APKs are served yet, so the server answers the update check with 404 and the message
        // stays empty.
        assertEquals("", text(R.id.txt_update_message));
        assertEquals(null, click(R.id.lyt_submit));
        // v3 is the highest number, so the check's JSON points at epizod_v3.apk.
        launch("epizod_v2.apk", "epizod_v3.apk");
        assertEquals(activity.getString(R.string.title_please_update), text(R.id.txt_update_message));
        File apk = new File(UtilMethod.getRootDirPath(activity), "epizod_v3.apk");
        // Deleting the served file makes the download request get a 404, which must end in the
        // error toast and no local file.
        new File(served, "epizod_v3.apk").delete();
        click(R.id.lyt_submit);
        assertEquals("مشکل در دریافت اطلاعات لطفا دوباره تلاش کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(false, apk.exists());
        // Serving v3 again lets the next click download it and open the installer on the local
        // copy.
        launch("epizod_v3.apk");
        Intent installer = click(R.id.lyt_submit);
        assertEquals("file://" + apk, installer.getDataString());
        assertEquals("100 % ", text(R.id.txt_percent));
        assertEquals(12345, apk.length());
        // With the APK already on disk, a relaunch offers to install it and reuses the same file
        // URI.
        launch();
        assertEquals("نصب (قبلا دانلود شده است)", text(R.id.txt_submit));
        assertEquals(installer.getData(), click(R.id.lyt_submit).getData());
    }

    @Test
    public void fullAppInstalledIsOfferedAndRuns() throws Exception {
        launch();
        ComponentName main = new ComponentName("club.epizod.avinanc", "Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for this package makes it look installed and gives it a
        // launch intent for the relaunch below.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        launch();
        assertEquals(activity.getString(R.string.title_please_use_new), text(R.id.txt_update_message));
        assertEquals(main, click(R.id.lyt_submit).getComponent());
    }
}
