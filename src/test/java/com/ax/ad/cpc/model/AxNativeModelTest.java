/*
 * Loads the server's native ad through AxLoader, attaches it to a container with
 * setAdEventListener, and follows the listener events and the tracker requests the server
 * receives. onAdShow fires and /track/show is requested once, on the first attach only, and not
 * again after the container is detached and attached again. onAdClicked fires and the landing page
 * opens on every click, while /track/click is requested once for two quick clicks.
 */
package com.ax.ad.cpc.model;

import static com.zenrilor.li.TestServer.idleUntil;
import static com.zenrilor.li.TestServer.server;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.ad.cpc.sdk.AxLoader;
import com.ax.ad.cpc.sdk.AxNativeAd;
import com.zenrilor.li.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AxNativeModelTest {

    private static long hits(String path) {
        // Counts only requests with ad=native in the query, at the given path.
        return server().requests().stream().filter(r -> r.path.equals(path) && "native".equals(r.query.get("ad"))).count();
    }

    @Test
    public void exposureOnAttachAndClickReportedOncePerTwoMinutes() throws Exception {
        TestServer.pointAppAtServer();
        AxAdSdk.init(RuntimeEnvironment.getApplication(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AxNativeModel[] ad = new AxNativeModel[1];
        List<String> events = new ArrayList<>();
        new AxLoader(activity).loadNativeAd(new AdSlot(1280, 720, 0), new AxLoader.NativeAdListener() {
            public void onNativeAdLoad(AxNativeModel model) { ad[0] = model; }
            public void onError(String msg) { events.add("loadError " + msg); }
        });
        assertTrue(idleUntil(() -> ad[0] != null));
        assertEquals("坚果礼盒特惠", ad[0].adTitle);
        assertEquals(server().baseUrl() + "img/ad-native.png", ad[0].imgInfos.get(0).url);

        // Cleared so the show and click counts start from zero.
        server().clearRequests();
        FrameLayout container = new FrameLayout(activity);
        ad[0].setAdEventListener(container, new AxNativeAd.AdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { events.add("click"); }
        });
        // Registering the listener fires nothing; the show comes with the container's first attach
        // to the window.
        assertEquals(0, events.size());
        activity.setContentView(container);
        assertEquals(List.of("show"), events);
        assertTrue(idleUntil(() -> hits("/track/show") == 1));
        // Scrolled away and back: still one show.
        activity.setContentView(new FrameLayout(activity));
        activity.setContentView(container);
        assertEquals(List.of("show"), events);

        container.performClick();
        container.performClick();
        assertEquals(List.of("show", "click", "click"), events);
        assertTrue(idleUntil(() -> hits("/track/click") == 1));
        // After the first click report, 300 ms of real time passes and the count is checked again,
        // so a second request that arrives late still fails the test.
        Thread.sleep(300);
        assertEquals(1, hits("/track/click"));
        // Both clicks still open the landing page.
        for (int i = 0; i < 2; i++) {
            assertEquals(server().baseUrl() + "page/ad-native.html",
                    Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        }
    }
}
