package com.ax.ad.cpc.clickhandler;

import com.ax.ad.cpc.util.StringUtils;
import com.ax.ad.cpc.util.WebUtil;

/**
 * Opens the landing page; without one the next handler runs.
 */
public class LandingPageHandler extends AbstractClickHandler {

    @Override
    public void handle(ClickHandlerChain chain) {
        String url = chain.getData().landingPageUrl;
        if (StringUtils.isEmpty(url)) {
            chain.process();
        } else {
            WebUtil.openBrowser(url);
        }
    }
}
