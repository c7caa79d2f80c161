/*
 * Checks that AxActivityManager.getTopActivity turns the top activity of the running task reported
 * by the ActivityManager into a live activity instance. It returns null while no tasks are
 * reported. It returns the started SplashAdActivity once the shadowed task names that class. It
 * returns null again when the task names a class with no running instance.
 */
package com.ax.ad.cpc.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.ad.cpc.splash.SplashAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AxActivityManagerTest {

    @Test
    public void topActivityOfTheRunningTask() {
        Application app = RuntimeEnvironment.getApplication();
        AxAdSdk.init(app, null);
        SplashAdActivity running = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A running activity is not enough on its own: with no task list on the shadow, nothing is
        // found.
        assertNull(AxActivityManager.getTopActivity(app));

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SplashAdActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // The running screen itself, usable as a window context.
        assertSame(running, AxActivityManager.getTopActivity(app));

        // The same RunningTaskInfo is changed in place and read again on the next lookup; a class
        // name that matches no live instance gives null, not an exception.
        task.topActivity = new ComponentName(app, "com.example.Missing");
        assertNull(AxActivityManager.getTopActivity(app));
    }
}
