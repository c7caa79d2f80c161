/*
 * Checks how AdClickView.judgeAdClick handles the click of an AxNativeModel. Each ad is built from
 * JSON whose addresses point at the TestServer. The helper click runs the click, idles the main
 * looper and returns the data of the next started activity. The tests compare that data, the
 * confirmation dialog and the paths the server received against what target_type and
 * interaction_type choose. The last test checks how UrlParseUtils.replaceClick fills click macros
 * from a touch.
 */
package com.ax.ad.cpc.clickhandler;

import static com.zenrilor.li.TestServer.idleUntil;
import static com.zenrilor.li.TestServer.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.model.ClickTouchBean;
import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.ad.cpc.util.UrlParseUtils;
import com.ax.ad.cpc.view.AdClickView;
import com.zenrilor.li.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClickActionTest {
    private FragmentActivity activity;
    /**
     * The landing page address every ad here uses, which is the fallback when another action
     * cannot run.
     */
    private String landing;

    @Before
    public void setUp() {
        TestServer.pointAppAtServer();
        AxAdSdk.init(RuntimeEnvironment.getApplication(), "wx-host-app");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        landing = server().baseUrl() + "page/land.html";
    }

    private AxNativeModel ad(String fields) throws Exception {
        // "{host}" is replaced in the whole JSON, extra fields included, so tracker and download
        // addresses also point at the server; target_url then equals landing.
        String json = "{\"target_url\":\"{host}page/land.html\"," + fields + "}";
        return new AxNativeModel(new JSONObject(json.replace("{host}", server().baseUrl())), activity);
    }

    /** Runs the click action; answers the address of the screen it opened, or null. */
    private String click(AxNativeModel ad) {
        // Each call takes one intent from the queue of started activities. Both an empty queue and
        // an intent with no data give null.
        AdClickView.judgeAdClick(ad, activity);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    private static boolean requested(String path) {
        // Matches the path exactly and ignores the query, among requests recorded since the last
        // clear.
        return server().requests().stream().anyMatch(r -> r.path.equals(path));
    }

    @Test
    public void landingPageAndDeepLinkWithFallback() throws Exception {
        assertEquals(landing, click(ad("\"target_type\":1")));

        AxNativeModel deep = ad("\"target_type\":2,\"deep\":{\"deep_url\":\"axdemo://open\","
                + "\"deep_trackers\":[\"{host}track/deep?ad=t\"]}");
        // Cleared here so the tracker check below sees only requests from the deep-link clicks
        // that follow.
        server().clearRequests();
        assertEquals(landing, click(deep));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "demo.app";
        app.activityInfo.name = "demo.app.Main";
        // Once this VIEW intent resolves, the same ad opens the deep link itself.
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("axdemo://open")), app);
        assertEquals("axdemo://open", click(deep));
        assertTrue(idleUntil(() -> requested("/track/deep")));
    }

    @Test
    public void downloadAsksToConfirmThenInstalls() throws Exception {
        AxNativeModel ad = ad("\"target_type\":3,\"download\":{\"app_name\":\"Demo\",\"url\":\"{host}files/demo.apk\"}");
        // Cleared so the check for the APK download below sees only this test's requests.
        server().clearRequests();
        // A download starts no activity; it shows a confirmation dialog whose message is built
        // with the app_name, Demo.
        assertNull(click(ad));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否开始下载Demo？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertNull(click(ad));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the polling lambda keep the intent it took from the queue.
        Intent[] installer = new Intent[1];
        assertTrue(idleUntil(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The APK is fetched from the server before the installer opens.
        assertTrue(requested("/files/demo.apk"));
    }

    @Test
    public void miniProgramFallsBackAndChainTriesServerOrder() throws Exception {
        // WeChat is not installed, so the request is not sent and the landing page opens.
        assertEquals(landing, click(ad("\"target_type\":4,\"wechatapp_id\":\"gh_demo\",\"wechatapp_path\":\"pages/index\"")));

        // No mini program, no app for the deep link: the landing page comes third.
        assertEquals(landing, click(ad("\"target_type\":3,\"interaction_type\":[4,2,1],\"deep\":{\"deep_url\":\"axdemo://none\"}")));
        // The download handles the click (asks to confirm), so the landing page after it never runs.
        assertNull(click(ad("\"target_type\":1,\"interaction_type\":[2,3,1]")));
        // The dialog showing proves the download option handled the click; it is dismissed before
        // the next ad.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // An empty list still takes precedence over target_type: nothing opens.
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(click(ad("\"target_type\":1,\"interaction_type\":[]")));
    }

    @Test
    public void clickMacrosAreFilledFromTheTouch() {
        ClickTouchBean touch = new ClickTouchBean();
        touch.downX = 1;
        touch.downY = 2;
        touch.upX = 3;
        touch.upY = 4;
        touch.downTime = 100;
        touch.upTime = 150;
        // Each macro takes its touch value, and __TS__ takes the up time (150). __X__ is not a
        // known macro and stays as it is.
        assertEquals("t?d=1,2&u=3,4&t=100,150&ts=150&k=__X__", UrlParseUtils.replaceClick(
                "t?d=__DOWN_X__,__DOWN_Y__&u=__UP_X__,__UP_Y__&t=__DOWN_TIME__,__UP_TIME__&ts=__TS__&k=__X__", touch));
    }
}
