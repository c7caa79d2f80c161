package com.ax.ad.cpc.clickhandler;

import com.ax.ad.cpc.view.AxConfirmDialogListener;

/**
 * Told the outcome of the download confirm dialog; onError when the ad has no download info.
 */
public interface DownLoadConfirmListener extends AxConfirmDialogListener {
}
