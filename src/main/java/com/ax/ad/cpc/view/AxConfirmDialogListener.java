/*
 * Callbacks for the download dialog's confirm and cancel choices, plus an error hook.
 */
package com.ax.ad.cpc.view;

public interface AxConfirmDialogListener {
    void onConfirm();

    void onError();

    void onCancel();
}
