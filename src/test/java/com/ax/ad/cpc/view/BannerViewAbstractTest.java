/*
 * Loads a banner ad from the test server, adds its view to an activity, and follows it through
 * display, click and close. The banner comes back through an asynchronous load callback. Events
 * are then collected from the interaction listener in one ordered list. The server's recorded
 * requests confirm the show and click tracking calls. The click must also start an activity for
 * the page URL built from the server's base URL.
 */
package com.ax.ad.cpc.view;

import static com.zenrilor.li.TestServer.idleUntil;
import static com.zenrilor.li.TestServer.server;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ax.ad.cpc.contract.ViewIDConstants;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.ad.cpc.sdk.AxBannerAd;
import com.ax.ad.cpc.sdk.AxLoader;
import com.zenrilor.li.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerViewAbstractTest {

    @Test
    public void showsReportsClicksAndCloses() {
        // Must run before init so the SDK's ad host already points at the test server.
        TestServer.pointAppAtServer();
        AxAdSdk.init(RuntimeEnvironment.getApplication(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> events = new ArrayList<>();
        // One-element array so the load callback, a lambda-like inner class, can hand the banner
        // out.
        AxBannerAd[] banner = new AxBannerAd[1];
        new AxLoader(activity).loadBannerAd(new AdSlot(320, 50, 0), new AxLoader.BannerAdListener() {
            public void onBannerAdLoad(AxBannerAd bannerAd) { banner[0] = bannerAd; }
            public void onError(String msg) { events.add("loadError " + msg); }
        });
        assertTrue(idleUntil(() -> banner[0] != null));
        container.addView(banner[0].getBannerView());
        // Clears the requests made by the load, so the later checks see only what display and
        // click send.
        server().clearRequests();
        banner[0].setBannerListener(new AxBannerAd.AdInteractionListener() {
            public void onAdShow(View view, int type) { events.add("show"); }
            public void onAdClicked(View view, int type) { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onLoadImgError(String msg) { events.add("error"); }
        });
        // The show event comes only after the listener is set and the image has loaded.
        assertTrue(idleUntil(() -> events.contains("show")));
        ImageView image = activity.findViewById(ViewIDConstants.ID_BANNER_IMAGE);
        assertNotNull(image.getDrawable());
        // The show tracking request carries ad=banner in its query.
        assertTrue(idleUntil(() -> server().requests().stream().anyMatch(r -> r.path.equals("/track/show")
                && "banner".equals(r.query.get("ad")))));

        // DOWN and UP at the same point (12, 34) 50 ms apart make one tap; those coordinates must
        // come back as x and y on the click tracking request.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 34, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 34, 0));
        idleUntil(() -> events.contains("click"));
        assertEquals(List.of("show", "click"), events);
        assertTrue(idleUntil(() -> server().requests().stream().anyMatch(r -> r.path.equals("/track/click")
                && "12".equals(r.query.get("x")) && "34".equals(r.query.get("y"))
                && Long.parseLong(r.query.get("ts")) > 0)));
        // The click opens the ad's page: the server base URL plus page/ad-banner.html, as the data
        // of the next started activity.
        assertEquals(server().baseUrl() + "page/ad-banner.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Close fires onAdClose synchronously; no idling is needed before the check.
        activity.findViewById(ViewIDConstants.ID_BANNER_CLOSE).performClick();
        assertEquals(List.of("show", "click", "close"), events);
    }
}
