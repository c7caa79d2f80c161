package com.zenrilor.li.storage.file;

import android.content.Context;

import com.zenrilor.li.application.MyApplication;

import java.io.File;

public class FileUtils {

    /**
     * The app's own folder for downloads: its external files folder, or its internal one when no
     * external storage is there.
     */
    public static String getAppFolderPath() {
        Context context = MyApplication.getInstance();
        File folder = context.getExternalFilesDir(null);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
