/*
 * Robolectric tests of the in-app web page screen. They cover what it loads from extras or from
 * the url parameter of a data uri, and how the title, progress bar, share button and banner
 * respond to web client callbacks. They also cover Back handling, the page's prompt-based script
 * bridge, and the interstitial ad left unloaded when the page is closed early. No real page loads,
 * so the tests invoke the WebViewClient and WebChromeClient callbacks directly through
 * ShadowWebView. Every open waits for a new /track/show report before any assertion runs.
 */
package com.zenrilor.li.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mia.commons.widget.CommonHeader;
import com.zenrilor.li.R;
import com.zenrilor.li.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The miaShare=show parameter turns the share button on; the second case in the first test,
     * opened without it, has the button gone.
     */
    private static final String PAGE = "http://127.0.0.1/page?miaShare=show";

    @Before
    public void pointAtServer() {
        TestServer.pointAppAtServer();
    }

    /** Opens the page and waits until its banner ad has shown (and reported it). */
    private static WebViewActivity open(Intent intent) {
        // Counting shows first makes a second open in the same test wait for its own report rather
        // than pass on an earlier one.
        int shows = TestServer.requests("/track/show").size();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                intent.setClassName("com.zenrilor.li", WebViewActivity.class.getName())).setup().get();
        // A short idle lets the screen's posted start-up work run before the wait on the report.
        TestServer.idleFor(100);
        assertTrue(TestServer.idleUntil(() -> TestServer.requests("/track/show").size() > shows));
        return activity;
    }

    private static WebView webView(WebViewActivity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    private static CommonHeader header(WebViewActivity activity) {
        return (CommonHeader) activity.findViewById(R.id.commonHeader);
    }

    @Test
    public void loadsTheUrlShowsTitleProgressShareButtonAndBanner() {
        WebViewActivity activity = open(new Intent().putExtra(WebViewActivity.EXTRA_URL, PAGE)
                .putExtra(WebViewActivity.EXTRA_TITLE, "Given"));
        WebView web = webView(activity);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // Visibility of the share button is decided when the page starts, from its url.
        shadow.getWebViewClient().onPageStarted(web, PAGE, null);
        assertEquals(View.VISIBLE, header(activity).getRightButton().getVisibility());
        shadow.getWebChromeClient().onReceivedTitle(web, "Page");
        // A title given in the extras wins over the page's own title.
        assertEquals("Given", header(activity).getTitleTextView().getText().toString());
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progress);
        // Progress below 100 shows the bar with that value, and 100 hides it.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.BannerAdContainer);
        // The banner appears asynchronously, so the test waits until the container is visible and
        // holds its one ad view.
        assertTrue(TestServer.idleUntil(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() == 1));
        TestServer.idleFor(100);
        // After an idle for layout, the container's height equals that of its single child.
        assertEquals(banner.getChildAt(0).getHeight(), banner.getHeight());

        // From ?url= of the data uri, without a title and without miaShare: the page's title.
        activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("app://web?url=" + Uri.encode("http://127.0.0.1/other"))));
        web = webView(activity);
        shadow = shadowOf(web);
        assertEquals("http://127.0.0.1/other", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageStarted(web, "http://127.0.0.1/other", null);
        assertEquals(View.GONE, header(activity).getRightButton().getVisibility());
        shadow.getWebChromeClient().onReceivedTitle(web, "Page");
        // Without a title extra, the page's title is shown.
        assertEquals("Page", header(activity).getTitleTextView().getText().toString());
    }

    @Test
    public void backGoesThroughHistoryThenCloses() {
        WebViewActivity activity = open(new Intent().putExtra(WebViewActivity.EXTRA_URL, PAGE));
        ShadowWebView shadow = shadowOf(webView(activity));
        ViewGroup left = header(activity).getLeftContainer();
        // The close button is the last child of the header's left container and stays hidden until
        // Back has gone through history.
        View close = left.getChildAt(left.getChildCount() - 1);
        assertEquals(View.GONE, close.getVisibility());
        // When history exists, the left button calls goBack instead of finishing and reveals the
        // close button.
        shadow.setCanGoBack(true);
        header(activity).getLeftButton().performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());

        activity = open(new Intent().putExtra(WebViewActivity.EXTRA_URL, PAGE));
        // With no history, Back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBarFromThePagesScript() {
        WebViewActivity activity = open(new Intent().putExtra(WebViewActivity.EXTRA_URL, "http://127.0.0.1/page"));
        WebView web = webView(activity);
        ShadowWebView shadow = shadowOf(web);
        // When the page finishes, the activity asks it for its navigation bar by evaluating a
        // prompt script.
        shadow.getWebViewClient().onPageFinished(web, "http://127.0.0.1/page");
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("prompt('get_navigation_bar_info', "));
        // The page answers through prompt(type, value).
        boolean[] confirmed = {false};
        // The page answers through onJsPrompt, with the type as the message and JSON as the
        // default value. The test records whether the activity confirms the JsPromptResult.
        shadow.getWebChromeClient().onJsPrompt(web, "http://127.0.0.1/page", "get_navigation_bar_info",
                "{\"rightButton\":{\"label\":\"More\",\"url\":\"http://127.0.0.1/more\"}}",
                new JsPromptResult(result -> confirmed[0] = true));
        assertTrue(confirmed[0]);
        View right = header(activity).getRightButton();
        assertEquals("More", header(activity).getRightButton().getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The configured right button opens its url in a new web page screen.
        assertEquals("http://127.0.0.1/more", next.getStringExtra(WebViewActivity.EXTRA_URL));
        // The share button the page asks for runs the page's share script.
        shadow.getWebChromeClient().onJsPrompt(web, "http://127.0.0.1/page", "show_share_button", "true",
                new JsPromptResult(result -> { }));
        // Asking for the share button clears the label, and a click then runs the page's share
        // script instead of opening a url.
        assertEquals("", header(activity).getRightButton().getText().toString());
        right.performClick();
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("prompt('share_web_page', "));
    }

    @Test
    public void leavingWithinSevenSecondsLoadsNoInterstitial() throws Exception {
        int shows = TestServer.requests("/track/show").size();
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().setClassName("com.zenrilor.li", WebViewActivity.class.getName())
                        .putExtra(WebViewActivity.EXTRA_URL, PAGE)).setup();
        TestServer.idleFor(100);
        assertTrue(TestServer.idleUntil(() -> TestServer.requests("/track/show").size() > shows));
        // The page is torn down right after its banner is shown.
        page.pause().stop().destroy();
        // Idling 7000 ms runs past the seven-second mark. The private field adHelperInter is read
        // by name, and a rename breaks this test.
        TestServer.idleFor(7000);
        Field ad = WebViewActivity.class.getDeclaredField("adHelperInter");
        ad.setAccessible(true);
        assertNull(ad.get(page.get()));
    }

    @Test
    public void headerHiddenAndBackDisabledByExtras() {
        WebViewActivity activity = open(new Intent().putExtra(WebViewActivity.EXTRA_URL, PAGE)
                .putExtra(WebViewActivity.EXTRA_SHOW_HEADER, false)
                .putExtra(WebViewActivity.EXTRA_KEYCODE_BACK_ENABLE, false));
        // With these extras the header is hidden and Back is ignored.
        assertEquals(View.GONE, header(activity).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
