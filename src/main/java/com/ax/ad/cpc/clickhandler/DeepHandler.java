package com.ax.ad.cpc.clickhandler;

import com.ax.ad.cpc.view.AdClickView;

/**
 * Opens the deep link when something resolves it; otherwise the next handler runs.
 */
public class DeepHandler extends AbstractClickHandler {

    @Override
    public void handle(ClickHandlerChain chain) {
        if (!AdClickView.openDeepLink(chain.getContext(), chain.getData())) {
            chain.process();
        }
    }
}
