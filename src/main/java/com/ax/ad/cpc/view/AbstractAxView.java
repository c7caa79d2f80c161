/*
 * Base for ad views. It holds the hosting activity, the slot, the ad model and a per-view touch
 * listener whose captured data subclasses pass into click reports, and it serves as the click
 * listener for their views. parseShowType hands the model to AdClickView.judgeAdClick to act on a
 * click. reportUrl fires each tracking URL through AXHttpUtil, rewriting it with touch data when
 * some is given.
 */
package com.ax.ad.cpc.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.ax.ad.cpc.http.AXHttpUtil;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.model.ClickTouchBean;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxTouchListener;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.UrlParseUtils;

import java.util.List;

public abstract class AbstractAxView implements View.OnClickListener {
    protected Activity context;

    protected AxNativeModel data;

    protected AdSlot mAdSlot;

    /**
     * Stays 0 until a subclass sets it to its close view's id; viewLogoId works the same way for
     * the logo.
     */
    protected int viewCloseId  = 0;

    protected int viewLogoId  = 0;

    protected volatile boolean isCloseContent = false;

    protected String TAG = getClass().getSimpleName();

    protected AxTouchListener mClickTouchListener;

    public AbstractAxView(Activity context, AdSlot mAdSlot, AxNativeModel model) {
        this.context = context;
        this.mAdSlot = mAdSlot;
        this.data = model;
        mClickTouchListener = new AxTouchListener();
    }

    protected void parseShowType() {
        try {
            AdClickView.judgeAdClick(data,context);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }



    /**
     * 广告上报
     */
    public static void reportUrl(List<String> urlList, ClickTouchBean bean) {
        // An empty list sends nothing; each URL becomes its own request.
        for (int i = 0; i < urlList.size(); i++) {
            String reportUrl = urlList.get(i);
            if (bean != null) {
                // Rewritten by UrlParseUtils.replaceClick only when touch data is given.
                reportUrl = UrlParseUtils.replaceClick(reportUrl, bean);
            }
            Log.d("示例广告上报",reportUrl);
            LogUtils.d(reportUrl);
            AXHttpUtil.requestWithoutEnc(reportUrl);
        }
    }

    public void reportUrl(List<String> urlList) {
        // A null bean sends the URLs unchanged.
        reportUrl(urlList, null);
    }

    public void onViewDestroy() {
    }
}
