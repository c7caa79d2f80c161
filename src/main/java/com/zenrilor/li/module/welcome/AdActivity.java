/*
 * Shows a launch advertisement received through the starting Intent, then moves on to the home
 * screen once a three-second countdown runs out. onCreate reads the ad, wires the clicks and
 * starts the first timer. onPause adds the time spent so far to mElapsedTime, and onResume starts
 * a fresh timer for whatever remains, so the countdown carries on after the user leaves the screen
 * and returns. The user can leave early by tapping the countdown to skip or tapping the image to
 * open the ad. With no ad data, the first resume goes straight home.
 */
package com.zenrilor.li.module.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrilor.li.R;
import com.zenrilor.li.model.AdPagesModel;
import com.zenrilor.li.module.base.BaseActivity;
import com.zenrilor.li.module.base.SwipeBackActivity;
import com.zenrilor.li.utils.UiNavigation;

/**
 * @describe 启动广告界面
 */
@SwipeBackActivity.DisableSwipeBack
public class AdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Total time the ad stays up; each new timer runs for this minus mElapsedTime, e.g. 3000 -
     * 1200 = 1800 ms after a pause at 1.2 s.
     */
    private static final long DEFAULT_DELAY_MILLIS = 3000;
    private static final int COUNT_DOWN_INTERVAL = 100;// 毫秒
    private LinearLayout mCountdownContainer;
    private TextView mCountdownTextView;
    private ImageView mImageView;
    private View mImageContainer;
    private AdPagesModel mAdData;
    private ADCountDownTimer mTimer;// 计时器
    /**
     * Set each time a timer is created, so onPause can add the time since then to mElapsedTime.
     */
    private long mStartTime;// 记录开始时间
    private long mElapsedTime;// 当前已经经过的时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        getData();
        findViews(this);
        setListener();
        // Without ad data no timer is created and no image is loaded; onResume then sends the user
        // home.
        if (mAdData != null) {
            createTimer(DEFAULT_DELAY_MILLIS);
            if (!TextUtils.isEmpty(mAdData.imageUrl)) {
                mImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(mAdData.imageUrl).into(mImageView);
            }
        }
    }

    private void getData() {
        mAdData = (AdPagesModel) getIntent().getSerializableExtra("data");
    }

    private void setListener() {
        mImageView.setOnClickListener(this);
        mCountdownContainer.setOnClickListener(this);
    }

    private void findViews(Activity activity) {

        ImageView miaLogoImageView = (ImageView) findViewById(R.id.mia_logo);
        mImageView = (ImageView) activity.findViewById(R.id.ad_imageviw);
        mCountdownTextView = (TextView) findViewById(R.id.countdownTextView);
        mCountdownContainer = (LinearLayout) findViewById(R.id.countdownContainer);
        mImageContainer = findViewById(R.id.image_container);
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
    public void onClick(View v) {
        // Only these two views get this listener in setListener; the image opens the ad and the
        // countdown acts as a skip button.
        switch (v.getId()) {
            case R.id.ad_imageviw:
                openUrl();
                break;
            case R.id.countdownContainer:
                mTimer.cancel();
                goHome();
                break;
        }
    }

    /**
     * The timer is cancelled first so its onFinish cannot start home a second time; home is opened
     * whether or not the ad carries a downloadUrl.
     */
    private void openUrl() {
        mTimer.cancel();
        UiNavigation.startHomeActivity(this);
        if (mAdData != null && !TextUtils.isEmpty(mAdData.downloadUrl)) {
            UiNavigation.startActivityWithUri(this, mAdData.downloadUrl);
        }
        finish();
    }

    /**
     * With Back doing nothing, the ad can only be left by the timer, the skip control or the
     * image.
     */
    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The timer was cancelled just above, so no tick or finish fires while away; only the time
        // since the last createTimer is added.
        mElapsedTime += System.currentTimeMillis() - mStartTime;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdData == null) {
            goHome();
        } else {
            // A new timer for what is left: all of it on the first resume, the rest after a pause.
            mTimer.cancel();
            createTimer(DEFAULT_DELAY_MILLIS);
        }
    }

    // 创建计时器并开始计时
    private void createTimer(long countDownTime) {
        mStartTime = System.currentTimeMillis();
        // e.g. mElapsedTime 1200 gives an 1800 ms timer.
        mTimer = new ADCountDownTimer(countDownTime - mElapsedTime);
        // Sets the first number before any tick arrives: ceil(3000 / 1000) = 3, or ceil(1800 /
        // 1000) = 2 after the pause above.
        mCountdownTextView.setText("" + (int) Math.ceil((countDownTime - mElapsedTime) / 1000.f));
        mTimer.start();
    }

    // 进入首页
    private void goHome() {
        UiNavigation.startHomeActivity(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    // 计时器
    private class ADCountDownTimer extends CountDownTimer {
        private ADCountDownTimer(long millisInFuture) {
            // Ticks every COUNT_DOWN_INTERVAL (100 ms), so the label refreshes many times within
            // each second.
            super(millisInFuture, COUNT_DOWN_INTERVAL);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setRemainTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Runs when the remaining time reaches zero, unless cancel was called first.
            goHome();
        }

        /**
         * Rounds up, so 2950 ms shows 3 and 50 ms still shows 1.
         */
        private void setRemainTime(long millisUntilFinished) {
            // 更新倒计时数字
            mCountdownTextView.setText("" + (int) Math.ceil(millisUntilFinished / 1000.f));
        }

    }
}
