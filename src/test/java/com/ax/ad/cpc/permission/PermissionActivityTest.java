/*
 * PermissionActivity.requestPermission starts PermissionActivity through an intent, and the test
 * builds that activity from the intent. It answers the activity's permission request directly and
 * checks that the callback gets true when every permission is granted and false when one is
 * denied, and that the activity finishes each time. With a null list the callback gets true during
 * setup and the activity finishes without any answer given.
 */
package com.ax.ad.cpc.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void asksAndReportsTheResult() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> results = new ArrayList<>();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
        // The first permission's answer varies between the two rounds, while the second is always
        // granted, so one denial alone must give false.
        for (int grant : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            PermissionActivity.requestPermission(app, asked, results::add);
            Intent intent = shadowOf(app).getNextStartedActivity();
            PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(asked, request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, asked, new int[]{grant, PackageManager.PERMISSION_GRANTED});
            assertTrue(activity.isFinishing());
        }
        assertEquals(List.of(true, false), results);

        // Nothing to ask: granted, and the screen closes.
        PermissionActivity.requestPermission(app, null, results::add);
        Intent empty = shadowOf(app).getNextStartedActivity();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, empty).setup().get();
        // True is already delivered by setup.
        assertEquals(List.of(true, false, true), results);
        assertTrue(activity.isFinishing());
    }
}
