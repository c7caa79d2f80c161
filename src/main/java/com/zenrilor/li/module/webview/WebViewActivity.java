/*
 * Shows a web page in a fragment under a configurable header, and routes the fragment's page
 * events back into the header and progress bar. The URL comes from a deep link's url query
 * parameter or from an intent extra. The header's title, close button and right button are then
 * set by the page title, the page URL and JavaScript results that come back through onJsResult.
 * Each script request carries a command tag so its result can be matched. Unless the isLoadAd
 * extra is true, a banner ad shows at once and an interstitial is requested after a delay through
 * a handler that onDestroy clears.
 */
package com.zenrilor.li.module.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ax.mylibrary.core.helper.AdHelperBanner;
import com.ax.mylibrary.core.helper.AdHelperInter;
import com.ax.mylibrary.core.listener.BannerListener;
import com.ax.mylibrary.core.listener.InterListener;
import com.zenrilor.li.R;
import com.zenrilor.li.module.base.BaseActivity;
import com.zenrilor.li.module.base.SwipeBackActivity;
import com.zenrilor.li.utils.UiNavigation;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.CommonHeader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@SwipeBackActivity.DisableSwipeBack
public class WebViewActivity extends BaseActivity
        implements View.OnClickListener, WebViewFragment.WebViewActionListener {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_PTR_ENABLE = "isPtrEnabled";
    public static final String EXTRA_SHOW_HEADER = "isShowHeader";
    public static final String EXTRA_KEYCODE_BACK_ENABLE = "isBackKeyCodeEnable";
    private CommonHeader mHeader;

    private TextView mTitleTextView;
    private ImageView mTitleImageView;
    private TextView mRightButtonView;
    private ImageView mCloseView;

    private ProgressBar mProgressBar;
    private WebViewFragment mWebFragment;
    /**
     * When true, both ads are skipped; it is read from EXTRA_ISLOADAD and defaults to false.
     */
    private boolean isLoadAd;

    //<editor-fold desc="Js Bridge Command">
    private interface JsBridgeCommand {
        /**
         * These tags are passed with each script evaluation and return as the type argument of
         * onJsResult, which switches on them.
         */
        String ShareWebPage = "share_web_page";
        String GetNavigationBarInfo = "get_navigation_bar_info";
        String ShowShareButton = "show_share_button";
    }
    //</editor-fold>

    private boolean isBackKeyCodeEnable = true;
    private boolean isPtrEnabled = false;
    /**
     * This is the fixed title from the intent; while it is empty, titles from the page fill the
     * header instead.
     */
    private String mTitleText;
    /**
     * It is set from the page's rightButton JSON and opened when the right button shows a text
     * label.
     */
    private String mRightButtonUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        String url = null;
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A deep link carries the target page in its url query parameter, while an explicit launch
        // uses the EXTRA_URL extra instead.
        if (null != data) {
            url = data.getQueryParameter("url");
        } else {
            url = getIntent().getStringExtra(EXTRA_URL);
        }
        // With no URL there is nothing to load, so the activity closes before the fragment, header
        // or ads are set up.
        if (TextUtils.isEmpty(url)) {
            this.finish();
            return;
        }
        isLoadAd = getIntent().getBooleanExtra(EXTRA_ISLOADAD,false);
        mRelativeLayoutBannerAd = (RelativeLayout)findViewById(R.id.BannerAdContainer);
        mWebFragment = WebViewFragment.newInstance(url);
        mWebFragment.setActionListener(this);

        this.isBackKeyCodeEnable = getIntent().getBooleanExtra(EXTRA_KEYCODE_BACK_ENABLE, true);
        this.isPtrEnabled = getIntent().getBooleanExtra(EXTRA_PTR_ENABLE, false);
        // The flag is copied into the fragment before the fragment is added, so it is in place
        // when the fragment first runs.
        mWebFragment.isPtrEnabled = isPtrEnabled;
        // This must run before setTitleViewText, which needs the mTitleTextView assigned here.
        initCommonHeader();
        mTitleText = getIntent().getStringExtra(EXTRA_TITLE);
        setTitleViewText(mTitleText);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, mWebFragment)
                .commitAllowingStateLoss();
        boolean show = getIntent().getBooleanExtra(EXTRA_SHOW_HEADER, true);
        mHeader.setVisibility(show ? View.VISIBLE : View.GONE);
        if(!isLoadAd){
            showBannerAd();
            // 延时请求插屏广告
            Message message = new Message();
            message.what = REQUEST_INTER_AD;
            // After 7000 ms, which is seven seconds after creation, the handler calls showInterAd,
            // unless onDestroy removes the message first.
            mHandler.sendMessageDelayed(message,7000);
        }

    }

    private RelativeLayout mRelativeLayoutBannerAd;//广告容器
    public static final int REQUEST_INTER_AD = 200;
    public static final String EXTRA_ISLOADAD = "isLoadAd";
    private AdHelperInter adHelperInter;
    /**
     * The handler takes the looper of the thread that builds the activity, so showInterAd runs on
     * that thread. Only REQUEST_INTER_AD is handled.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case REQUEST_INTER_AD:
                    showInterAd();
                    break;
            }
        }
    };

    private void initCommonHeader() {
        mHeader = (CommonHeader) findViewById(R.id.commonHeader);
        mHeader.getLeftButton().setOnClickListener(this);
        // The close view has no id, so its clicks fall to the default branch of onClick and finish
        // the activity. It stays hidden until the first back step inside the page.
        mCloseView = new ImageView(this);
        mCloseView.setImageResource(R.drawable.webview_title_close);
        mCloseView.setOnClickListener(this);
        mCloseView.setVisibility(View.GONE);
        mHeader.getLeftContainer().addView(mCloseView);
        // When back is disabled, the back button and close view are both hidden, to match
        // onBackPressed ignoring the key.
        if (!isBackKeyCodeEnable) {
            mHeader.getLeftContainer().setVisibility(View.GONE);
        }
        mRightButtonView = mHeader.getRightButton();
        mRightButtonView.setOnClickListener(this);
        mRightButtonView.setVisibility(View.GONE);
        mTitleTextView = mHeader.getTitleTextView();
        mTitleImageView = new ImageView(this);
        mHeader.getCenterContainer().addView(mTitleImageView);
    }

    private void setRightButtonText(String text) {
        mRightButtonView.setText(text);
        // Clearing the background removes any share icon. The non-empty text is what makes onClick
        // open mRightButtonUrl instead of sharing.
        mRightButtonView.setBackgroundResource(0);
        mRightButtonView.setVisibility(View.VISIBLE);
    }

    private void setRightButtonIcon(int res) {
        // With the text cleared, onClick treats the button as the share action. Resource 0 hides
        // the button.
        mRightButtonView.setText(null);
        mRightButtonView.setBackgroundResource(res);
        mRightButtonView.setVisibility(res != 0 ? View.VISIBLE : View.GONE);
    }

    private void setTitleViewText(String text) {
        mTitleTextView.setText(text);
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleImageView.setVisibility(View.GONE);
    }

    private void setTitleViewImage(String imageUrl) {
        mTitleTextView.setVisibility(View.GONE);
        mTitleImageView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(imageUrl, new ImageLoader.ImagePreloadListener() {
            @Override
            public void onLoadingSuccess(Bitmap bm) {
                // The bitmap is marked as 320 dpi, so it is scaled to the screen's density. For
                // example, a 100 px wide image draws 150 px wide on a 480 dpi screen.
                if (bm.getDensity() != DisplayMetrics.DENSITY_XHIGH) {
                    bm.setDensity(DisplayMetrics.DENSITY_XHIGH);//拉伸显示
                }
                mTitleImageView.setImageBitmap(bm);
            }

            @Override
            public void onLoadingFailed() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!isBackKeyCodeEnable) {
            return;
        }
        // After an in-page back step, the close view appears so the user can leave the activity in
        // one tap.
        if (mWebFragment.canGoBack()) {
            mWebFragment.goBack();
            mCloseView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    private void showShareButtonByUrl(String url) {
        try {
            // For example, ?miaShare=%20show decodes and trims to "show" and gets the share icon.
            // Any other value, a missing parameter or a parse exception hides the button.
            String isShare = Uri.parse(url).getQueryParameter("miaShare");
            setRightButtonIcon("show".equals(isShare != null ? isShare.trim() : null)
                    ? R.drawable.btn_title_bar_share : 0);
        } catch (Exception e) {
            setRightButtonIcon(0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_btn:
                onBackPressed();
                break;
            case R.id.header_right_btn:
                // Text is present only after customizeTitleBar has set a label. Icon mode clears
                // the text, so an empty label means share.
                if (!TextUtils.isEmpty(mRightButtonView.getText())) {
                    UiNavigation.startActivityWithUri(this, mRightButtonUrl);
                } else {
                    onShareClick();
                }
                break;
            default:
                finish();
        }
    }

    private void onShareClick() {
        // The script yields the page's share info as a JSON string, or null when the page has no
        // getMiaShareInfo function.
        String jsCode = "typeof getMiaShareInfo == 'function' ? JSON.stringify(getMiaShareInfo())" +
                " : null";
        mWebFragment.evaluateJsWithPrompt(JsBridgeCommand.ShareWebPage, jsCode);
    }

    @Override
    public void onPageStarted(String url) {
        // Each new page resets the right button from its own URL, which drops any label or icon
        // left by the previous page.
        showShareButtonByUrl(url);
    }

    @Override
    public void onPageFinished(String url) {
        // The fallback is a single space, which fails JSON parsing in customizeTitleBar and leaves
        // the header unchanged.
        String jsCode = "typeof getMiaWebViewNavigationBarInfo == 'function' ? " +
                "JSON.stringify(getMiaWebViewNavigationBarInfo()) : ' '";
        mWebFragment.evaluateJsWithPrompt(JsBridgeCommand.GetNavigationBarInfo, jsCode);
        // The page title is used only when the intent gave no title.
        if (TextUtils.isEmpty(mTitleText)) {
            setTitleViewText(mWebFragment.getTitle());
        }
    }

    @Override
    public void onPageChanged(String url) {
    }

    @Override
    public void onJsResult(String type, String params) {
        if (type == null)
            return;
        // A type of null or an unknown tag is ignored.
        switch (type) {
            case JsBridgeCommand.GetNavigationBarInfo:
                customizeTitleBar(params);
                break;
            case JsBridgeCommand.ShareWebPage:
                mHeader.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                break;
            case JsBridgeCommand.ShowShareButton:
                // Only the exact string "true" shows the icon; other values leave the button as it
                // is.
                if ("true".equals(params)) {
                    setRightButtonIcon(R.drawable.btn_title_bar_share);
                }
                break;
        }
    }

    private void customizeTitleBar(String params) {
        try {
            // The expected shape is
            // {"titleImage":"...","rightButton":{"label":"...","url":"..."}}. Each part is
            // optional, and any parse error is swallowed.
            JSONObject info = new JSONObject(params);
            String titleImage = info.optString("titleImage");
            if (!TextUtils.isEmpty(titleImage)) {
                setTitleViewImage(titleImage);
            }
            JSONObject rightBtn = info.optJSONObject("rightButton");
            if (rightBtn != null) {
                String title = rightBtn.optString("label");
                // optString gives "" for a missing key. An empty label still makes the button
                // visible, but with no text, so clicking it shares.
                mRightButtonUrl = rightBtn.optString("url");
                setRightButtonText(title);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReceivedTitle(String url, String title) {
        // Titles received from the page replace the header text only when no title came from the
        // intent.
        if (TextUtils.isEmpty(mTitleText))
            mTitleTextView.setText(title);
    }

    @Override
    public void onProgressChanged(int newProgress) {
        mProgressBar.setProgress(newProgress);
        // A value of 100 hides the bar, and any lower value, such as 99, shows it.
        mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCloseWindow() {
        finish();
    }

    @Override
    protected boolean allowMultiTouch() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops the delayed interstitial request from firing after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void showBannerAd(){
        // The container is shown when the banner loads or is exposed. It is hidden when the banner
        // is clicked or closed, or when every attempt fails.
        AdHelperBanner.INSTANCE.show(this, mRelativeLayoutBannerAd, new BannerListener() {
            @Override
            public void onAdLoaded(String s) {
                mRelativeLayoutBannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdStartRequest(String s) {

            }

            @Override
            public void onAdClicked(String s) {
                mRelativeLayoutBannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdExpose(String s) {
                if (null != mRelativeLayoutBannerAd){
                    mRelativeLayoutBannerAd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdClose(String s) {
                mRelativeLayoutBannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailed(String s, String s1) {

            }

            @Override
            public void onAdFailedAll() {
                if (null != mRelativeLayoutBannerAd){
                    mRelativeLayoutBannerAd.setVisibility(View.GONE);
                }
            }
        });
    }

    // 请求插屏广告
    private void showInterAd(){
        // A new helper is built on each call. Its listener ignores every event, and the request
        // begins with load.
        adHelperInter = new AdHelperInter(this, new InterListener() {
            @Override
            public void onAdLoaded(String s) {

            }

            @Override
            public void onAdStartRequest(String s) {

            }

            @Override
            public void onAdClicked(String s) {

            }

            @Override
            public void onAdExpose(String s) {

            }

            @Override
            public void onAdClose(String s) {

            }

            @Override
            public void onAdFailed(String s, String s1) {

            }

            @Override
            public void onAdFailedAll() {

            }
        });
        adHelperInter.load();
    }
}
