/*
 * One ClickTouchBean is overwritten with each latest press and release, for the click trackers'
 * macros.
 */
package com.ax.ad.cpc.sdk;

import android.view.MotionEvent;
import android.view.View;

import com.ax.ad.cpc.model.ClickTouchBean;

/**
 * Records where and when a touch on the ad went down and up; the click itself still goes on.
 */
public class AxTouchListener implements View.OnTouchListener {
    /**
     * getClickTouchBean returns this same instance, so its fields change with every later touch.
     */
    private final ClickTouchBean clickTouchBean = new ClickTouchBean();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are relative to the view and truncated to int.
                clickTouchBean.downX = (int) event.getX();
                clickTouchBean.downY = (int) event.getY();
                clickTouchBean.downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                clickTouchBean.upX = (int) event.getX();
                clickTouchBean.upY = (int) event.getY();
                clickTouchBean.upTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }

    public ClickTouchBean getClickTouchBean() {
        return clickTouchBean;
    }
}
