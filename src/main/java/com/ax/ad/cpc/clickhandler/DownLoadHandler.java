package com.ax.ad.cpc.clickhandler;

import com.ax.ad.cpc.view.AdClickView;

/**
 * Asks to confirm, then downloads. Without download info the next handler runs; a cancel ends
 * the click.
 */
public class DownLoadHandler extends AbstractClickHandler {

    @Override
    public void handle(final ClickHandlerChain chain) {
        AdClickView.downLoadApk(chain.getContext(), chain.getData(), new DownLoadConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onError() {
                chain.process();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
