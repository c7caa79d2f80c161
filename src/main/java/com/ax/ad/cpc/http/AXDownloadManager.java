/*
 * A single process-wide instance queues APK downloads on one background thread. Each file is
 * written into files/ax_download, and once its stream is closed the installer intent is posted to
 * the main thread.
 */
package com.ax.ad.cpc.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.ax.ad.cpc.contract.CommonConstants;
import com.ax.ad.cpc.model.DownloadBean;
import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.ad.cpc.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an ad's APK into the app's files, one at a time, then starts the package installer.
 */
public class AXDownloadManager {
    private static final AXDownloadManager INSTANCE = new AXDownloadManager();

    /**
     * With one thread, a queued download starts only after the previous one has finished, in
     * submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AXDownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(final DownloadBean bean) {
        // Read when download is called; if AxAdSdk.init has not run, the task fails at getFilesDir
        // and only the log shows it.
        final Context context = AxAdSdk.getContext();
        executor.execute(() -> {
            try {
                File dir = new File(context.getFilesDir(), "ax_download");
                dir.mkdirs();
                // The name is the hex of the URL's hashCode, so the same URL overwrites the same
                // file; a hash of 255 gives "ff.apk".
                final File apk = new File(dir, Integer.toHexString(bean.url.hashCode()) + ".apk");
                try (FileOutputStream out = new FileOutputStream(apk)) {
                    AXHttpUtil.request(bean.url, out);
                }
                // Posted after try-with-resources has closed the stream, so the installer sees the
                // complete file.
                CommonConstants.MAIN_HANDLER.post(() -> install(context, apk));
            } catch (Exception e) {
                // Network, HTTP status ≥ 400 and disk failures are only logged: nothing is
                // installed and no caller is told.
                LogUtils.e(e);
            }
        });
    }

    /**
     * From Android 7 the installer reads the file through the app's FileProvider
     * ("{package}.fileprovider", paths in xml/ax_file_paths).
     */
    public static void install(Context context, File apk) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets it
        // open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
