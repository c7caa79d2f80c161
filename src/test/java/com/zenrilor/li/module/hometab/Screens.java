package com.zenrilor.li.module.hometab;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.zenrilor.li.R;
import com.zenrilor.li.TestServer;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What a user does with the hometab lists: pull, scroll to the end, tap; and what opened. */
public final class Screens {

    static RecyclerView recycler(View root, int id) {
        return ((PullToRefreshRecyclerView) root.findViewById(id)).getRefreshableView();
    }

    static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Waits until the list holds count items. */
    static void awaitItems(RecyclerView list, int count) {
        if (!TestServer.idleUntil(() -> list.getAdapter() != null && data(list).size() == count)) {
            throw new AssertionError("list has " + data(list).size() + " items, expected " + count);
        }
        TestServer.idleFor(100);
    }

    /** Waits until a home list under root has its first page with the ad, and its header the ad and banners. */
    static void awaitHome(View root) {
        awaitItems(recycler(root, R.id.home_recycler_view), 13);
        awaitBanners((HomeHeaderView) root.findViewById(R.id.banner_view).getParent().getParent());
    }

    /** Waits until the home header has the ad, then the banners. */
    static void awaitBanners(HomeHeaderView header) {
        if (!TestServer.idleUntil(() -> header.getImageUrl() != null && header.getImageUrl().size() == 4)) {
            throw new AssertionError("banners " + header.getImageUrl());
        }
    }

    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.idleFor(100);
    }

    /** Scrolls to the end until the load-more footer reports the end of the data. */
    public static void pageToEnd(RecyclerView list) {
        boolean ended = TestServer.idleUntil(() -> {
            scrollToEnd(list);
            View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
            return last instanceof TextView && "没有更多了".equals(((TextView) last).getText().toString());
        });
        if (!ended) {
            throw new AssertionError("paging did not end");
        }
    }

    /** A finger pull down from the top of the pull-to-refresh view. */
    static void pull(RecyclerView list) {
        list.scrollToPosition(0);
        TestServer.idleFor(100);
        View ptr = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 60, 200, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 50, ys[i], 0);
            ptr.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A refresh while the screen's request is on its way: both answers wait on the looper, the older first. */
    static void refreshWhileLoading(PullToRefreshBase.OnRefreshListener screen) {
        TestServer.awaitCallsEnded();
        screen.onRefresh(null);
        TestServer.awaitCallsEnded();
    }

    static View itemView(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next started activity of that class (others started before it are passed over). */
    public static Intent nextStarted(Class<?> activity) {
        Intent[] found = new Intent[1];
        TestServer.idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        if (found[0] == null) {
            throw new AssertionError(activity.getSimpleName() + " was not started");
        }
        return found[0];
    }
}
