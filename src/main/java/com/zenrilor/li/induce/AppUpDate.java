/*
 * Compares the server's upgrade record with the installed version code. When the server's is
 * newer, it shows a dialog whose positive button downloads the APK with FileDownloader into the
 * app folder, then passes the finished file to AXDownloadManager.install. The methods live on the
 * Companion singleton, so callers go through AppUpDate.Companion. download is reached only from
 * the positive button's click listener, and that same button shows the progress and the result.
 */
package com.zenrilor.li.induce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.Toast;

import com.ax.ad.cpc.http.AXDownloadManager;
import com.azhon.appupdate.util.ApkUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenrilor.li.R;
import com.zenrilor.li.storage.file.FileUtils;

import java.io.File;

/**
 * Offers the server's newer version: a dialog that downloads the APK and starts the installer.
 */
public class AppUpDate {

    /**
     * The only instance, since the constructor is private.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /**
         * Shows the upgrade dialog when the server's version is newer than the installed one.
         *
         * @return true when that upgrade is forced: the dialog cannot be dismissed
         */
        public boolean checkAppInfo(final Activity activity, final AppUpGradeDto.Data info) {
            // A null record, or a version code equal to or lower than the installed one, shows
            // nothing and returns false; for example, server 12 against installed 12 skips the
            // dialog.
            if (info == null || info.getVersionCode() <= ApkUtil.Companion.getVersionCode(activity)) {
                return false;
            }
            // A forced upgrade makes the dialog non-cancelable and gives it no negative button,
            // which leaves only the download button.
            boolean force = info.getForceUpdate();
            // The positive button gets a null listener here; its real handler is attached after
            // show.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.upgrade_title, info.getVersionName()))
                    .setMessage(info.getDescription())
                    .setCancelable(!force)
                    .setPositiveButton(R.string.upgrade_now, null);
            if (!force) {
                // A negative button with a null listener just dismisses the dialog.
                builder.setNegativeButton(R.string.upgrade_later, null);
            }
            final AlertDialog dialog = builder.show();
            // Set after show so that a tap does not close the dialog: it shows the progress.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> download(activity, dialog, info));
            return force;
        }

        private void download(final Activity activity, AlertDialog dialog, AppUpGradeDto.Data info) {
            // One button both starts the download and shows its progress; disabling it stops
            // repeated taps from starting a second download while one runs.
            final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setEnabled(false);
            // The file name joins the package name and the version code, for example
            // <package>_12.apk for version 12, so each version gets its own file.
            final File apk = new File(FileUtils.getAppFolderPath(), activity.getPackageName() + "_" + info.getVersionCode() + ".apk");
            FileDownloader.getImpl().create(info.getDownloadUrl()).setPath(apk.getAbsolutePath())
                    .setListener(new FileDownloadSampleListener() {
                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // Progress shows only once the total size is known. The long multiply
                            // keeps soFarBytes * 100 from overflowing int; for example, 5,000,000
                            // of 20,000,000 bytes shows 25.
                            if (totalBytes > 0) {
                                button.setText(activity.getString(R.string.upgrade_downloading, (int) (soFarBytes * 100L / totalBytes)));
                            }
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // The button is enabled again and gets back its first label, so a
                            // later tap starts the download anew.
                            button.setEnabled(true);
                            button.setText(R.string.upgrade_now);
                            AXDownloadManager.install(activity, apk);
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // On failure the button is restored so the user can try again, and a
                            // toast reports the error.
                            button.setEnabled(true);
                            button.setText(R.string.upgrade_now);
                            Toast.makeText(activity, R.string.upgrade_download_failed, Toast.LENGTH_SHORT).show();
                        }
                    }).start();
        }
    }
}
