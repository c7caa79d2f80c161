package com.ax.ad.cpc.clickhandler;

import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.util.StringUtils;
import com.ax.ad.cpc.view.AdClickView;

/**
 * Opens the WeChat mini program (which falls back to the landing page when WeChat can't take
 * it); without a mini program ID and path the next handler runs.
 */
public class ProgramHandler extends AbstractClickHandler {

    @Override
    public void handle(ClickHandlerChain chain) {
        AxNativeModel data = chain.getData();
        if (StringUtils.isEmpty(data.wechatAppId) || StringUtils.isEmpty(data.wechatAppPath)) {
            chain.process();
        } else {
            AdClickView.jumpToMiniProgram(chain.getContext(), data);
        }
    }
}
