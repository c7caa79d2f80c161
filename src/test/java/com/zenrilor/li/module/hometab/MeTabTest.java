/*
 * Checks the fourth home tab, which shows the cache size and clears it, runs the version check,
 * opens the service agreement and privacy pages, and has a hidden input for the ad host. A file of
 * known size is written to the cache directory first, so the displayed size is predictable. The
 * test then clicks each control in turn and reads the resulting dialogs and started intents
 * through Robolectric shadows. The ad host it sets is put back at the end.
 */
package com.zenrilor.li.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ax.ad.cpc.sdk.AxAdConfig;
import com.zenrilor.li.R;
import com.zenrilor.li.TestServer;
import com.zenrilor.li.module.webview.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private HomeTabActivity mActivity;

    @Before
    public void openHome() {
        TestServer.pointAppAtServer();
        mActivity = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
    }

    @Test
    public void meTabShowsAndClearsTheCacheAndOpensItsPages() throws Exception {
        File cacheDir = mActivity.getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "probe"))) {
            // 3 * 1024 * 1024 = 3,145,728 zero bytes, which the tab should show as 3 MB.
            out.write(new byte[3 * 1024 * 1024]);
        }
        MYTabHost host = mActivity.findViewById(android.R.id.tabhost);
        Screens.awaitHome(host.getFragment(0).getView());
        host.setCurrentTab(3);
        TestServer.idleFor(100);
        View root = host.getFragment(3).getView();
        TextView cacheSize = root.findViewById(R.id.current_cache);
        // 3 MB, plus the few bytes the home tab's image cache holds.
        String shown = cacheSize.getText().toString();
        // The pattern accepts "3 MB" or "3.0x MB", leaving room for the few extra bytes.
        assertTrue(shown, shown.matches("3(\\.0\\d)? MB"));

        root.findViewById(R.id.clear_cache).performClick();
        // The file is already gone after the click, yet the label keeps the old size until the
        // dialog is confirmed.
        assertFalse(new File(cacheDir, "probe").exists());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mActivity.getString(R.string.clear_success), shadowOf(dialog).getMessage().toString());
        assertEquals(shown, cacheSize.getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling 0 ms runs the work the confirm click queued, before the label is read.
        TestServer.idleFor(0);
        assertEquals("0 KB", cacheSize.getText().toString());
        assertFalse(dialog.isShowing());

        root.findViewById(R.id.version_check).performClick();
        assertEquals(mActivity.getString(R.string.is_already_the_latest_version),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("V1.0.0", ((TextView) root.findViewById(R.id.version_name)).getText().toString());

        int[] rows = {R.id.setting_byme, R.id.private_policy};
        String[] titles = {"服务协议", "隐私政策"};
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // Both rows open pages under the same agreement URL prefix with the header shown. Only
            // the title differs.
            assertTrue(intent.getStringExtra(WebViewActivity.EXTRA_URL).startsWith("http://static.example/app/app_agreement/"));
            assertEquals(titles[i], intent.getStringExtra(WebViewActivity.EXTRA_TITLE));
            assertTrue(intent.getBooleanExtra(WebViewActivity.EXTRA_SHOW_HEADER, false));
        }

        // Five taps on the title within two seconds open the ad host input.
        View title = root.findViewById(R.id.tv_setting_title);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Four taps must leave the latest dialog unchanged, and the fifth opens the input.
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        title.performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        // The current host is kept so it can be restored once the check passes.
        String oldHost = AxAdConfig.getInstance().getHost();
        ((EditText) shadowOf(input).getView()).setText("http://127.0.0.1:9/");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(0);
        // The entered host is saved under spAdHostKey in the default preferences and also applied
        // to AxAdConfig.
        assertEquals("http://127.0.0.1:9/", PreferenceManager.getDefaultSharedPreferences(mActivity)
                .getString("spAdHostKey", null));
        assertEquals("http://127.0.0.1:9/", AxAdConfig.getInstance().getHost());
        // Puts the previous ad host back.
        AxAdConfig.getInstance().setHost(oldHost);
    }
}
