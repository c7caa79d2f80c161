/*
 * Runs process-wide setup when the app starts. onCreate first stores the instance in a static
 * field so getInstance can hand it out. It then initializes the common library, the channel info
 * and the database. Only in the main process does it go on to start the ad SDKs, and that step
 * runs only once the privacy protocol has been accepted. The main process also sets up the image
 * loader, the pull-to-refresh header factory, and the file downloader with its save folder.
 */
package com.zenrilor.li.application;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.zenrilor.li.storage.file.FileUtils;
import com.zenrilor.li.storage.greendao.DaoManager;
import com.zenrilor.li.storage.pref.PermissionPref;
import com.zenrilor.li.uiwidget.ptr.PullToRefreshHeader;
import com.zenrilor.li.utils.ChannelUtil;
import com.zenrilor.li.utils.MYUtils;
import com.mia.commons.MiaCommons;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.ptr.PullToRefresh;
import com.mia.commons.widget.ptr.PullToRefreshHeaderBase;

public class MyApplication extends Application {

    private static Application mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before anything below calls getInstance, as InitSdk and the image
        // loader setup both do.
        mApplication = this;
        MiaCommons.init(this);
        ChannelUtil.refresh(mApplication);

        initGreenDao();
        // Other processes of the app get only the commons, channel and database setup and skip
        // everything in this block.
        if (MYUtils.isMainProcess()) {
            if (PermissionPref.isAgreeProtocolPrivacy()) {
                // When consent has not been given, the SDKs are not started here, so another
                // caller has to start them later.
                InitSdk.getInstance().initializeAllSdk();
            }
            //图片loader
            ImageLoader.init(getInstance().getApplicationContext());
            // Every pull-to-refresh view asks this factory for its header, so each one gets a new
            // PullToRefreshHeader for its own context.
            PullToRefresh.init(new PullToRefresh.HeaderGenerator() {
                @Override
                public PullToRefreshHeaderBase makeHeader(Context context) {
                    return new PullToRefreshHeader(context);
                }
            });
            FileDownloader.setupOnApplicationOnCreate(MyApplication.this)
                    .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                            .connectTimeout(15_000) // set connection timeout.
                            .readTimeout(15_000) // set read timeout.
                    ))
                    .commit();
            // Downloads without an explicit path are saved under the app folder.
            FileDownloadUtils.setDefaultSaveRootPath(FileUtils.getAppFolderPath());
        }

    }

    private void initGreenDao() {
        DaoManager.getInstance().init(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Application getInstance() {
        return mApplication;
    }

}
