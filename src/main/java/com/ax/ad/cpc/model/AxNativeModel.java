/*
 * Turns one ad entry from a JSON object into public fields, then wires a host ViewGroup to report
 * the ad's events. The first time that view is attached to a window, the impression URLs are
 * reported and the listener hears onAdShow. Each click stores the captured touch data, reports the
 * click URLs at most once per two minutes, and hands the model to AdClickView.judgeAdClick.
 * setAbstractAxView must be given a NativeViewAbstract before setAdEventListener runs; otherwise
 * no listeners are installed and getView returns null.
 */
package com.ax.ad.cpc.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ax.ad.cpc.sdk.AxNativeAd;
import com.ax.ad.cpc.sdk.AxTouchListener;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.WebUtil;
import com.ax.ad.cpc.view.AbstractAxView;
import com.ax.ad.cpc.view.AdClickView;
import com.ax.ad.cpc.view.NativeViewAbstract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AxNativeModel implements Serializable {
    public String adType;//广告类型
    public String adTitle;//广告主标题
    public String adDesc;//广告主描述
    public int landingPageType;//落地页类型
    public int[] interactionType;//交互类型
    public String landingPageUrl;//落地页地址
    public List<String> clickUrls;//点击上报地址
    public List<String> impUrls;//曝光上报地址
    public DeepBean deepInfo;//深度链接信息
    public List<ImgBean> imgInfos;//图片信息
    public VideoBean videoInfo;//视频信息
    public DownloadBean downloadInfo;//下载信息
    public String icon;//icon图标
    public String wechatAppId;//微信小程序原始ID
    public String wechatAppPath;//微信小程序原始ID对应的path
    private ClickTouchBean mClickTouchBean;//点击触摸数据
    public long lastClickTime;//上一次点击的时间（屏蔽无效点击）

    private AbstractAxView mAbstractAxView;
    private Activity mActivity;

    /**
     * The activity stored here is what clickAd later passes to AdClickView.judgeAdClick; the
     * no-argument constructor leaves it null.
     */
    public AxNativeModel(JSONObject data, Activity activity) throws JSONException {
        parseBean(data);
        this.mActivity = activity;
    }
    public AxNativeModel() {
    }

    private void parseBean(JSONObject data) throws JSONException {
        adType = data.optString("ad_type", "");
        adTitle = data.optString("title", "");
        adDesc = data.optString("desc", "");
        // optInt gives 0 when "target_type" is missing or not numeric.
        landingPageType = data.optInt("target_type");
        JSONArray interactionObj = data.optJSONArray("interaction_type");
        // When "interaction_type" is absent, interactionType stays null; entries that are not
        // numbers are stored as 0.
        if (interactionObj != null) {
            interactionType = new int[interactionObj.length()];
            for (int i = 0; i < interactionObj.length(); i++) {
                interactionType[i] = interactionObj.optInt(i);
            }
        }
        landingPageUrl = data.optString("target_url", "");
        icon = data.optString("icon", "");
        wechatAppId = data.optString("wechatapp_id", "");
        wechatAppPath = data.optString("wechatapp_path", "");
        // After parsing, both tracker lists are non-null, and empty when the key is missing.
        clickUrls = jsonArrayConvertList(data.optJSONArray("click_trackers"));
        impUrls = jsonArrayConvertList(data.optJSONArray("imp_trackers"));
        JSONArray imgsObj = data.optJSONArray("imgs");
        JSONObject deepObj = data.optJSONObject("deep");
        // The nested objects are passed on even when null, so deepInfo, videoInfo and downloadInfo
        // are always built.
        deepInfo = new DeepBean(deepObj);
        imgInfos = new ArrayList<>();
        if (imgsObj != null && imgsObj.length() > 0) {
            for (int i = 0; i < imgsObj.length(); i++) {
                // Entries that are not objects yield null here but still produce an ImgBean, so
                // imgInfos has one entry per array element.
                JSONObject imgData = imgsObj.optJSONObject(i);
                ImgBean imgBean = new ImgBean(imgData);
                imgInfos.add(imgBean);
            }
        }
        JSONObject videoObj = data.optJSONObject("video");
        videoInfo = new VideoBean(videoObj);
        JSONObject downloadObj = data.optJSONObject("download");
        downloadInfo = new DownloadBean(downloadObj);
    }

    /**
     * Builds a new list each call and returns it empty for a null or empty array.
     */
    public List<String> jsonArrayConvertList(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.optString(i));
            }
        }
        return list;
    }

    public void setAbstractAxView(AbstractAxView abstractAxView) {
        mAbstractAxView = abstractAxView;
    }

    public AbstractAxView getAbstractAxView() {
        return mAbstractAxView;
    }

    /**
     * Installs both the impression and the click handling only when the stored view is a
     * NativeViewAbstract; otherwise the call does nothing.
     */
    public void setAdEventListener(final ViewGroup view, final AxNativeAd.AdInteractionListener mAdInteractionListener) {
        if (null != mAbstractAxView && mAbstractAxView instanceof NativeViewAbstract) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {//曝光
                    // Counted once: a later reattach, e.g. in a scrolling list, is no new show.
                    v.removeOnAttachStateChangeListener(this);
                    // URLs are reported before the listener is told, so the show is recorded even
                    // if onAdShow throws.
                    WebUtil.reportUrl(impUrls);
                    mAdInteractionListener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
            // The touch listener records the touch that leads to the click, so onClick can read it
            // through getClickTouchBean.
            final AxTouchListener mClickTouchListener = new AxTouchListener();
            view.setOnTouchListener(mClickTouchListener);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击
                    // Replaced on every click, so the reported touch data is always that of the
                    // latest click.
                    mClickTouchBean = mClickTouchListener.getClickTouchBean();
                    clickAd();
                    mAdInteractionListener.onAdClicked();
                }
            });
        }
    }

    public View getView() {
        if (null != mAbstractAxView && mAbstractAxView instanceof NativeViewAbstract) {
            return ((NativeViewAbstract) mAbstractAxView).getView();
        }
        return null;
    }

    private void clickAd() {
        // After parseBean the list is never null, so this return only applies to a model built
        // with the no-argument constructor.
        if (clickUrls == null) {
            LogUtils.d("click url is empty");
            return;
        }
        // With no recorded touch, an empty ClickTouchBean is reported instead.
        if (mClickTouchBean == null) {
            mClickTouchBean = new ClickTouchBean();
        }
        long nowTimeMillis = System.currentTimeMillis();
        // Window of 120000 ms; lastClickTime starts at 0, so the first click always reports. A
        // second click 60 s later sends no click URLs.
        if (nowTimeMillis - lastClickTime >= 2 * 60 * 1000) {
            lastClickTime = nowTimeMillis;
            AbstractAxView.reportUrl(clickUrls, mClickTouchBean);
        }
        // Runs on every click, whether or not the click URLs were reported.
        AdClickView.judgeAdClick(this, mActivity);
    }

    @Override
    public String toString() {
        return "ADBean{" +
                "adType='" + adType + '\'' +
                ", adTitle='" + adTitle + '\'' +
                ", adDesc='" + adDesc + '\'' +
                ", interactionType=" + interactionType +
                ", landingPageUrl='" + landingPageUrl + '\'' +
                ", clickUrls=" + clickUrls +
                ", impUrls=" + impUrls +
                ", deepInfo=" + deepInfo +
                ", imgInfos=" + imgInfos +
                ", videoInfo=" + videoInfo +
                ", downloadInfo=" + downloadInfo +
                ", icon='" + icon + '\'' +
                '}';
    }
}
