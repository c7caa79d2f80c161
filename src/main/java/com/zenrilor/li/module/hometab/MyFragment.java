/*
 * Settings screen that shows the app version and the current cache size and routes taps on its
 * rows to their actions. findViews looks up the rows and registers the title's listener,
 * setListeners registers the rest, and process fills in the version and cache labels. Every tap
 * lands in onClick, which switches on the view id to clear the cache, open FeedBackActivity, show
 * a version dialog, or open one of two agreement pages in a web view.
 */
package com.zenrilor.li.module.hometab;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilor.li.R;
import com.zenrilor.li.module.base.BaseFragment;
import com.zenrilor.li.uiwidget.MYAlertDialog;
import com.zenrilor.li.utils.ClickHandler;
import com.zenrilor.li.utils.DataCleanManager;
import com.zenrilor.li.utils.MYUtils;
import com.zenrilor.li.utils.StatusBarCompat;
import com.zenrilor.li.utils.UiNavigation;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mClearCache;
    private TextView mCurrentCacheSize;
    /**
     * Text from DataCleanManager.getTotalCacheSize, read once in process.
     */
    private String mTotalCacheSize;
    private LinearLayout mSettingOpinion;
    private LinearLayout mSettingShare;
    private LinearLayout mVersionCheck;
    private TextView mCurrentVersionName;
    private LinearLayout mSettingByme;
    private LinearLayout mLlPrivatePolicy;

    @Override
    public void findViews(View rootView) {
        mClearCache = rootView.findViewById(R.id.clear_cache);
        mCurrentCacheSize = rootView.findViewById(R.id.current_cache);
        mSettingOpinion = rootView.findViewById(R.id.setting_opinion);
        mSettingShare = rootView.findViewById(R.id.setting_share);
        mVersionCheck = rootView.findViewById(R.id.version_check);
        mCurrentVersionName = rootView.findViewById(R.id.version_name);
        mSettingByme = rootView.findViewById(R.id.setting_byme);
        mLlPrivatePolicy = rootView.findViewById(R.id.private_policy);

        View settingTitle = rootView.findViewById(R.id.tv_setting_title);
        settingTitle.setOnClickListener(this);
    }

    @Override
    public void setListeners() {
        mClearCache.setOnClickListener(this);
        mSettingOpinion.setOnClickListener(this);
        mSettingShare.setOnClickListener(this);
        mVersionCheck.setOnClickListener(this);
        mSettingByme.setOnClickListener(this);
        mLlPrivatePolicy.setOnClickListener(this);
    }

    @Override
    public void process() {
        // The label is the version name with a V in front, e.g. a version name of 1.2.0 is shown
        // as V1.2.0.
        String currentVersionName = "V" + MYUtils.getVersionName(getContext());
        mCurrentVersionName.setText(currentVersionName);
        mTotalCacheSize = DataCleanManager.getTotalCacheSize(getActivity());
        // When the size comes back null, the label keeps whatever text the layout gave it.
        if (mTotalCacheSize != null) {
            mCurrentCacheSize.setText(mTotalCacheSize);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume rather than once in process, so the style is set again each time
        // this screen comes back to the front.
        StatusBarCompat.setStatusBarStyle(getActivity().getWindow(), 3);
    }

    @Override
    public int getContentLayout() {
        return R.layout.my_fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_title:
                ClickHandler.INSTANCE.handleClick(getContext());
                break;
            case R.id.clear_cache:
                // The cache is cleared before the dialog is built, so the dialog only confirms;
                // its button sets the label to 0 KB without measuring the cache again.
                DataCleanManager.clearAllCache(getActivity());
                final MYAlertDialog dialog = new MYAlertDialog(getContext(), getResources()
                        .getString(R.string.clear_tip));
                dialog.setMessage(getResources().getString(R.string.clear_success));
                dialog.setPositiveButton("清除缓存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        mCurrentCacheSize.setText("0 KB");
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.setting_share:
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
            case R.id.version_check:
                // No version lookup is made here: the dialog shows the
                // is_already_the_latest_version text under the clear_tip title, and its button
                // only dismisses it.
                final MYAlertDialog versionDialog = new MYAlertDialog(getContext(), getResources()
                        .getString(R.string.clear_tip));
                versionDialog.setMessage(getResources().getString(R.string.is_already_the_latest_version));
                versionDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        versionDialog.dismiss();
                    }
                });
                versionDialog.show();
                break;
            case R.id.setting_byme:
                // Each agreement row opens a fixed page in the in-app web view, with the screen
                // title passed as the last argument.
                UiNavigation.startWebViewActivity(getContext(), "http://static.example/app/app_agreement/user_server_agreement.html", true, "服务协议");
                break;
            case R.id.private_policy:
                UiNavigation.startWebViewActivity(getContext(), "http://static.example/app/app_agreement/private_agreement.html", true, "隐私政策");
                break;
            default:
                break;
        }
    }
}
