package com.ax.ad.cpc.clickhandler;

import android.content.Context;

import com.ax.ad.cpc.model.AxNativeModel;

import java.util.List;

/**
 * Tries the handlers in the server's order until one handles the click.
 */
public class ClickHandlerChain {
    private Context context;
    private AxNativeModel data;
    private List<AbstractClickHandler> handlerList;
    private int index;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setData(AxNativeModel data) {
        this.data = data;
    }

    public AxNativeModel getData() {
        return data;
    }

    public void setHandlerList(List<AbstractClickHandler> handlerList) {
        this.handlerList = handlerList;
    }

    /**
     * Runs the next handler. Past the last one the click is dropped.
     */
    public void process() {
        if (handlerList != null && index < handlerList.size()) {
            handlerList.get(index++).handle(this);
        }
    }
}
