/*
 * Each displayImage call takes a new request id and captures the current listener as the pending
 * one. The worker's result is posted back and applied only while its id is still the latest.
 * Because a newer call first cancels the older pending listener, each request's listener hears
 * onStarted and then one of onCompleted, onFailed or onCanceled.
 */
package com.ax.ad.cpc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ax.ad.cpc.contract.CommonConstants;
import com.ax.ad.cpc.http.AXHttpUtil;
import com.ax.ad.cpc.sketch.OptionsType;
import com.ax.ad.cpc.sketch.request.CancelCause;
import com.ax.ad.cpc.sketch.request.DisplayListener;
import com.ax.ad.cpc.sketch.request.FailedCause;
import com.ax.ad.cpc.sketch.request.ImageFrom;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;

/**
 * An ImageView that downloads and decodes its image off the main thread. The listener set when
 * displayImage is called hears of that request on the main thread; a newer request cancels it.
 */
public class AxImageView extends ImageView {
    /**
     * Picked up by the next displayImage; changing it does not affect a request already running.
     */
    private DisplayListener displayListener;
    /**
     * Listener of the latest request still awaiting its result; null once that request has
     * finished or when it had no listener.
     */
    private DisplayListener pendingListener;
    /**
     * Incremented on every call; results that carry an older id are dropped.
     */
    private int requestId;

    public AxImageView(Context context) {
        super(context);
    }

    /**
     * Only GIF is named, and BitmapFactory shows a GIF's first frame, so no option changes the
     * decoding here.
     */
    public void setOptionsByName(OptionsType optionsType) {
    }

    public void setDisplayListener(DisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void displayImage(final String url) {
        final int id = ++requestId;
        // The old request is cancelled before the new one's onStarted, so a listener shared by
        // both hears onCanceled first.
        if (pendingListener != null) {
            pendingListener.onCanceled(CancelCause.BE_REPLACED);
        }
        final DisplayListener listener = displayListener;
        pendingListener = listener;
        if (listener != null) {
            listener.onStarted();
        }
        if (StringUtils.isEmpty(url)) {
            // An empty or null url clears the current image and fails at once with URI_INVALID,
            // without starting a thread.
            setImageDrawable(null);
            finish(id, null, FailedCause.URI_INVALID, url);
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = null;
            // The cause starts as DOWNLOAD_FAILED and becomes DECODE_FAILED once the bytes arrive.
            // An HTTP 404 thus reports DOWNLOAD_FAILED, and an HTML body that decodeByteArray
            // turns into null reports DECODE_FAILED.
            FailedCause cause = FailedCause.DOWNLOAD_FAILED;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                AXHttpUtil.request(url, out);
                bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
                cause = FailedCause.DECODE_FAILED;
            } catch (MalformedURLException e) {
                // A URL such as "abc" with no scheme is reported as URI_INVALID, not as a download
                // failure.
                cause = FailedCause.URI_INVALID;
            } catch (Exception e) {
                LogUtils.e(e);
            }
            final Bitmap result = bitmap;
            final FailedCause failedCause = cause;
            CommonConstants.MAIN_HANDLER.post(() -> {
                // A stale result never replaces a newer request's image, and a failed one leaves
                // the previous image in place.
                if (id == requestId && result != null) {
                    setImageBitmap(result);
                }
                finish(id, result, failedCause, url);
            });
        }).start();
    }

    private void finish(int id, Bitmap bitmap, FailedCause cause, String url) {
        // Stale results and requests made without a listener end here silently; clearing
        // pendingListener below means a later newer call will not cancel a request that has
        // already finished.
        if (id != requestId || pendingListener == null) {
            return;
        }
        DisplayListener listener = pendingListener;
        pendingListener = null;
        if (bitmap != null) {
            listener.onCompleted(ImageFrom.NETWORK, url);
        } else {
            listener.onFailed(cause);
        }
    }
}
