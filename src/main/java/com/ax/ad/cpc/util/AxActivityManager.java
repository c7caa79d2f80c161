/*
 * Tracks the most recently created or resumed activity and hands it out only when the system
 * reports a top task whose top activity has the same class name. Both methods share one static
 * weak reference: register's lifecycle callbacks write it, and getTopActivity reads it. register
 * must run on the Application first, or getTopActivity always returns null.
 */
package com.ax.ad.cpc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;

public class AxActivityManager {

    /**
     * Starts empty, so get() returns null until a callback fires; being weak, it does not keep a
     * finished activity from being collected.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);

    /**
     * Keeps the activity that was last created or resumed, so getTopActivity can hand out the
     * running instance.
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = new WeakReference<>(activity);
            }
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the one held, so destroying an older
                // activity after a newer one resumed keeps the newer one.
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }
            public void onActivityStarted(Activity activity) {
            }
            public void onActivityPaused(Activity activity) {
            }
            public void onActivityStopped(Activity activity) {
            }
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Returns null if the activity service is missing, no task is reported, or the top class is
     * not the running activity that register keeps.
     */
    public static Activity getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Asks for at most one task, the front one.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                ComponentName componentName = runningTaskInfos.get(0).topActivity;
                Activity activity = current.get();
                // Matching is by fully qualified class name alone, so the held instance is
                // returned whenever any activity of the same class is on top.
                if (activity != null && activity.getClass().getName().equals(componentName.getClassName())) {
                    return activity;
                }
                return null;
            }
        }
        return null;
    }
}
