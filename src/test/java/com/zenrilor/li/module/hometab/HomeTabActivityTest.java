/*
 * Walks a first launch from start to finish: the start screen's agreement dialog, the permission
 * request, the splash ad, and then the home activity. On the home activity it checks the four tab
 * labels, tab switching, the will-change listener and the double-back exit. No activity actually
 * starts. Each next screen is built from the intent that Screens.nextStarted reads back, so the
 * steps must run in this order. Every wait goes through the test server's idle helpers, which also
 * let the splash countdown pass.
 */
package com.zenrilor.li.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ax.ad.cpc.splash.SplashAdActivity;
import com.zenrilor.li.R;
import com.zenrilor.li.TestServer;
import com.zenrilor.li.module.welcome.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class HomeTabActivityTest {

    @Test
    public void aNewUserAgreesAndLandsOnTheFourHomeTabs() {
        TestServer.pointAppAtServer();
        TestServer.server().clearRequests();
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // A permission request may not be made. When one is, every requested permission is granted
        // by calling the result callback directly.
        if (request != null) {
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // The splash ad shows (and reports it), runs out its countdown, then the start screen opens home.
        Robolectric.buildActivity(SplashAdActivity.class, Screens.nextStarted(SplashAdActivity.class)).setup();
        assertTrue(TestServer.idleUntil(() -> !TestServer.requests("/track/show").isEmpty()));
        // Idling 6000 ms lets the splash countdown end before the home intent is read on the next
        // line.
        TestServer.idleFor(6000);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class,
                Screens.nextStarted(HomeTabActivity.class)).setup().get();
        assertTrue(start.isFinishing());

        TabWidget tabs = home.findViewById(android.R.id.tabs);
        List<String> labels = new ArrayList<>();
        // Labels are read from each tab view's tab_item_text, in tab order.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_item_text)).getText().toString());
        }
        assertEquals(Arrays.asList("首页", "分类", "美圈", "我的"), labels);

        // Each tab shows its screen; the host tells the activity before every switch, a tap on the
        // current tab included.
        MYTabHost host = home.findViewById(android.R.id.tabhost);
        Screens.awaitHome(host.getFragment(0).getView());
        List<Integer> told = new ArrayList<>();
        // The listener records, in call order, each index the host reports before a switch.
        host.setOnTabWillChangeListener(told::add);
        Class<?>[] screens = {HomeListFragment.class, HomeTabFragment.class, HomeMeiQuanFragment.class, MyFragment.class};
        // Clicks run from the last tab down to the first, so told collects 3, 2, 1, 0. The extra
        // click on the current tab 0 further down adds the final 0.
        for (int i = 3; i >= 0; i--) {
            tabs.getChildTabViewAt(i).performClick();
            TestServer.idleFor(100);
            // After each click and a 100 ms idle, the host must report that index, hold the
            // expected fragment class and show it.
            assertEquals(i, host.getCurrentTab());
            assertSame(screens[i], host.getFragment(i).getClass());
            assertTrue(host.getFragment(i).isVisible());
        }
        // The home tab, made anew, loads again; every tab's requests are answered.
        Screens.awaitHome(host.getFragment(0).getView());
        assertTrue(TestServer.idleUntil(TestServer::apiCallsDone));
        tabs.getChildTabViewAt(0).performClick();
        assertEquals(Arrays.asList(3, 2, 1, 0, 0), told);
        // A selected tab that shows its top view hides its icon.
        ((TabBarItemView) tabs.getChildTabViewAt(0)).showTopViewWhenSelected(true);
        // The icon must be GONE, not just invisible.
        assertEquals(View.GONE, tabs.getChildTabViewAt(0).findViewById(R.id.tab_item_icon).getVisibility());

        // Back twice within two seconds leaves; the first only warns.
        home.onBackPressed();
        assertEquals(home.getString(R.string.home_exit_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // This call comes right after the first, inside the two-second window, so the activity
        // finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
