/*
 * Builds a banner ad view in code: a RelativeLayout holding the ad image, a close button at top
 * right and a logo at bottom left, sized from the slot's accepted dp size. Setting a non-null
 * listener runs showAd, which loads the first image and, once it has displayed, reports impression
 * URLs and calls onAdShow. A tap on the image reports click URLs with touch data, runs the click
 * action through parseShowType, then calls onAdClicked. The close button only calls onAdClose.
 * onViewDestroy releases the image and drops the listener.
 */
package com.ax.ad.cpc.view;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ax.ad.cpc.config.ADType;
import com.ax.ad.cpc.contract.ViewIDConstants;
import com.ax.ad.cpc.drawable.CommonIcons;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxBannerAd;
import com.ax.ad.cpc.sketch.OptionsType;
import com.ax.ad.cpc.sketch.request.CancelCause;
import com.ax.ad.cpc.sketch.request.DisplayListener;
import com.ax.ad.cpc.sketch.request.FailedCause;
import com.ax.ad.cpc.sketch.request.ImageFrom;
import com.ax.ad.cpc.util.Dips;
import com.ax.ad.cpc.util.ImageUtil;
import com.ax.ad.cpc.util.LogUtils;

public class BannerViewAbstract extends AbstractAxView implements AxBannerAd {
    /**
     * Logo size in dp, converted to pixels by Dips.asIntPixels.
     */
    private static final float CLOSE_CORNER_WIDTH = 50;
    private static final float CLOSE_CORNER_HEIGHT = 12.3F;
    private static final float CLOSE_BUTTON_SIZE = 25;

    private RelativeLayout content;

    private AxImageView adImage;

    private AdInteractionListener mAdInteractionListener;


    public BannerViewAbstract(Activity context, AdSlot mAdSlot, AxNativeModel model) {
        super(context, mAdSlot, model);
        // Built in the constructor so getBannerView returns the layout at once; an exception
        // partway is logged and leaves the layout partly built.
        addAllView();
    }

    private void addAllView() {
        try {
            // This params object goes to content and is then reused for adImage after
            // ALIGN_PARENT_BOTTOM is added; reSize later replaces content's params, so only
            // adImage keeps it.
            RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            content = new RelativeLayout(context);
            content.setLayoutParams(parentParams);
            // Being clickable, the layout consumes taps on its empty area instead of passing them
            // to views behind it.
            content.setClickable(true);
            content.setId(ViewIDConstants.ID_BANNER_CONTENT);

            adImage = new AxImageView(context);
            adImage.setId(ViewIDConstants.ID_BANNER_IMAGE);
            adImage.setAdjustViewBounds(true);
            adImage.setOptionsByName(OptionsType.GIF);
            adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            parentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Touch events arrive before the click, so the listener holds the touch data by the
            // time onClick reads getClickTouchBean.
            adImage.setOnTouchListener(mClickTouchListener);
            adImage.setOnClickListener(this);
            adImage.setLayoutParams(parentParams);
            content.addView(adImage);

            ImageView close = new ImageView(context);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(Dips.asIntPixels(CLOSE_BUTTON_SIZE), Dips.asIntPixels(CLOSE_BUTTON_SIZE));
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            close.setId(ViewIDConstants.ID_BANNER_CLOSE);
            viewCloseId = ViewIDConstants.ID_BANNER_CLOSE;
            // Margins are raw pixels, unlike the sizes, which are dp.
            closeParams.setMargins(0, 10, 10, 0);
            close.setLayoutParams(closeParams);
            close.setImageBitmap(CommonIcons.CLOSE.getBitmap());
            close.setOnClickListener(this);
            content.addView(close);

            ImageView logo = new ImageView(context);
            logo.setId(ViewIDConstants.ID_BANNER_LOGO);
            viewLogoId = ViewIDConstants.ID_BANNER_LOGO;
            RelativeLayout.LayoutParams marginParams = new RelativeLayout.LayoutParams(Dips.asIntPixels(CLOSE_CORNER_WIDTH), Dips.asIntPixels(CLOSE_CORNER_HEIGHT));
            marginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            marginParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            marginParams.setMargins(10, 0, 0, 10);
            logo.setLayoutParams(marginParams);
            logo.setImageBitmap(CommonIcons.CORNER.getBitmap());
            logo.setVisibility(View.VISIBLE);
            content.addView(logo);
            // Runs last so its fixed size replaces the MATCH_PARENT params set earlier.
            reSize(content, mAdSlot.getImgAcceptedWidth(), mAdSlot.getImgAcceptedHeight());
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    private void reSize(ViewGroup viewGroup, int widthDp, int heightDp) {
        // Uses the system display metrics; for example, 320 x 50 dp at density 3 becomes 960 x 150
        // pixels.
        DisplayMetrics newDisplayMetrics = Resources.getSystem().getDisplayMetrics();
        int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, newDisplayMetrics));
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, newDisplayMetrics));
        RelativeLayout.LayoutParams mContentViewParams = new RelativeLayout.LayoutParams(width, height);
        mContentViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mContentViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewGroup.setLayoutParams(mContentViewParams);
    }


    public void showAd() {
        // Without image info nothing loads and no impression is reported, but the fade-in still
        // runs.
        if (data != null && data.imgInfos != null && data.imgInfos.size() > 0) {
            adImage.setDisplayListener(new DisplayListener() {
                @Override
                public void onStarted() {

                }

                // Impressions are sent only after the image has finished displaying; a failed load
                // reports none and calls onLoadImgError instead.
                @Override
                public void onCompleted(ImageFrom imageFrom, String uriString) {
                    //上报展示链接
                    reportUrl(data.impUrls);
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.onAdShow(content, ADType.H5);
                    }
                }

                @Override
                public void onCanceled(CancelCause cancelCause) {

                }

                @Override
                public void onFailed(FailedCause failedCause) {
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.onLoadImgError(failedCause.toString());
                    }
                }
            });
            // Only the first image is shown.
            adImage.displayImage(data.imgInfos.get(0).url);
        }
        // A 500 ms fade from transparent to opaque.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);
        adImage.setVisibility(View.VISIBLE);
        adImage.startAnimation(fadeInAnimation);
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == ViewIDConstants.ID_BANNER_IMAGE) {

                // A missing model or click URL list stops the click before any report or action.
                if (data == null) {
                    LogUtils.e("BannerView data is empty");
                    return;
                }

                if (data.clickUrls == null) {
                    LogUtils.e("BannerView click url is empty");
                    return;
                }


                // Click URLs are reported before the click action and the listener call.
                reportUrl(data.clickUrls, mClickTouchListener.getClickTouchBean());
                parseShowType();

                if (mAdInteractionListener != null) {
                    mAdInteractionListener.onAdClicked(content, ADType.H5);
                }
            } else if (id == ViewIDConstants.ID_BANNER_CLOSE) {
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.onAdClose();
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    @Override
    public View getBannerView() {
        return content;
    }

    @Override
    public void setBannerListener(AdInteractionListener listener) {
        // A null listener is ignored. Each non-null call reloads the image and can report
        // impressions again.
        if (listener != null) {
            mAdInteractionListener = listener;
            showAd();
        }
    }

    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        // adImage is null if construction failed before it was created.
        if (adImage != null) {
            ImageUtil.releaseImageViewResource(adImage);
        }
        // Dropped so later image callbacks or clicks notify no one.
        mAdInteractionListener = null;
    }
}
