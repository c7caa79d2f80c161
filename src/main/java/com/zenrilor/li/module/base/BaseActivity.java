package com.zenrilor.li.module.base;

import android.os.Bundle;
import android.view.MotionEvent;

import com.zenrilor.li.utils.StatusBarCompat;

/**
 * Applies the status bar style the subclass prefers and, unless allowMultiTouch says otherwise,
 * ignores touches made with more than one finger.
 */
public class BaseActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(preferredStatusBarStyle());
        int color = preferredStatusBarBackgroundColor();
        if (color != 0) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * See {@link StatusBarCompat#setStatusBarStyle}: 0 keeps the system bar, 2 and 3 draw the page
     * under a transparent bar with dark and light icons.
     */
    public void setStatusBarStyle(int style) {
        StatusBarCompat.setStatusBarStyle(getWindow(), style);
    }

    public int preferredStatusBarStyle() {
        return 0;
    }

    /**
     * 0 keeps the window's own status bar colour.
     */
    public int preferredStatusBarBackgroundColor() {
        return 0;
    }

    protected boolean allowMultiTouch() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() > 1 && !allowMultiTouch()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
