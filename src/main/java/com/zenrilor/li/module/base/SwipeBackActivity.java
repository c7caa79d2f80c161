/*
 * Watches every touch event at the activity level and tracks one gesture at a time: its down
 * position, whether it began at the left edge, and whether a swipe is under way. A move turns into
 * a swipe at most once per gesture. From then on the events move the content view instead of
 * reaching the child views, and up or cancel either finishes the activity or puts the content
 * back.
 */
package com.zenrilor.li.module.base;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.FragmentActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A swipe that starts at the left edge drags the screen to the right; released past a third of the
 * screen width it closes the activity. Activities annotated with {@link DisableSwipeBack} keep still.
 */
public class SwipeBackActivity extends FragmentActivity {

    /**
     * Width of the left edge zone in dp, converted with the display density; for example, 20dp is
     * 60px at density 3.
     */
    private static final int EDGE_SIZE_DP = 20;

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface DisableSwipeBack {
    }

    private boolean mEdgeDown;
    private boolean mSwiping;
    private float mDownX;
    private float mDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on every event against the runtime class, so a subclass that carries the
        // annotation skips all swipe handling.
        if (getClass().isAnnotationPresent(DisableSwipeBack.class)) {
            return super.dispatchTouchEvent(ev);
        }
        View content = findViewById(android.R.id.content);
        // dx is computed before the switch; on ACTION_DOWN it uses the previous gesture's mDownX
        // and goes unused.
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mEdgeDown = mDownX < EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_MOVE:
                // A swipe starts only once the finger has moved right past the touch slop and
                // further across than down; for example, dx 30 with dy 10 qualifies, but dx 30
                // with dy 40 does not.
                if (mEdgeDown && !mSwiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()
                        && dx > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // The views below stop tracking this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Moving back left of the start point clamps the translation to 0, so the
                    // content never moves left.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // A cancel always returns the content to its place. Only an up past a third of
                    // the width finishes the activity; for example, more than 360px on a screen
                    // 1080px wide.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && dx > getResources().getDisplayMetrics().widthPixels / 3f) {
                        finish();
                    } else {
                        content.setTranslationX(0);
                    }
                    // The up or cancel that ends a swipe is consumed, so the child views, already
                    // cancelled, never receive it.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
