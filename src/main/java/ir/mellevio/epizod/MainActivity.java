/*
 * Single screen that either launches the package named by EPIZOD_PACKAGE or fetches and installs
 * its newest APK. On create it checks for that package; if it is absent, the activity asks the
 * remote appUpdate endpoint for the latest version, and init stores a version-based file name and
 * a download URL in two fields. Clicks on the submit layout reuse those fields: an existing file
 * goes to installApp, otherwise download saves it with PRDownloader, shows progress and installs
 * it on completion. Two other views open external pages.
 */
package ir.mellevio.epizod;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import ir.mellevio.epizod.model.AppupdateResponse;
import ir.mellevio.epizod.model.Result;
import ir.mellevio.epizod.remote.ApiUtils;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String EPIZOD_LINK = "http://showportal.example/";
    private static final String GOOGLEPLAY_LINK ="https://play.google.com/store/apps/details?id=club.epizod.avinanc";
    /**
     * APK file name built in init from the server version; it stays empty until the update
     * response has been handled, and download, onClick and onDownloadComplete all rely on it.
     */
    private String last_apk_address = "";
    /**
     * Download URL taken from the first update result; only init fills it, so it stays empty if
     * the request fails or is never sent because the package is already installed.
     */
    private String new_version_url = "";
    private static final String EPIZOD_PACKAGE = "club.epizod.avinanc";
    private TextView txt_submit;
    private TextView txt_link;
    private AppCompatImageView img_googleplay;
    private TextView txt_update_message;
    private TextView txt_percent;
    private LinearLayout lyt_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        txt_submit = findViewById(R.id.txt_submit);
        txt_link = findViewById(R.id.txt_link);
        img_googleplay = findViewById(R.id.img_googleplay);
        txt_update_message = findViewById(R.id.txt_update_message);
        txt_percent = findViewById(R.id.txt_percent);
        lyt_submit = findViewById(R.id.lyt_submit);

        lyt_submit.setOnClickListener(this);
        txt_link.setOnClickListener(this);
        img_googleplay.setOnClickListener(this);


        // When the package is present, the update request is skipped and the screen switches to
        // launch mode; otherwise init sets the labels later, asynchronously.
        if (UtilMethod.isAppInstalled(EPIZOD_PACKAGE,getPackageManager())){
            txt_update_message.setText(getResources().getString(R.string.title_please_use_new));
            txt_submit.setText("اجرای نسخه نهایی اپیزود");
        }else {
            getLastUpdateData();
        }

       // Underlines the whole link text; the span runs from index 0 to the string length.
       SpannableString content = new SpannableString("showportal.example");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txt_link.setText(content);

    }


    /**
     * Enqueues the update request on Retrofit's background thread; on Android the callbacks come
     * back on the main thread, so init can change views directly.
     */
    private void getLastUpdateData() {
        Call<AppupdateResponse> callApiInterface= ApiUtils.getSOService().checkAppUpdate();

        callApiInterface.enqueue(new Callback<AppupdateResponse>() {
            @Override
            public void onResponse(Call<AppupdateResponse> call, Response<AppupdateResponse> response) {
                // Only successful HTTP codes reach init; failures and error codes leave both
                // fields empty and the labels unchanged.
                if (response.isSuccessful()) {
                    Log.d("MainActivity", response.body().getData().getResult().get(0).getUrl());
                   init(response.body());
                }
            }

            @Override
            public void onFailure(Call<AppupdateResponse> call, Throwable t) {
                Log.d("MainActivity", "error loading from API");

            }
        });
    }

    private void  init(AppupdateResponse appupdateResponse){
        // Only the first result entry is used. For version 12 the file name becomes
        // epizod_v12.apk, the same name download writes to and onClick looks for.
        Result result = appupdateResponse.getData().getResult().get(0);
        last_apk_address = "epizod_v" + result.getVersion() +".apk";
        new_version_url = result.getUrl();

        // Checked again because the response arrives later; if the package was installed in the
        // meantime, the labels are left as they are.
        if (!UtilMethod.isAppInstalled(EPIZOD_PACKAGE,getPackageManager())){
            File file = new File(UtilMethod.getRootDirPath(this),last_apk_address);
            // The label shows whether an APK from an earlier download is already in the root
            // directory, so the user can avoid downloading it again.
            if (file.exists()){
                txt_submit.setText("نصب (قبلا دانلود شده است)");
            }else {
                txt_submit.setText("دانلود آخرین نسخه");
            }
            txt_update_message.setText(getResources().getString(R.string.title_please_update));
        }

    }

    @Override
    public void onClick(View v) {
        int id =  v.getId();

        // Dispatches on the clicked view's id; only the three views registered in onCreate reach
        // here.
        switch (id){

            case R.id.txt_link:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(EPIZOD_LINK));
                    startActivity(intent);
                break;

            case R.id.img_googleplay:
                Intent googleintent = new Intent(Intent.ACTION_VIEW);
                googleintent.setData(Uri.parse(GOOGLEPLAY_LINK));
                startActivity(googleintent);
                break;

            case R.id.lyt_submit:
                // Installation is checked again at click time, so a package installed from
                // elsewhere is launched rather than downloaded.
                if (!UtilMethod.isAppInstalled(EPIZOD_PACKAGE,getPackageManager())){
                    File file = new File(UtilMethod.getRootDirPath(this),last_apk_address);
                    // isFile rather than exists, so a directory with the APK's name does not count
                    // as a download. The name depends on init having run, so this branch needs the
                    // update response first.
                    if (file.isFile()){
                        UtilMethod.installApp(MainActivity.this,file);
                    }else {
                       download(new_version_url);
                    }
                }else {
                    UtilMethod.runApp(this,getPackageManager(),EPIZOD_PACKAGE);
                }
                break;
        }
    }



    /**
     * Downloads link into the root directory under last_apk_address, then installs it. The submit
     * layout stays unclickable while the download runs so a second tap cannot start a parallel
     * download; the complete and error callbacks both restore it.
     */
    private void download(final String link){


        PRDownloader.initialize(this);

        lyt_submit.setClickable(false);

        PRDownloader.download(link, UtilMethod.getRootDirPath(this), last_apk_address)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        Log.i("","");
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        Log.i("","");
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        Log.i("","");
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                       // The percentage is truncated, not rounded: 1536 of 2048 bytes gives 75.0
                       // and shows 75 %, and 99.9 shows 99, so 100 % appears only when every byte
                       // has arrived.
                       DecimalFormat decimal = new DecimalFormat("##");
                        decimal.setRoundingMode(RoundingMode.DOWN);

                        // Both byte counts are cast to float before dividing, because integer
                        // division would give 0 until the last byte.
                        float percent = ((float) progress.currentBytes / (float) progress.totalBytes)*100;
                        txt_percent.setText(decimal.format(percent) +" %" + " ");
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Restores clicking and sets the same downloaded-file label init uses, so
                        // a later tap installs from disk.
                        lyt_submit.setClickable(true);
                        txt_submit.setText("نصب (قبلا دانلود شده است)");

                        // Rebuilds the path from the same directory and file name that were passed
                        // to PRDownloader.download.
                        UtilMethod.installApp(MainActivity.this,new File(UtilMethod.getRootDirPath(MainActivity.this), last_apk_address));
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // Only a toast is shown and clicking is re-enabled; the label stays
                        // unchanged, and the next tap checks for the file again.
                        Toast.makeText(MainActivity.this,"مشکل در دریافت اطلاعات لطفا دوباره تلاش کنید",Toast.LENGTH_SHORT).show();
                        lyt_submit.setClickable(true);
                    }

                });
    }

}
