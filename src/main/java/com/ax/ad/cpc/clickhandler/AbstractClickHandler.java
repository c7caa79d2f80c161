package com.ax.ad.cpc.clickhandler;

/**
 * One interaction type of the priority chain: it handles the click, or hands it on to the next
 * handler with chain.process().
 */
public abstract class AbstractClickHandler {

    public abstract void handle(ClickHandlerChain chain);
}
