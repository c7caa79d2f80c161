/*
 * Carries out an ad click. If the model lists interactionType values, it builds a
 * ClickHandlerChain with handlers in that order. Otherwise it switches on landingPageType to open
 * the browser, try a deep link with a browser fallback, ask before downloading, or launch a WeChat
 * mini program. The static helpers share no state and take the context and the model directly. A
 * deep link that opens reports the deep trackers. A confirmed download passes downloadInfo to
 * AXDownloadManager.
 */
package com.ax.ad.cpc.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ax.ad.cpc.clickhandler.AbstractClickHandler;
import com.ax.ad.cpc.clickhandler.ClickHandlerChain;
import com.ax.ad.cpc.clickhandler.DeepHandler;
import com.ax.ad.cpc.clickhandler.DownLoadConfirmListener;
import com.ax.ad.cpc.clickhandler.DownLoadHandler;
import com.ax.ad.cpc.clickhandler.LandingPageHandler;
import com.ax.ad.cpc.clickhandler.ProgramHandler;
import com.ax.ad.cpc.http.AXDownloadManager;
import com.ax.ad.cpc.http.AXHttpUtil;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.model.ClickTouchBean;
import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.ad.cpc.splash.SplashAdActivity;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.StringUtils;
import com.ax.ad.cpc.util.UrlParseUtils;
import com.ax.ad.cpc.util.WebUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class AdClickView {

    /**
     * Null data throws at the first field read; AbstractAxView.parseShowType catches and logs it.
     */
    public static void judgeAdClick(AxNativeModel data, Context context) {
        // Any non-null array, even an empty one, takes the chain path instead of landingPageType.
        if (data.interactionType != null){
            //优先级点击
            clickPriority(data,context);
        }else{
            // For example, type 2 with no app able to handle the link falls back to
            // landingPageUrl, and unknown values such as 0 also open the landing page.
            switch (data.landingPageType){
                case 1: //落地页
                    WebUtil.openBrowser(data.landingPageUrl);
                    break;
                case 2: //deep点击
                    if(!openDeepLink(context, data)){
                        WebUtil.openBrowser(data.landingPageUrl);
                    }
                    break;
                case 3: //下载点击
                    // This listener ignores every outcome; the download itself starts inside
                    // downLoadApk's own dialog listener.
                    downLoadApk(context, data, new DownLoadConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                        @Override
                        public void onError() {
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
                case 4: //跳转小程序点击
                    jumpToMiniProgram(context,data);
                    break;
                default:
                    WebUtil.openBrowser(data.landingPageUrl);
                    break;
            }
        }
    }

    private static void clickPriority(AxNativeModel data, Context context) {
        // Context and data are set on the chain before the handler list, and process runs last.
        ClickHandlerChain clickHandlerChain = new ClickHandlerChain();
        clickHandlerChain.setContext(context);
        clickHandlerChain.setData(data);
        List<AbstractClickHandler> list = new ArrayList<>();
        // Handlers follow the array order, so {2, 1} tries DeepHandler before LandingPageHandler;
        // unknown values are skipped and duplicates add a second handler.
        for (int interactionType : data.interactionType) {
            switch (interactionType) {
                case 1:
                    list.add(new LandingPageHandler());
                    break;
                case 2:
                    list.add(new DeepHandler());
                    break;
                case 3:
                    list.add(new DownLoadHandler());
                    break;
                case 4:
                    list.add(new ProgramHandler());
                    break;
            }
        }
        clickHandlerChain.setHandlerList(list);
        clickHandlerChain.process();
    }


    /**
     * 广告上报
     */
    public static void reportUrl(List<String> urlList, ClickTouchBean bean) {
        // Same reporting loop as AbstractAxView.reportUrl, available to static callers here.
        for (int i = 0; i < urlList.size(); i++) {
            String reportUrl = urlList.get(i);
            if (bean != null) {
                reportUrl = UrlParseUtils.replaceClick(reportUrl, bean);
            }
            Log.d("示例广告上报",reportUrl);
            LogUtils.d(reportUrl);
            AXHttpUtil.requestWithoutEnc(reportUrl);
        }
    }




    /**
     * 跳转小程序
     */
    public static void jumpToMiniProgram(Context context, AxNativeModel data) {
        try {
            Log.d("WeChatCallbackHandler","jumpToMiniProgram");
            // Both the mini program id and path are required; if either is empty it returns
            // silently with no fallback.
            if (StringUtils.isEmpty(data.wechatAppPath) || StringUtils.isEmpty(data.wechatAppId)) {
                return;
            }
            Log.d("WeChatCallbackHandler","微信路径和id均不为空");
            //app id
            String appId = AxAdSdk.getWxAppId();
            if (StringUtils.isEmpty(appId)) {
                if (!StringUtils.isEmpty(data.landingPageUrl)) {
                    WebUtil.openBrowser(data.landingPageUrl);
                } else {
                    Log.d("WeChatCallbackHandler","微信异常");
                    Toast.makeText(context, "微信异常", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            Log.d("WeChatCallbackHandler","应用微信id不为空");
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            //小程序原始id
            req.userName = data.wechatAppId;
            //小程序页面路径
            req.path = data.wechatAppPath;
            //版本，固定为0
            req.miniprogramType = 0;

            // When sendReq reports failure, it falls back to the landing page, or a toast when
            // there is no landing URL.
            boolean isSendSuccess = api.sendReq(req);
            if (!isSendSuccess) {
                Log.d("WeChatCallbackHandler","吊起小程序未发送成功");
                if (!StringUtils.isEmpty(data.landingPageUrl)) {
                    WebUtil.openBrowser(data.landingPageUrl);
                } else {
                    Toast.makeText(context, "微信异常", Toast.LENGTH_SHORT).show();
                }
            }
            Log.d("WeChatCallbackHandler","吊起小程序发送成功");
        } catch (Exception e) {
            // Any exception from the WeChat SDK or the browser helper is logged and swallowed.
            LogUtils.e(e);
        }
    }

    /**
     * 是否存在应用
     */
    public static boolean isAppInstalledForDeepLink(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // Only default-category activities count: startActivity cannot reach the others.
        List<ResolveInfo> infoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity can take the intent.
        return !infoList.isEmpty();
    }

    public static boolean openDeepLink(Context context,AxNativeModel data){
        String deepUrl = "";
        if(data.deepInfo != null && !StringUtils.isEmpty(data.deepInfo.deepUrl)){
            deepUrl = data.deepInfo.deepUrl;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(deepUrl));
        // Checking first avoids the ActivityNotFoundException that startActivity throws when
        // nothing handles the intent.
        boolean isDeeplinkInstalled = isAppInstalledForDeepLink(context, intent);
        if (isDeeplinkInstalled) {
            // NEW_TASK lets a non-activity context start the activity, and with CLEAR_TASK any
            // existing task of the target is cleared first.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

            //上报deep链接广告
            reportUrl(data.deepInfo.deepTrackers, null);
            return true;
        }else{
            // False lets the caller fall back to the browser.
            return false;
        }
    }


    /**
     * 下载确认弹出框
     */
    public static void downLoadApk(Context context, AxNativeModel data, DownLoadConfirmListener downLoadConfirmListener) {
        // Without a model or download info, onError goes to the listener and no dialog appears.
        if (data == null || data.downloadInfo == null) {
            if (downLoadConfirmListener != null) {
                downLoadConfirmListener.onError();
            }
            return;
        }
        String appName = data.downloadInfo.appName;
        // An empty appName gives the generic word 应用; otherwise the name is inserted, for example
        // 是否开始下载X？ for an app named X.
        String content = "是否开始下载" + (StringUtils.isEmpty(appName) ? "应用" : appName) + "？";
        AxConfirmDialog confirmDialog = new AxConfirmDialog("下载", content);
        confirmDialog.setAxConfirmDialogListener(new AxConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // When the click came from SplashAdActivity, its onResume is called directly on
                // both confirm and cancel.
                if (context instanceof SplashAdActivity) {
                    ((SplashAdActivity) context).onResume();
                }

                if (downLoadConfirmListener != null) {
                    downLoadConfirmListener.onConfirm();
                }
                AXDownloadManager downloadManager = AXDownloadManager.getInstance();
                //下载地址为空时使用落地页地址
                if (StringUtils.isEmpty(data.downloadInfo.url)) {
                    // Writes back into the model, so later clicks see the landing URL as the
                    // download URL.
                    data.downloadInfo.url = data.landingPageUrl;
                }
                downloadManager.download(data.downloadInfo);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {
                if (context instanceof SplashAdActivity) {
                    ((SplashAdActivity) context).onResume();
                }

                if (downLoadConfirmListener != null) {
                    downLoadConfirmListener.onCancel();
                }
            }
        });

        // AxConfirmDialog.show uses the fragment manager for FragmentActivity contexts and a plain
        // AlertDialog otherwise.
        confirmDialog.show(context);
    }



}
