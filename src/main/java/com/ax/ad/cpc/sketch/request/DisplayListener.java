package com.ax.ad.cpc.sketch.request;

/**
 * Progress of AxImageView.displayImage, called on the main thread.
 */
public interface DisplayListener {
    void onStarted();

    void onCompleted(ImageFrom imageFrom, String uriString);

    void onCanceled(CancelCause cancelCause);

    void onFailed(FailedCause failedCause);
}
