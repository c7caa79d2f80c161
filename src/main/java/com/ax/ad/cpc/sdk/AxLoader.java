/*
 * The three load methods share loadAd, which issues one GET and parses the answer on the main
 * thread. It then hands the first ad's model to a per-type callback that opens the splash
 * activity, builds the banner view or attaches the native view.
 */
package com.ax.ad.cpc.sdk;

import android.app.Activity;

import com.ax.ad.cpc.http.AXHttpUtil;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.splash.SplashAdActivity;
import com.ax.ad.cpc.view.BannerViewAbstract;
import com.ax.ad.cpc.view.NativeViewAbstract;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads ads from the host in AxAdConfig: GET {host}ad/get?type=splash|banner|native answers
 * {"code":0,"data":[ad,...]}; the first ad is built into its model and view. No ad, an error code
 * or a failed request reaches the listener's onError.
 */
public class AxLoader {
    /**
     * Passed to the model and views and used to launch SplashAdActivity; the loader keeps it for
     * its whole lifetime.
     */
    private final Activity activity;

    public AxLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * The ad is shown in SplashAdActivity, which hands its view to onSplashAdLoad.
     */
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener) {
        // The listener's onSplashAdLoad comes later, from SplashAdActivity, not from this
        // callback.
        loadAd("splash", listener, model -> SplashAdActivity.openMe(activity, adSlot, model, listener));
    }

    public void loadBannerAd(final AdSlot adSlot, final BannerAdListener listener) {
        loadAd("banner", listener, model -> listener.onBannerAdLoad(new BannerViewAbstract(activity, adSlot, model)));
    }

    public void loadNativeAd(final AdSlot adSlot, final NativeAdListener listener) {
        loadAd("native", listener, model -> {
            // The view is attached before the listener sees the model, so the host can use it at
            // once.
            model.setAbstractAxView(new NativeViewAbstract(activity, adSlot, model));
            listener.onNativeAdLoad(model);
        });
    }

    private void loadAd(String type, final LoadListener listener, final ModelCallback callback) {
        AXHttpUtil.get(AxAdConfig.getInstance().getHost() + "ad/get?type=" + type, new AXHttpUtil.Callback() {
            @Override
            public void onSuccess(String body) {
                AxNativeModel model;
                try {
                    JSONObject json = new JSONObject(body);
                    JSONArray ads = json.optJSONArray("data");
                    // A missing code reads as -1 and counts as an error; {"code":0,"data":[]} also
                    // ends in onError with "no ad: …".
                    if (json.optInt("code", -1) != 0 || ads == null || ads.length() == 0) {
                        listener.onError("no ad: " + body);
                        return;
                    }
                    // Ads after the first are ignored. If the first element is not an object, the
                    // exception reaches onError below.
                    model = new AxNativeModel(ads.getJSONObject(0), activity);
                } catch (Exception e) {
                    listener.onError(String.valueOf(e));
                    return;
                }
                // Runs outside the try, so exceptions thrown while building views or inside the
                // host's listener are not turned into onError.
                callback.onModel(model);
            }

            @Override
            public void onFailure(Exception e) {
                // Connection failures and HTTP status ≥ 400 arrive here as the exception's text.
                listener.onError(String.valueOf(e));
            }
        });
    }

    private interface ModelCallback {
        void onModel(AxNativeModel model);
    }

    public interface LoadListener {
        void onError(String msg);
    }

    public interface SplashAdListener extends LoadListener {
        void onSplashAdLoad(AxSplashAd splashAd);
    }

    public interface BannerAdListener extends LoadListener {
        void onBannerAdLoad(AxBannerAd bannerAd);
    }

    public interface NativeAdListener extends LoadListener {
        void onNativeAdLoad(AxNativeModel model);
    }
}
