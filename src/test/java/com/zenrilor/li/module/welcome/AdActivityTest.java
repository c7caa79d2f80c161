/*
 * Robolectric tests of the start-up ad page, built from an AdPagesModel in the "data" extra.
 * Started activities are read one at a time from the application's shadow queue. Each check
 * therefore has to consume every start the previous step triggered, in the order those starts
 * happened.
 */
package com.zenrilor.li.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenrilor.li.R;
import com.zenrilor.li.TestServer;
import com.zenrilor.li.model.AdPagesModel;
import com.zenrilor.li.module.hometab.HomeTabActivity;
import com.zenrilor.li.module.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start-up ad page: countdown, skip, a tap opens its URL, no data goes home, Back ignored. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    /**
     * The application shadow collects the starts of all activities, so one queue serves every
     * case.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The image is served by the test server. A null url builds an ad with nothing to open.
     */
    private AdActivity start(String url) {
        AdPagesModel ad = new AdPagesModel();
        ad.imageUrl = TestServer.server().baseUrl() + "img/ad.png";
        ad.downloadUrl = url;
        return Robolectric.buildActivity(AdActivity.class, new Intent(app, AdActivity.class).putExtra("data", ad)).setup().get();
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when no start is queued, which lets the tests assert that nothing happened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void countsDownSkipsOpensItsUrlAndGoesHomeWithoutData() {
        TestServer.pointAppAtServer();
        // Without the data extra the page finishes at once and goes home.
        assertTrue(Robolectric.buildActivity(AdActivity.class).setup().get().isFinishing());
        assertEquals(HomeTabActivity.class.getName(), nextStarted());

        AdActivity timed = start(null);
        TextView count = timed.findViewById(R.id.countdownTextView);
        assertEquals("3", count.getText().toString());
        timed.onBackPressed();
        assertFalse(timed.isFinishing());
        // At 1500 ms one tick has passed, so the count reads 2 and nothing has started yet.
        TestServer.idleFor(1500);
        assertEquals("2", count.getText().toString());
        assertNull(nextStarted());
        // At 3100 ms in total the three seconds are over, so the page finishes and goes home.
        TestServer.idleFor(1600);
        assertTrue(timed.isFinishing());
        assertEquals(HomeTabActivity.class.getName(), nextStarted());

        AdActivity skipped = start(null);
        skipped.findViewById(R.id.countdownContainer).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(HomeTabActivity.class.getName(), nextStarted());
        // Another 3100 ms after a skip starts nothing more, so skipping stopped the countdown as
        // well.
        TestServer.idleFor(3100);
        assertNull("skip cancels the timer", nextStarted());

        AdActivity tapped = start("http://127.0.0.1/landing");
        tapped.findViewById(R.id.ad_imageviw).performClick();
        assertTrue(tapped.isFinishing());
        // A tap starts the web page first and home second; the two pops below assert that order.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/landing", page.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals(HomeTabActivity.class.getName(), nextStarted());
    }

    @Test
    public void aPauseMidCountdownStillEndsAtHome() {
        TestServer.pointAppAtServer();
        // An empty model still runs the countdown. A pause and resume at 1 s still reaches home
        // within the next 3.1 s.
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class,
                new Intent(app, AdActivity.class).putExtra("data", new AdPagesModel())).setup();
        TestServer.idleFor(1000);
        ad.pause().resume();
        TestServer.idleFor(3100);
        assertEquals(HomeTabActivity.class.getName(), nextStarted());
    }
}
