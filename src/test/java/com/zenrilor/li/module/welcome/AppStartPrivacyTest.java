/*
 * Robolectric tests of the privacy agreement dialog that the start screen shows. Back is ignored,
 * and agreeing saves the choice, requests permissions and skips the dialog on the next start.
 * Refusing finishes the screen and saves nothing, and each of the two links in the agreement text
 * opens its page with its own title. Each test starts a fresh AppStartActivity and takes the
 * latest dialog shown.
 */
package com.zenrilor.li.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ax.ad.cpc.splash.SplashAdActivity;
import com.zenrilor.li.R;
import com.zenrilor.li.TestServer;
import com.zenrilor.li.module.hometab.Screens;
import com.zenrilor.li.module.webview.WebViewActivity;
import com.zenrilor.li.storage.pref.PermissionPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartPrivacyTest {

    private AppStartActivity mActivity;
    private Dialog mDialog;

    @Before
    public void startApp() {
        TestServer.pointAppAtServer();
        mActivity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // The latest shown dialog is taken to be the agreement dialog.
        mDialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeIsSavedAndTheNextStartSkipsTheDialog() {
        assertTrue(mDialog.isShowing());
        // Back neither closes the dialog nor the start screen.
        mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(mDialog.isShowing());
        assertFalse(mActivity.isFinishing());

        mDialog.findViewById(R.id.confirm).performClick();
        assertFalse(mDialog.isShowing());
        assertTrue(PermissionPref.isAgreeProtocolPrivacy());
        // Agreeing requests runtime permissions with the activity's own request code.
        assertEquals(AppStartActivity.PERMISSION_REQUEST_CODE,
                shadowOf(mActivity).getLastRequestedPermission().requestCode);

        // Counting shown dialogs before a second start proves that start shows no new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(AppStartActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // It goes on: the upgrade check, then the splash ad.
        Screens.nextStarted(SplashAdActivity.class);
    }

    @Test
    public void refuseClosesTheStartScreen() {
        mDialog.findViewById(R.id.cancel).performClick();
        assertTrue(mActivity.isFinishing());
        assertFalse(PermissionPref.isAgreeProtocolPrivacy());
    }

    @Test
    public void eachAgreementLinkOpensItsPage() {
        TextView protocol = mDialog.findViewById(R.id.protocol);
        Spanned text = (Spanned) protocol.getText();
        String[][] expected = {
                {"《服务协议》", ProtocolAndPrivacyDialog.USER_SERVER_AGREEMENT, "服务协议"},
                {"《隐私政策》", ProtocolAndPrivacyDialog.USER_PRIVATE_AGREEMENT, "隐私政策"}};
        for (String[] link : expected) {
            // Each link is found by its visible text. Exactly one ClickableSpan must cover it and
            // end where the text ends.
            int start = text.toString().indexOf(link[0]);
            ClickableSpan[] spans = text.getSpans(start, start + link[0].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(start + link[0].length(), text.getSpanEnd(spans[0]));
            // Clicking the span starts the web page with the dialog's url constant and the link's
            // title.
            spans[0].onClick(protocol);
            Intent intent = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(link[1], intent.getStringExtra(WebViewActivity.EXTRA_URL));
            assertEquals(link[2], intent.getStringExtra(WebViewActivity.EXTRA_TITLE));
        }
        // Opening the links leaves the dialog showing.
        assertTrue(mDialog.isShowing());
    }
}
