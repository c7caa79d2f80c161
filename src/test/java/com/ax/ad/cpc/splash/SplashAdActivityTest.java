/*
 * Tests the splash ad against the TestServer. open() loads the splash ad in a host activity and
 * waits until the loader starts SplashAdActivity. It then builds that activity from the started
 * intent and waits until onAdShow fires and the image has a drawable. One test follows the
 * countdown text across pause and resume up to time over. Another drives FullViewAbstract's video
 * surface directly and checks that recreating the surface does not report a second show. The last
 * checks that a touch reports a click with its coordinates and that the skip button closes the
 * screen.
 */
package com.ax.ad.cpc.splash;

import static com.zenrilor.li.TestServer.idleFor;
import static com.zenrilor.li.TestServer.idleUntil;
import static com.zenrilor.li.TestServer.server;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ax.ad.cpc.contract.ViewIDConstants;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.ad.cpc.sdk.AxLoader;
import com.ax.ad.cpc.sdk.AxSplashAd;
import com.zenrilor.li.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    /**
     * A new list for each test, because JUnit creates a new instance per test method.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.pointAppAtServer();
        AxAdSdk.init(RuntimeEnvironment.getApplication(), null);
        // Cleared so the tracker checks count only this test's requests.
        server().clearRequests();
    }

    /** Loads the served splash ad with a 3 s countdown and opens its screen until the image shows. */
    private ActivityController<SplashAdActivity> open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new AxLoader(host).loadSplashAd(new AdSlot(1080, 1920, 3), new AxLoader.SplashAdListener() {
            @Override
            public void onSplashAdLoad(AxSplashAd splashAd) {
                splashAd.setSplashInteractionListener(new AxSplashAd.AdInteractionListener() {
                    public void onAdShow(View view, int type) { events.add("show"); }
                    public void onAdClicked(View view, int type) { events.add("click"); }
                    public void onAdSkip() { events.add("skip"); }
                    public void onAdTimeOver() { events.add("timeOver"); }
                    public void onLoadImgError(String msg) { events.add("error"); }
                });
            }

            @Override
            public void onError(String msg) {
                events.add("loadError " + msg);
            }
        });
        // peek leaves the intent queued while polling; the get on the next line then takes it.
        assertTrue(idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<SplashAdActivity> controller = Robolectric.buildActivity(SplashAdActivity.class, intent).setup();
        assertTrue(idleUntil(() -> events.contains("show")));
        ImageView image = controller.get().findViewById(ViewIDConstants.ID_FULL_IMAGE);
        assertNotNull(image.getDrawable());
        return controller;
    }

    private String timing(Activity activity) {
        return ((TextView) activity.findViewById(ViewIDConstants.ID_FULL_TIMING)).getText().toString();
    }

    @Test
    public void countsDownPausesAndTimesOver() {
        ActivityController<SplashAdActivity> controller = open();
        SplashAdActivity activity = controller.get();
        assertEquals("跳过 3 ", timing(activity));
        idleFor(500);
        controller.pause();
        controller.resume();
        idleFor(0);
        // The text shows 2 after 1499 ms of looper time. Had the resume restarted a full second,
        // 999 ms after it would not have been enough.
        idleFor(999);
        assertEquals("跳过 2 ", timing(activity));

        controller.pause();
        idleFor(5000);
        // The count does not move while paused, even after 5 s.
        assertEquals("跳过 2 ", timing(activity));
        controller.resume();
        idleFor(0);
        // Resuming moves the count on at once, from 2 to 1.
        assertEquals("跳过 1 ", timing(activity));
        idleFor(999);
        assertEquals(List.of("show"), events);
        idleFor(1);
        // Time over fires exactly 1000 ms after 1 shows, and not after 999 ms.
        assertEquals(List.of("show", "timeOver"), events);
        assertTrue(activity.isFinishing());
        assertTrue(idleUntil(() -> !TestServer.requests("/track/show").isEmpty()));
    }

    @Test
    public void videoBackFromTheBackgroundIsNotShownAgain() throws Exception {
        String url = server().baseUrl() + "files/ad.mp4";
        // Robolectric's MediaInfo takes the duration and the preparation delay: 10 s of video that
        // is ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullViewAbstract video = new FullViewAbstract(activity, new AdSlot(1080, 1920, 0), new AxNativeModel(new JSONObject(
                "{\"ad_type\":\"3\",\"imp_trackers\":[\"" + server().baseUrl() + "track/show?ad=video\"],\"video\":{\"video_url\":\"" + url + "\"}}"), activity));
        List<String> shows = new CopyOnWriteArrayList<>();
        video.setSplashInteractionListener(new AxSplashAd.AdInteractionListener() {
            public void onAdShow(View view, int type) { shows.add("show"); }
            public void onAdClicked(View view, int type) { }
            public void onAdSkip() { }
            public void onAdTimeOver() { }
            public void onLoadImgError(String msg) { shows.add("error"); }
        });
        SurfaceHolder holder = ((SurfaceView) video.getSplashView().findViewById(ViewIDConstants.ID_VIDEO_VIEW)).getHolder();
        // Called directly rather than through a real surface, so playback starts here.
        video.surfaceCreated(holder);
        assertTrue(idleUntil(() -> shows.size() == 1));
        idleFor(2000);
        // Destroying and recreating the surface 2 s into playback acts like leaving the screen and
        // coming back.
        video.surfaceDestroyed(holder);
        video.surfaceCreated(holder);
        // Real time followed by an idle lets any repeated show arrive before the check.
        Thread.sleep(500);
        idleFor(0);
        assertEquals(List.of("show"), shows);
        assertTrue(idleUntil(() -> TestServer.requests("/track/show").size() == 1));
        // Checked again after 300 ms, so a late second tracker request still fails the test.
        Thread.sleep(300);
        assertEquals(1, TestServer.requests("/track/show").size());
        video.onViewDestroy();
    }

    @Test
    public void clickReportsThenSkipCloses() {
        ActivityController<SplashAdActivity> controller = open();
        SplashAdActivity activity = controller.get();
        // Waits for the show report before clearing, so a late show request cannot land after the
        // clear.
        assertTrue(idleUntil(() -> !TestServer.requests("/track/show").isEmpty()));
        server().clearRequests();
        View image = activity.findViewById(ViewIDConstants.ID_FULL_IMAGE);
        long t = SystemClock.uptimeMillis();
        // Down at (12, 34) and up at (13, 35) 50 ms later. The click tracker must carry the down
        // point, x=12 and y=34.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 34, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 13, 35, 0));
        idleUntil(() -> events.contains("click"));
        assertEquals(List.of("show", "click"), events);
        assertTrue(idleUntil(() -> server().requests().stream().anyMatch(r -> r.path.equals("/track/click")
                && "12".equals(r.query.get("x")) && "34".equals(r.query.get("y")))));

        ((View) activity.findViewById(ViewIDConstants.ID_FULL_TIMING).getParent()).performClick();
        // The skip button is the parent of the countdown text. Its click gives onAdSkip and
        // finishes the activity.
        assertEquals(List.of("show", "click", "skip"), events);
        assertTrue(activity.isFinishing());
    }
}
