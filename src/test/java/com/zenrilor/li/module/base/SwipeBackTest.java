/*
 * Checks the left-edge swipe under Robolectric. On the product list, a short drag leaves the
 * screen open and a longer drag finishes it, while the same long drag leaves the ad screen
 * running. The private helper builds a down, two moves and an up at a fixed height, and each check
 * reads isFinishing right after a drag. At the end the test waits until the product list's server
 * calls are answered.
 */
package com.zenrilor.li.module.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenrilor.li.TestServer;
import com.zenrilor.li.model.AdPagesModel;
import com.zenrilor.li.module.hometab.ProductListActivity;
import com.zenrilor.li.module.welcome.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    @Test
    public void swipeFromTheLeftEdgeClosesProductListButNotAnAnnotatedScreen() {
        TestServer.pointAppAtServer();
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("topicId", "1");
        Activity productList = Robolectric.buildActivity(ProductListActivity.class, list).setup().get();
        // A drag ending at 80 px must leave the activity running, while one ending at 250 px must
        // finish it.
        swipe(productList, 80);
        assertFalse(productList.isFinishing());
        swipe(productList, 250);
        assertTrue(productList.isFinishing());

        Intent ad = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
                .putExtra("data", new AdPagesModel());
        Activity adActivity = Robolectric.buildActivity(AdActivity.class, ad).setup().get();
        // The same 250 px drag that finished the product list must leave this activity running.
        swipe(adActivity, 250);
        assertFalse(adActivity.isFinishing());
        // The product list's request is answered.
        assertTrue(TestServer.idleUntil(TestServer::apiCallsDone));
    }

    /** Drags from the left edge to toX (the screen is 320 px wide) and lets go. */
    private static void swipe(Activity activity, float toX) {
        long t = SystemClock.uptimeMillis();
        float[] xs = {2, 60, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // All four events share one down time and are 20 ms apart. Math.min clamps the index
            // so the UP event reuses xs[2]: i = 3 gives x = toX at t + 60, and the finger lifts
            // where the last move ended.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], xs[Math.min(i, 2)], 200, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
