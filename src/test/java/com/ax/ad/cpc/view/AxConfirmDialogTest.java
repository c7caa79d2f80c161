/*
 * Drives AxConfirmDialog through the host activities it adapts to. A FragmentActivity gets a
 * dialog with a "确认" positive button. A plain Activity gets an AlertDialog whose positive button
 * shows the title. Every case goes through one helper that shows the dialog and records listener
 * callbacks in order, so each assertion checks the whole sequence of events so far. Back press and
 * activity recreation are also checked.
 */
package com.ax.ad.cpc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AxConfirmDialogTest {
    /**
     * Shared by every dialog shown in a test, so later assertions see the earlier events as well.
     */
    private final List<String> events = new ArrayList<>();

    private AlertDialog show(Activity activity) {
        AxConfirmDialog dialog = new AxConfirmDialog("下载", "是否开始下载应用？");
        dialog.setAxConfirmDialogListener(new AxConfirmDialogListener() {
            public void onConfirm() { events.add("confirm"); }
            public void onError() { events.add("error"); }
            public void onCancel() { events.add("cancel"); }
        });
        dialog.show(activity);
        // The dialog appears only after posted work runs, so the latest dialog is read after
        // idling.
        ShadowLooper.idleMainLooper();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否开始下载应用？", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        return shown;
    }

    @Test
    public void buttonsReachTheListener() {
        AlertDialog dialog = show(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // A FragmentActivity host labels the positive button "确认", not the title passed in.
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Not a FragmentActivity: a plain dialog whose positive button reads "下载".
        dialog = show(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("下载", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // One confirm from the fragment dialog, then one cancel from the plain dialog, in that
        // order.
        assertEquals(List.of("confirm", "cancel"), events);

        // Back closes the fragment dialog as 取消 does, so a paused splash resumes.
        show(Robolectric.buildActivity(FragmentActivity.class).setup().get()).onBackPressed();
        // Back press reaches onCancel only after the looper runs, like a click on the negative
        // button.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("confirm", "cancel", "cancel"), events);

        // Rotated while it shows: the screen comes back, and the dialog, whose listener is gone,
        // closes instead of offering buttons that do nothing.
        ActivityController<FragmentActivity> rotated = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The dialog is shown before the recreate, so the new activity instance starts with it
        // already restored.
        show(rotated.get());
        rotated.recreate();
        ShadowLooper.idleMainLooper();
        // After recreation no fragment is left under the "DownloadDialog" tag, and the last dialog
        // is no longer showing.
        assertNull(rotated.get().getSupportFragmentManager().findFragmentByTag("DownloadDialog"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
