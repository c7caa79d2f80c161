/*
 * Launch screen that makes the user pass the protocol dialog, then runtime permissions, then an
 * upgrade check, and finally a splash ad before the home screen opens. Until the user agrees,
 * onCreate shows ProtocolAndPrivacyDialog with this activity as its listener. After agreement,
 * judgePermission either continues at once or waits for the permission result, and both routes
 * meet in process. The upgrade response decides whether to stop for a forced update, switch ads
 * off, or go on to showSplashAd. isAdClickDeep is shared between the splash callbacks and
 * onResume: the dismiss callback opens home when the ad was not clicked, and onResume opens it
 * when it was.
 */
package com.zenrilor.li.module.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ax.ad.cpc.http.NoHttp;
import com.ax.ad.cpc.util.StringUtils;
import com.ax.mylibrary.AxTogetherManager;
import com.ax.mylibrary.core.helper.AdHelperSplash;
import com.ax.mylibrary.core.listener.SplashListener;
import com.azhon.appupdate.util.ApkUtil;
import com.zenrilor.li.R;
import com.zenrilor.li.api.CategoryListApi;
import com.zenrilor.li.application.InitSdk;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.induce.AppUpDate;
import com.zenrilor.li.induce.AppUpGradeDto;
import com.zenrilor.li.module.base.BaseActivity;
import com.zenrilor.li.module.base.SwipeBackActivity;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.storage.pref.PermissionPref;
import com.zenrilor.li.utils.MYUtils;
import com.zenrilor.li.utils.PermissionUtils;
import com.zenrilor.li.utils.UiNavigation;

/**
 * @describe app启动页
 */
@SwipeBackActivity.DisableSwipeBack
public class AppStartActivity extends BaseActivity implements ProtocolAndPrivacyDialog.OnProtocolAndPrivacyDialogClickListener {
    /**
     * Matched in onRequestPermissionsResult to pick out this screen's own request before
     * continuing.
     */
    public static final int PERMISSION_REQUEST_CODE = 1001;
    public static final int DEFAULT_TIME = 500;
    public static final int DEFAULT_WHAT = 0;
    public static final int ADDITIVE_TIME = 1000;
    public static final int ADDITIVE_WHAT = 1;
    private Handler handler;
    private ViewGroup mFrameLayoutSplashAd;//开屏广告容器

    //是否点击过开屏广告
    public boolean isAdClickDeep=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appstart);
        String vCode = "android by V" + MYUtils.getVersionName(this);
        TextView versionTxt = (TextView) this.findViewById(R.id.start_tv_version);
        versionTxt.setText(vCode);
        mFrameLayoutSplashAd = (ViewGroup) findViewById(R.id.splash_ad_container);
        // A stored agreement skips the dialog on later launches; otherwise nothing goes forward
        // until onAgree or onCancel.
        if (!PermissionPref.isAgreeProtocolPrivacy()) {
            ProtocolAndPrivacyDialog dialog = new ProtocolAndPrivacyDialog(this);
            dialog.setOnProtocolAndPrivacyDialogClickListener(this);
            dialog.show();
        } else {
            judgePermission();
        }

    }
    private void checkAppUpgrade() {
        CategoryListApi.appUpgrade(getPackageName(), new HttpDelegate<AppUpGradeDto>() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(AppUpGradeDto appUpGradeDto) {
                super.onRequestSuccess(appUpGradeDto);
                try {
                    // Missing data goes straight to the splash ad, and so do an exception anywhere
                    // below and a request error, so a failed check does not stop start-up.
                    if (appUpGradeDto == null || appUpGradeDto.getData() == null) {
                        showSplashAd();
                        return;
                    }
                    //强制版本更新
                    boolean isForceUpDate = AppUpDate.Companion.checkAppInfo(AppStartActivity.this, appUpGradeDto.getData());
                    // On a forced update this screen neither shows the splash ad nor opens home.
                    if (isForceUpDate) {
                        return;
                    }
                    String reviewData = appUpGradeDto.getData().getReviewData();
                    int versionCode = appUpGradeDto.getData().getVersionCode();
                    // Ads are stopped only when the server's reviewData is set, its versionCode
                    // equals the installed one, and reviewData contains "Common"; e.g. server
                    // version 12 against installed 11 leaves ads on.
                    if (!StringUtils.isEmpty(reviewData) && versionCode == ApkUtil.Companion.getVersionCode(AppStartActivity.this)) {
                        if (!StringUtils.isEmpty("Common") && reviewData.contains("Common")) {
                            //审核中停止广告
                            AxTogetherManager.Companion.stopAd();
                        }
                    }
                    showSplashAd();
                } catch (Exception e) {
                    showSplashAd();
                }
            }

            @Override
            public void onRequestError(BaseDTO codeMsg) {
                super.onRequestError(codeMsg);
                showSplashAd();
            }
        });
    }

    /**
     * A null list means nothing to ask, so the flow continues immediately; otherwise it continues
     * in onRequestPermissionsResult whatever the user grants.
     */
    private void judgePermission() {
        String[] permissions = PermissionUtils.getRequestPermissions();
        if (permissions == null) {
            process();
        } else {
            PermissionPref.saveRequestPermissionState();
            PermissionUtils.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //点击开屏广告返回后跳转到首页
        if (isAdClickDeep) {
            isAdClickDeep = false;
            UiNavigation.startHomeActivity(this);
            finish();
        }
    }
    private void process() {
        checkAppUpgrade();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public int preferredStatusBarStyle() {
        return 0;
    }

    @Override
    public int preferredStatusBarBackgroundColor() {
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            process();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        process();
    }

    /**
     * Declining the protocol closes the launch screen without opening anything else.
     */
    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onAgree() {
        // Runs before the agreement is saved and the SDKs are set up; when no permissions are
        // needed it starts the upgrade check at once.
        judgePermission();
        PermissionPref.saveAgreeProtocolPrivacyState();
        //同意政策之后再初始化三方SDK
        InitSdk.getInstance().initializeAllSdk();
    }

    private void showSplashAd() {
        // Sets the ad library's HTTP connect timeout to 5000 ms before the splash request.
        NoHttp.setDefaultConnectTimeout(5000);
        AdHelperSplash.INSTANCE.show(this, mFrameLayoutSplashAd, new SplashListener() {
            @Override
            public void onAdStartRequest(String adSource) {

            }

            @Override
            public void onAdLoaded(String adSource) {

            }

            @Override
            public void onAdFailed(String adSource, String errorMsg) {

            }

            @Override
            public void onAdExposure(String adSource) {

            }

            @Override
            public void onAdClicked(String adSource) {
                // Only records the click; navigation waits for onResume after the user returns
                // from the ad's target.
                isAdClickDeep=true;
            }

            @Override
            public void onAdDismissed(String adSource) {
                // After a click, onResume handles going home instead, so a dismissal here does
                // nothing.
                if (!isAdClickDeep) {
                    UiNavigation.startHomeActivity(AppStartActivity.this);
                    finish();
                }
            }

            @Override
            public void onAdFailedAll() {
                // When every ad source fails, home opens at once so start-up still completes.
                UiNavigation.startHomeActivity(AppStartActivity.this);
                finish();
            }
        });
    }
}
