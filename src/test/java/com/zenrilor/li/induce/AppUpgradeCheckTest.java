/*
 * Covers the start screen's upgrade check as a new user who agrees meets it, with installed
 * version code 1. Each test sets the server's upgrade answer and starts AppStartActivity with
 * permissions granted. It confirms the agreement dialog, then waits for either an alert dialog or
 * the next started activity. The first request after agreeing must be the upgrade check for the
 * app's package. restore() resets the server answer and the process-wide ad stop after each test,
 * because both outlive a single test.
 */
package com.zenrilor.li.induce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ax.mylibrary.AxTogetherManager;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zenrilor.li.R;
import com.zenrilor.li.TestServer;
import com.zenrilor.li.module.hometab.HomeTabActivity;
import com.zenrilor.li.module.welcome.AppStartActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The start screen's upgrade check, as a new user who agrees meets it (installed version code 1). */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeCheckTest {

    /**
     * Set by startWithUpgrade for the assertions of the test that follows.
     */
    private AppStartActivity mActivity;

    @After
    public void restore() throws Exception {
        // Puts back an answer with version code 1, equal to the installed one.
        TestServer.server().setUpgrade("{\"versionCode\":1,\"versionName\":\"1.0.0\",\"reviewData\":\"\"}");
        // Stopping ads lasts for the whole process; later tests in this sandbox need them back.
        Field stopped = AxTogetherManager.class.getDeclaredField("adStopped");
        stopped.setAccessible(true);
        // Clears adStopped so later tests in the same sandbox load ads again.
        stopped.set(null, false);
    }

    /** Starts the app with the server's upgrade answer, agrees, and waits for the answer's effect. */
    private void startWithUpgrade(String upgrade) {
        TestServer.pointAppAtServer();
        TestServer.server().setUpgrade(upgrade);
        // Granted up front so no permission request stands between agreeing and the check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mActivity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // Clears what the activity sent on start, so the check below is the first request after
        // agreeing.
        TestServer.server().clearRequests();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The wait returns on either outcome: a dialog, or a move to the next screen.
        TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                || shadowOf(mActivity).peekNextStartedActivity() != null);
        StandInServer.Recorded check = TestServer.server().requests().get(0);
        assertEquals("/api/app/get-upgrade-info", check.path);
        assertEquals(mActivity.getPackageName(), check.query.get("packageName"));
    }

    /**
     * Builds the answer with version name 2.0.0 and download path files/app-2.apk.
     */
    private String upgrade(int versionCode, boolean force, String reviewData) {
        return "{\"versionCode\":" + versionCode + ",\"versionName\":\"2.0.0\",\"description\":\"新功能\",\"downloadUrl\":"
                + "\"{host}files/app-2.apk\",\"forceUpdate\":" + force + ",\"reviewData\":\"" + reviewData + "\"}";
    }

    private void assertGoesOnWithoutDialog() {
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shadowOf(mActivity).peekNextStartedActivity() != null);
    }

    @Test
    public void noDataOrNoNewerVersionGoesOn() {
        // A null answer leads straight on, with no dialog.
        startWithUpgrade(null);
        assertGoesOnWithoutDialog();
    }

    @Test
    public void sameVersionGoesOnWithAds() {
        // Version code 1 equals the installed 1, so even forceUpdate gives no dialog, and ads stay
        // on.
        startWithUpgrade(upgrade(1, true, ""));
        assertGoesOnWithoutDialog();
        assertFalse(AxTogetherManager.Companion.isAdStopped());
    }

    @Test
    public void optionalUpgradeShowsADialogAndGoesOn() {
        startWithUpgrade(upgrade(2, false, ""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 V2.0.0", shadowOf(dialog).getTitle().toString());
        assertEquals("新功能", shadowOf(dialog).getMessage().toString());
        // The optional dialog keeps its negative button, and the start continues while the dialog
        // is showing.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        TestServer.idleUntil(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(mActivity).peekNextStartedActivity() != null);
    }

    @Test
    public void forcedUpgradeStaysOnTheStartScreenAndInstalls() {
        startWithUpgrade(upgrade(3, true, ""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Back is ignored: the forced dialog is not cancelable.
        dialog.onBackPressed();
        // Six seconds of looper time pass without a move to the next screen or the activity
        // finishing.
        TestServer.idleFor(6000);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The forced dialog hides its negative button, so it offers only the install path.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertNull(shadowOf(mActivity).peekNextStartedActivity());
        assertFalse(mActivity.isFinishing());

        // FileDownloader's download service, bound in process as the system would.
        Class<FileDownloadService.SeparateProcessService> service = FileDownloadService.SeparateProcessService.class;
        // Binds the download service in this process so the download can run under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(mActivity, service), Robolectric.setupService(service).onBind(new Intent()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each round moves looper time ahead 50 ms so that delayed download work on the main
        // looper falls due.
        TestServer.idleUntil(() -> {
            TestServer.idleFor(50);
            return shadowOf(mActivity).peekNextStartedActivity() != null;
        });
        // The request after the check is the APK download, at /files/app-2.apk.
        assertEquals("/files/app-2.apk", TestServer.server().requests().get(1).path);
        // The download ends in an install intent typed as an Android package archive, and the
        // dialog stays up.
        assertEquals("application/vnd.android.package-archive", shadowOf(mActivity).getNextStartedActivity().getType());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void reviewModeStopsAdsAndGoesHome() {
        // A non-empty reviewData with no newer version stops ads and goes straight home without a
        // dialog.
        startWithUpgrade(upgrade(1, false, "Common,Huawei"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(AxTogetherManager.Companion.isAdStopped());
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
        // Once ads are stopped, no request under /ad/ may reach the server.
        for (StandInServer.Recorded request : TestServer.server().requests()) {
            assertFalse(request.path.startsWith("/ad/"));
        }
    }
}
