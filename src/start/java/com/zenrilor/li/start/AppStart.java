/*
 * Drives the app under Robolectric as a scripted user. run points the app at the TestServer, binds
 * the manifest's services and launches AppStartActivity, then for each action calls perform,
 * settle and report in that order. The stack list mirrors the back stack: settle calls
 * followActivities, which pushes each activity the app started and pops finished ones, and top()
 * always reads the last entry. Taps, typing and gestures act on screenRoot, which is the showing
 * dialog of the top activity when it has one and the activity's decor view otherwise. report
 * prints what is on screen and draws the window, and the dialog over it, into a PNG.
 */
package com.zenrilor.li.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.zenrilor.li.TestServer;
import com.zenrilor.li.module.welcome.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the user's hands on the app under Robolectric. It starts the stand-in server, points
 * the app's host settings at it, launches AppStartActivity as a new user would and performs the
 * actions of -Dactions (comma separated): tap:TEXT, tap:#id_name, tap:TARGET*N (N quick taps), type:TEXT,
 * back, wait:N (seconds), pull, scroll, swipe, allow, deny; -Dupgrade=JSON sets the server's upgrade answer. After each it prints the activity on top with its visible texts and saves
 * a screenshot into target/screens/. Run: mvn -q test -Dtest=AppStart -Dactions="tap:同意,allow,wait:8"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    /**
     * Controllers in launch order, with the top activity last. run adds the first entry and
     * followActivities adds and removes every later one.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Controllers that were paused and stopped when another activity covered them.
     * followActivities checks membership so that a finished one is not stopped twice, and it drops
     * an entry when that activity is resumed again.
     */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The toast already printed. It is compared by identity, so a toast is printed once even if it
     * is still the latest one at later steps, and a new toast with the same text is printed again.
     */
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        // Runs before any service or activity is created.
        TestServer.pointAppAtServer();
        bindServices();
        // When the property is unset, the server keeps its own upgrade answer.
        if (System.getProperty("upgrade") != null) {
            TestServer.server().setUpgrade(System.getProperty("upgrade"));
        }
        System.out.println("stand-in server: " + TestServer.server().baseUrl());
        // Built directly rather than through followActivities, so it becomes the bottom entry of
        // the stack.
        stack.add(Robolectric.buildActivity(AppStartActivity.class).setup());
        // Two seconds means 20 rounds of 100 ms.
        settle(2);
        report(0, "start");
        // With no property the split yields a single empty string, which the loop skips, so only
        // the start report is made.
        String actions = System.getProperty("actions", "");
        int step = 1;
        // Splitting on commas means a tap or type target cannot itself contain a comma.
        for (String action : actions.split(",")) {
            action = action.trim();
            if (action.isEmpty()) {
                continue;
            }
            perform(action);
            // The wait time is parsed as a double, so wait:2.5 gives 25 rounds; every other action
            // settles for 1 s (10 rounds). A non-numeric wait throws and ends the run.
            settle(action.startsWith("wait:") ? Double.parseDouble(action.substring(5)) : 1);
            // Steps are numbered from 1 and count only non-empty actions, because skipped entries
            // never reach this line.
            report(step++, action);
        }
    }

    private void perform(String action) {
        // Null once the last activity has finished and been popped; from then on every action is
        // skipped with a message.
        Activity top = top();
        if (top == null) {
            System.out.println("!! the app is closed");
            return;
        }
        if (action.startsWith("tap:")) {
            String target = action.substring(4);
            int times = 1;
            // Splits a repeat count off the end, so "OK*3" gives three taps on "OK". Because
            // lastIndexOf is used, "a*b*2" gives two taps on "a*b". The ".+" rejects a bare "*3".
            if (target.matches(".+\\*\\d+")) {
                times = Integer.parseInt(target.substring(target.lastIndexOf('*') + 1));
                target = target.substring(0, target.lastIndexOf('*'));
            }
            for (int i = 0; i < times; i++) {
                // Read again on every tap, because the previous tap may have opened or closed a
                // dialog.
                View root = screenRoot();
                // Text targets try an exact match over the whole tree before a prefix match, so a
                // label equal to the target wins over a longer one that starts with it.
                boolean done = target.startsWith("#") ? tapId(root, target.substring(1))
                        : tapText(root, target, true) || tapText(root, target, false);
                if (!done) {
                    System.out.println("!! nothing to tap for " + target);
                }
                // Only the main looper is advanced here. An activity that a tap starts is not
                // pushed onto the stack until the settle after the action.
                shadowOf(Looper.getMainLooper()).idleFor(150, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        } else if (action.startsWith("type:")) {
            // Takes the first shown EditText in tree order. With none on screen, nothing happens.
            // setText replaces the existing content.
            EditText box = find(screenRoot(), EditText.class);
            if (box != null) {
                box.requestFocus();
                box.setText(action.substring(5));
            }
        } else if (action.equals("back")) {
            // A showing dialog of the top activity gets the back press as a down and up key pair;
            // otherwise the activity handles it.
            Dialog dialog = topDialog();
            if (dialog != null) {
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                top.onBackPressed();
            }
        } else if (action.equals("allow") || action.equals("deny")) {
            // Null when the top activity has asked for no permission.
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            if (request == null) {
                System.out.println("!! no permission prompt");
                return;
            }
            // Every requested permission gets the same answer; there are no per-permission
            // answers.
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = action.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (action.equals("allow")) {
                // Granting at application level comes before the callback, so permission checks
                // made inside the callback already see the grant. deny only reports the result.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else if (action.equals("pull")) {
            PullToRefreshRecyclerView ptr = find(screenRoot(), PullToRefreshRecyclerView.class);
            if (ptr != null) {
                // The coordinates are local to the list. On a list 1000 px high the drag runs down
                // from y=10 to y=510 along the horizontal middle.
                drag(ptr, ptr.getWidth() / 2f, 10, 0, ptr.getHeight() / 2f);
            }
        } else if (action.equals("scroll")) {
            RecyclerView list = find(screenRoot(), RecyclerView.class);
            if (list != null && list.getAdapter() != null) {
                // Jumps to the last item and then scrolls by a large offset, so the list reaches
                // its very end even when the last item is taller than the screen.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                list.scrollBy(0, 100000);
            }
        } else if (action.equals("swipe")) {
            swipe(screenRoot());
        } else if (!action.startsWith("wait:")) {
            System.out.println("!! unknown action " + action);
        }
    }

    /** As Android does, a bound service of the manifest is created and hands out its binder. */
    private void bindServices() throws Exception {
        // For every service in the manifest, setupService creates the service and its onBind
        // binder is registered, so a bindService call for that component gets this binder. A
        // manifest name that is not a class on the test classpath makes Class.forName throw and
        // fails the run.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                    Robolectric.setupService(type).onBind(new Intent()));
        }
    }

    /** Lets time pass on the main looper while the stand-in server answers. */
    private void settle(double seconds) throws InterruptedException {
        // The loop runs seconds × 10 rounds; 0.25 s gives 3 rounds (i = 0, 1, 2). Each round moves
        // the looper's clock on 100 ms, brings up any activities started meanwhile, then sleeps
        // 100 ms of real time so the server and background threads can answer.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            followActivities();
            Thread.sleep(100);
        }
    }

    /** Brings up each activity the app started and returns to the one below a finished one. */
    private void followActivities() {
        Intent next;
        // Drains every queued start, so several activities started in one round are pushed in the
        // order they were started.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            try {
                // An intent with no component is printed and skipped, and no activity is pushed
                // for it.
                if (next.getComponent() == null) {
                    System.out.println("-- outside intent: " + next);
                    continue;
                }
                // The class is looked up before the current top is stopped, so an unknown class
                // leaves the stack unchanged.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (!stack.isEmpty()) {
                    stopped.add(stack.get(stack.size() - 1).pause().stop());
                }
                // Built from the intent itself, so the new activity sees its extras and data.
                stack.add(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                System.out.println("-- no activity " + next.getComponent());
            }
        }
        // Walks from the top down, so removing an entry does not shift the entries still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                ActivityController<? extends Activity> finished = stack.remove(i);
                // remove returns true when the activity was already stopped. Only an activity that
                // was still running is paused and stopped here before it is destroyed.
                if (!stopped.remove(finished)) {
                    finished.pause().stop();
                }
                finished.destroy();
                // Resumes the new top only when the popped entry was the top and the new top is
                // not finishing itself. With A, B and C, where B and C are both finishing: C is
                // popped and B is left alone; on the next pass B is popped as the top and A is
                // restarted and resumed.
                if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
                    stopped.remove(stack.get(stack.size() - 1).restart().resume());
                }
            }
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The showing dialog of the activity on top, if any. */
    private Dialog topDialog() {
        // ShadowDialog gives only the latest dialog created, and it counts only while it is
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        // Unwraps context wrappers until the activity is reached, so that a dialog is matched to
        // the activity that owns it.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A dialog still showing over a covered activity is ignored.
        return context == top() ? dialog : null;
    }

    /**
     * Expects a non-null top; perform checks this before calling.
     */
    private View screenRoot() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** Taps the view showing exactly the text, or else (exact false) one whose text starts with it. */
    private boolean tapText(View view, String text, boolean exact) {
        // A hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // Clickable spans are tried before the text test on both passes, so a target that is
            // only part of a spanned text can still be tapped. The span over its first occurrence
            // gets the click: in "Read the Terms", with a span on "Terms", tap:Terms clicks that
            // span on the exact pass.
            if (shown instanceof Spanned && shown.toString().contains(text)) {
                Spanned spanned = (Spanned) shown;
                int at = shown.toString().indexOf(text);
                for (ClickableSpan span : spanned.getSpans(at, at + text.length(), ClickableSpan.class)) {
                    span.onClick(view);
                    return true;
                }
            }
            // A matching text returns click's result at once. If no view around it is clickable,
            // the search ends with false and no later view is tried.
            if (exact ? shown.toString().equals(text) : shown.toString().startsWith(text)) {
                return click(view);
            }
        }
        // Depth first, with children in index order; the first match wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapText(group.getChildAt(i), text, exact)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the view with that id that shows on screen, as a finger reaches only what it sees. */
    private boolean tapId(View root, String name) {
        // getIdentifier returns 0 for an unknown name. The id != 0 guard then makes the search
        // find nothing, and the tap fails.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> views = new ArrayList<>();
        collect(root, v -> id != 0 && v.getId() == id, views);
        for (View view : views) {
            // The first match in tree order with a visible area gets the click, so copies of the
            // id that are scrolled out or clipped, such as other list rows, are passed over.
            if (view.getGlobalVisibleRect(new Rect())) {
                return click(view);
            }
        }
        return false;
    }

    /** A finger's drag from right to left over the innermost pager on screen. */
    private void swipe(View root) {
        List<View> pagers = new ArrayList<>();
        // In pre-order a nested pager comes after the pager that holds it, which is why the last
        // entry is taken.
        collect(root, v -> v instanceof ViewPager && v.getGlobalVisibleRect(new Rect()), pagers);
        if (pagers.isEmpty()) {
            System.out.println("!! no pager on screen");
            return;
        }
        View pager = pagers.get(pagers.size() - 1);
        Rect rect = new Rect();
        pager.getGlobalVisibleRect(rect);
        // Sent to the root in window coordinates. On a pager 360 px wide with its left edge at 0,
        // the finger moves from x=324 to x=36 along the pager's vertical centre.
        drag(root, rect.left + rect.width() * 0.9f, rect.exactCenterY(), -rect.width() * 0.8f, 0);
        // The screen's frames: the pager settles on the new page as it is redrawn.
        for (int i = 0; i < 60; i++) {
            // 60 frames of 16 ms give about 0.96 s of looper time. computeScroll is called by hand
            // on each frame to step the pager's scroller.
            shadowOf(Looper.getMainLooper()).idleFor(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
    }

    /** The shown views that match, in the order of the tree. */
    private void collect(View view, Predicate<View> match, List<View> out) {
        // Pre-order: a parent is tested before its children, and a hidden parent cuts off its
        // whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (match.test(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), match, out);
            }
        }
    }

    /** Clicks the view or the nearest clickable view around it, as a finger would. */
    private boolean click(View view) {
        // Climbs while the parent is a View; the chain ends above the decor view. The first
        // clickable view, or one with a listener, gets performClick, and its result is returned.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.hasOnClickListeners()) {
                return v.performClick();
            }
        }
        return false;
    }

    /** A finger's drag over the view from (x, y) by (dx, dy). */
    private void drag(View view, float x, float y, float dx, float dy) {
        // All events share one down time. Ten moves at 16 ms intervals each add a tenth of the
        // distance, so with dy=500 they reach y+50, y+100 and so on up to y+500, and the up event
        // lands at the end point at +200 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Returns the first shown instance in pre-order, or null.
     */
    private <T extends View> T find(View view, Class<T> type) {
        List<View> found = new ArrayList<>();
        collect(view, type::isInstance, found);
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    private void report(int step, String action) throws Exception {
        Activity top = top();
        System.out.println("== " + step + " " + action + " -> " + (top == null ? "(no activity)" : top.getClass().getSimpleName()));
        if (top == null) {
            return;
        }
        List<String> texts = new ArrayList<>();
        // Activity texts come first, then "[dialog]" and the dialog's texts, all in one line of
        // output.
        texts(top.getWindow().getDecorView(), texts);
        Dialog dialog = topDialog();
        boolean withDialog = dialog != null;
        if (withDialog) {
            texts.add("[dialog]");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("   " + String.join(" | ", texts));
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        View decor = top.getWindow().getDecorView();
        // Measured and laid out again at the current size, so that changes still waiting for
        // layout show in the screenshot.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        // Each dimension is raised to at least 1, because createBitmap rejects a width or height
        // of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill shows through wherever the views have no background of their own.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (withDialog) {
            View window = dialog.getWindow().getDecorView();
            // Dims the activity with translucent black, then centres the dialog window. With a
            // 1080 px bitmap and a 900 px dialog, the dialog is shifted 90 px to the right.
            canvas.drawColor(0x99000000);
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each run of characters that are not word characters or CJK ideographs becomes a single
        // underscore: step 1 with "tap:#btn_ok*3" is saved as 01-tap_btn_ok_3.png. A file of the
        // same name from an earlier run is overwritten.
        File file = new File(dir, String.format("%02d-%s.png", step, action.replaceAll("[^\\w\\u4e00-\\u9fa5]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file.getPath());
    }

    private void texts(View view, List<String> out) {
        List<View> shown = new ArrayList<>();
        // Takes only shown TextViews with text, EditTexts included, so typed text appears.
        // Newlines are flattened so each text stays on one output line.
        collect(view, v -> v instanceof TextView && ((TextView) v).getText().length() > 0, shown);
        for (View text : shown) {
            out.add(((TextView) text).getText().toString().replace('\n', ' '));
        }
    }
}
