/*
 * Runs runtime permission requests on behalf of code that has only a Context, and hands back one
 * boolean. requestPermission stores the callback in a static field and starts this activity.
 * onCreate asks the system for the permissions, and onRequestPermissionsResult folds the grants
 * into one answer. If no permission array arrives, or reading it throws, the callback is told true
 * without asking.
 */
package com.ax.ad.cpc.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.ax.ad.cpc.util.LogUtils;

/**
 * 动态权限申请Activity
 */
public class PermissionActivity extends Activity {

    private static final int REQUEST_PERMISSION_CODE = 1001;
    private static final String REQUEST_PERMISSION_KEY = "requestPermissionKey";
    /**
     * Static, so only the most recent request's callback receives the result. It is let go once
     * the result is reported.
     */
    private static PermissionCallback callback;
    public static void requestPermission(Context context, String[] permissions, PermissionCallback callback) {
        PermissionActivity.callback = callback;
        Intent launcherIntent = new Intent(context, PermissionActivity.class);
        launcherIntent.putExtra(REQUEST_PERMISSION_KEY, permissions);
        // Required to start an activity from a Context that is not itself an Activity.
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launcherIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String[] requestPermission = getIntent().getStringArrayExtra(REQUEST_PERMISSION_KEY);
            if(requestPermission!=null) {
                ActivityCompat.requestPermissions(this, requestPermission, REQUEST_PERMISSION_CODE);
                // Keeps the activity open until the system returns the result.
                return;
            }
        }catch (Exception e){
            LogUtils.e(e);
        }
        // Reached when the extra is missing or reading it failed; this is reported as granted.
        if(callback!=null) {
            callback.onResult(true);
            // Clearing prevents a second report.
            callback = null;
        }
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode==REQUEST_PERMISSION_CODE){
            // Every permission must be granted; an empty result array counts as denied.
            boolean isAgree = grantResults.length > 0;
            for (int grantResult : grantResults) {
                isAgree &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if(callback!=null) {
                callback.onResult(isAgree);
                callback = null;
            }
        }
        // Finishes for any request code; the callback only hears about this activity's own request
        // code.
        finish();
    }


    public interface PermissionCallback {
        void onResult(boolean isAgree);
    }
}
