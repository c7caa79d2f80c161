/*
 * Builds and runs a full-screen splash ad inside the hosting Activity, either an image or, when
 * the ad type is 3, a video on a SurfaceView. The constructor only builds the view tree; loading
 * starts when a non-null listener is set, which calls showAd. An image reports completion through
 * its DisplayListener, and a video through onPrepared on its first prepare. Both go through
 * loadCompleted, which reports impressions, tells the listener the ad is shown, and starts a
 * once-per-second countdown on the main handler. Skip, timeout, load failure and playback error
 * all end in onViewDestroy, which releases the player and finishes the Activity.
 */
package com.ax.ad.cpc.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ax.ad.cpc.config.ADType;
import com.ax.ad.cpc.contract.CommonConstants;
import com.ax.ad.cpc.contract.ViewIDConstants;
import com.ax.ad.cpc.drawable.CommonIcons;
import com.ax.ad.cpc.drawable.RoundRectColorDrawable;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxSplashAd;
import com.ax.ad.cpc.sketch.OptionsType;
import com.ax.ad.cpc.sketch.request.CancelCause;
import com.ax.ad.cpc.sketch.request.DisplayListener;
import com.ax.ad.cpc.sketch.request.FailedCause;
import com.ax.ad.cpc.sketch.request.ImageFrom;
import com.ax.ad.cpc.util.Dips;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.StringUtils;
import com.ax.ad.cpc.view.AbstractAxView;
import com.ax.ad.cpc.view.AxImageView;
import com.ax.ad.cpc.view.PlayMovie;

/**
 * Acts as its own SurfaceHolder callback and MediaPlayer listener, so surface and player events
 * update the shared position and isCreate fields.
 */
class FullViewAbstract extends AbstractAxView implements AxSplashAd,
		MediaPlayer.OnCompletionListener, SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	/**
	 * Stays null when the slot has no countdown; executeTiming and resumeTiming check it for that
	 * reason.
	 */
	private TextView timingTxt;
	private MediaPlayer mediaPlayer;
	/**
	 * Playback offset in milliseconds saved by surfaceDestroyed; 0 means playback starts from the
	 * beginning and is not a resume.
	 */
	private int position;
	private SurfaceView surfaceView;
	private AxImageView adImage;
	/**
	 * Written on the main thread in surfaceCreated and polled by the worker thread in
	 * showVideoView, so it is volatile to make the write visible.
	 */
	private volatile boolean isCreate;

	private AdInteractionListener mAdInteractionListener;


	private RelativeLayout content;

	/**
	 * Sizes in dp, converted to pixels with Dips.asIntPixels when the views are built.
	 */
	private static final float CLOSE_CORNER_WIDTH = 60;

	private static final float CLOSE_CORNER_HEIGHT = 15;

	private static final float TIMING_BUTTON_WIDTH = 76;

	private static final float TIMING_BUTTON_HEIGHT = 36;

	// 暂停相关变量
	private boolean isPaused = false;
	private int remainingTimeWhenPaused = 0; // 暂停时的剩余时间
	/**
	 * Kept in a field so pauseTiming can remove the exact callback that is queued on the shared
	 * main handler.
	 */
	private Runnable timingRunnable;


	public FullViewAbstract(Activity context, AdSlot mAdSlot,
                            AxNativeModel data) {
		super(context, mAdSlot, data);

		// Builds only the views; nothing loads until setSplashInteractionListener calls showAd.
		addAllView();
	}

	/**
	 * All building happens in one try block, so an exception is logged and leaves content with
	 * only the views added before it.
	 */
	private void addAllView() {
		try {
			content = new RelativeLayout(context);
			content.setClickable(true);
			content.setId(ViewIDConstants.ID_FULL_CONTENT);
			// 构建图片
			if (getAdType() != 3) {
				// Any type other than 3, including the 0 returned for missing data, takes the
				// image path.
				createImageView();
				content.addView(adImage);
			} else {
				// 构建视频
				createMediaPlayView();
				RelativeLayout videoLayout = new RelativeLayout(context);
				videoLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				videoLayout.setBackgroundColor(Color.parseColor("#000000"));
				videoLayout.addView(surfaceView);
				content.addView(videoLayout);
			}
			// The skip button exists only for a positive count, so timingTxt stays null otherwise.
			if (mAdSlot.getTimingNum() > 0) {
				RelativeLayout.LayoutParams timingParams = new RelativeLayout.LayoutParams(
						Dips.asIntPixels(TIMING_BUTTON_WIDTH),
						Dips.asIntPixels(TIMING_BUTTON_HEIGHT));
				timingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				timingParams.topMargin = Dips.asIntPixels(6);
				timingParams.rightMargin = Dips.asIntPixels(6);
				FrameLayout jumpLayout = new FrameLayout(context);
				jumpLayout.setLayoutParams(timingParams);

				RoundRectColorDrawable drawable = new RoundRectColorDrawable(
						Color.argb(0xa8, 0x38, 0x38, 0x38),
						timingParams.width, timingParams.height);
				if (Build.VERSION.SDK_INT >= 16)
					jumpLayout.setBackground(drawable);
				else
					jumpLayout.setBackgroundDrawable(drawable);

				timingTxt = new TextView(context);
				timingTxt.setId(ViewIDConstants.ID_FULL_TIMING);
				FrameLayout.LayoutParams timingTxtParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				timingTxtParams.gravity = Gravity.CENTER;
				timingTxt.setLayoutParams(timingTxtParams);
				jumpLayout.addView(timingTxt);

				// Skipping does nothing until a listener is set; with one, it notifies the
				// listener and then tears the view down.
				jumpLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View mView) {
						if (mAdInteractionListener != null) {
							mAdInteractionListener.onAdSkip();
							onViewDestroy();
						}
					}
				});
				content.addView(jumpLayout);
			}

			ImageView adLogoImageView = new ImageView(context);
			adLogoImageView.setId(ViewIDConstants.ID_FULL_LOGO);
			viewLogoId = ViewIDConstants.ID_FULL_LOGO;
			RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
					Dips.asIntPixels(CLOSE_CORNER_WIDTH),
					Dips.asIntPixels(CLOSE_CORNER_HEIGHT));
			logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// The negative left margin pushes the 60x15 dp corner badge 10 px past the left edge.
			logoParams.setMargins(-10, 10, 0, 0);
			adLogoImageView.setLayoutParams(logoParams);
			adLogoImageView.setImageBitmap(CommonIcons.CORNER.getBitmap());
			content.addView(adLogoImageView);
		} catch (Exception mE) {
			LogUtils.e(mE);
		}
	}

	private void createImageView() {

		adImage = new AxImageView(context);
		adImage.setId(ViewIDConstants.ID_FULL_IMAGE);
		adImage.setAdjustViewBounds(true);
		adImage.setOptionsByName(OptionsType.GIF);
		adImage.setBackgroundColor(Color.BLACK);
		adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		adImage.setOnTouchListener(mClickTouchListener);
		adImage.setOnClickListener(this);
		adImage.setLayoutParams(params);
		adImage.displayImage("");
	}

	private void createMediaPlayView() {
		// The size listener resizes the surface each time the player reports new video dimensions.
		mediaPlayer = new MediaPlayer();
		mediaPlayer
				.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width,
												   int height) {
						changeVideoSize();
					}
				});
		surfaceView = new SurfaceView(context);
		surfaceView.setOnTouchListener(mClickTouchListener);
		surfaceView.setOnClickListener(this);
		surfaceView.setId(ViewIDConstants.ID_VIDEO_VIEW);

		SurfaceHolder holder = surfaceView.getHolder();
		if (holder != null) {
			holder.setFormat(PixelFormat.TRANSPARENT);
			holder.setKeepScreenOn(true);
			holder.addCallback(this);
		}
		// Kept hidden until hideProgress fades it in when video display starts.
		surfaceView.setVisibility(View.GONE);
	}

	/**
	 * Parses data.adType and falls back to 0 when data or the type string is null.
	 */
	private int getAdType() {
		if (data != null && data.adType != null) {
			return StringUtils.str2int(data.adType);
		}
		return 0;
	}

	/**
	 * Chooses the video or image path with the same type test that addAllView used to build the
	 * views, so only the views that exist are touched.
	 */
	public void showAd() {
		if (getAdType() == 3) {
			showVideoView();
		} else {
			showImageView();
		}
	}

	@SuppressWarnings("static-access")
	private void showVideoView() {
		// Without a video URL nothing plays and loadCompleted never runs, so the countdown never
		// starts.
		if (data != null && data.videoInfo != null
				&& data.videoInfo.videoUrl != null) {
			hideProgress();
			// Waits off the main thread because the surface only becomes usable after
			// surfaceCreated runs.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 等待 Surface 创建完成
					while (!isCreate) {
						// Destroyed before its surface came: nothing is left to play on.
						if (isCloseContent) {
							return;
						}
						try {
							Thread.currentThread().sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Both branches pass the same position; the first branch also clears it
					// afterward so a later surface recreation starts clean.
					if (position > 0) {
						new PlayMovie(position,
								data.videoInfo.videoUrl,
								surfaceView.getHolder(), mediaPlayer,
								FullViewAbstract.this, FullViewAbstract.this,
								FullViewAbstract.this).start();
						position = 0;
					} else {
						new PlayMovie(position,
								data.videoInfo.videoUrl,
								surfaceView.getHolder(), mediaPlayer,
								FullViewAbstract.this, FullViewAbstract.this,
								FullViewAbstract.this).start();
					}
				}
			}).start();
		}
	}

	private void hideProgress() {
		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setDuration(500);
		surfaceView.setVisibility(View.VISIBLE);
		surfaceView.startAnimation(alphaAnim);
	}

	private void showImageView() {
		try {
			if (data != null && data.imgInfos != null
					&& data.imgInfos.size() > 0) {
				// Completion starts impression reporting and the countdown; failure notifies the
				// listener and destroys the view.
				adImage.setDisplayListener(new DisplayListener() {
					@Override
					public void onFailed(FailedCause failedCause) {
						loadFailed(failedCause.toString());
					}

					@Override
					public void onCompleted(ImageFrom imageFrom, String uriString) {
						loadCompleted();
					}

					@Override
					public void onCanceled(CancelCause cancelCause) {
						LogUtils.e("开屏 onCanceled");
					}

					@Override
					public void onStarted() {
						LogUtils.e("开屏 onStarted");
					}
				});
				adImage.displayImage(data.imgInfos.get(0).url);
			}
			// The fade from 0.7 runs even when there is no image info to load.
			AlphaAnimation alphaAnim = new AlphaAnimation(0.7f, 1);
			alphaAnim.setDuration(500);
			adImage.startAnimation(alphaAnim);
		} catch (Exception e) {
			LogUtils.e(e);
		}

	}

	/**
	 * Teardown happens only when a listener is set; without one the view stays up.
	 */
	private void loadFailed(String errorMsg) {
		LogUtils.e("开屏 onFailed");
		if ( mAdInteractionListener != null ) {
			mAdInteractionListener.onLoadImgError(errorMsg);
			onViewDestroy();
		}
	}

	/**
	 * Shared by the image and video paths; each call reports impressions and starts a new
	 * countdown chain.
	 */
	private void loadCompleted() {
		LogUtils.e("开屏 onCompleted");
		reportUrl(data.impUrls);
		if ( mAdInteractionListener != null ){
			mAdInteractionListener.onAdShow(content, ADType.H5);
		}
		executeTiming();
	}

	/**
	 * Each tick shows the current count, decrements it, and reposts itself 1000 ms later. With a
	 * count of 3, the ticks at 0, 1 and 2 s show 3, 2 and 1, and the tick at 3 s finds 0 and times
	 * the ad over.
	 */
	private void executeTiming() {
		try {
			if (mAdSlot.getTimingNum() > 0 && timingTxt != null) {
				timingRunnable = new Runnable() {
					public void run() {

						// A tick still queued after teardown or a pause removes itself and stops
						// the chain.
						if (isCloseContent) {
							CommonConstants.MAIN_HANDLER.removeCallbacks(this);
							return;
						}

						// 检查暂停状态
						if (isPaused) {
							CommonConstants.MAIN_HANDLER.removeCallbacks(this);
							return;
						}

						if (mAdSlot.getTimingNum() <= 0) {
							handleAdTimeOver();
						} else {
							updateTimingText(mAdSlot.getTimingNum());
							mAdSlot.setTimingNum(mAdSlot.getTimingNum() - 1);
							CommonConstants.MAIN_HANDLER.postDelayed(this, 1000);
						}
					}
				};
				// The first tick is posted with no delay, so the label shows the full count at
				// once.
				CommonConstants.MAIN_HANDLER.post(timingRunnable);
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	/**
	 * Teardown runs even with no listener, unlike loadFailed.
	 */
	private void handleAdTimeOver(){
		if ( mAdInteractionListener != null) {
			mAdInteractionListener.onAdTimeOver();
		}
		onViewDestroy();
	}

	/**
	 * Every character of the label is set to white with one span.
	 */
	private void updateTimingText(int seconds) {
		String jumpText = "跳过 " + seconds + " ";
		SpannableStringBuilder style = new SpannableStringBuilder(jumpText);
		style.setSpan(new ForegroundColorSpan(Color.WHITE), 0, jumpText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		timingTxt.setText(style);
	}

	/**
	 * Pausing sets the flag and drops the queued tick, so the stored count is the next number to
	 * show and a quick resume does not run two countdowns.
	 */
	public void pauseTiming() {
		// The guard keeps a second pause from overwriting the saved count.
		if (!isPaused) {
			isPaused = true;
			CommonConstants.MAIN_HANDLER.removeCallbacks(timingRunnable);
			remainingTimeWhenPaused = mAdSlot.getTimingNum();
			LogUtils.i(TAG, "计时器已暂停");
		}
	}

	/**
	 * Restarts the chain from the saved count. With a saved count of 0 the countdown had run out,
	 * so the ad times over.
	 */
	public void resumeTiming() {
		// On the first onResume nothing was paused, so neither branch runs.
		if (remainingTimeWhenPaused > 0 && isPaused) {
			isPaused = false;
			mAdSlot.setTimingNum(remainingTimeWhenPaused);
			executeTiming();
			LogUtils.i(TAG, "计时器已恢复");
		} else if (isPaused && timingTxt != null) {
			handleAdTimeOver();
		}
	}

	@Override
	public View getSplashView() {
		return content;
	}

	@Override
	public void setSplashInteractionListener(AdInteractionListener mListener) {
		// A null listener is ignored and does not start loading.
		if (mListener != null ){
			mAdInteractionListener = mListener;
			showAd();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		try {
			if (id == ViewIDConstants.ID_FULL_IMAGE
					|| id == ViewIDConstants.ID_VIDEO_VIEW) {
				if (data == null) {
					LogUtils.e("FullView data is empty");
					return;
				}
				if (data.clickUrls == null) {
					LogUtils.e("FullView click url is empty");
					return;
				}
				// Ad and video taps go through the same path: notify, report clicks with the touch
				// data, handle the show type, then pause the countdown.
				mAdInteractionListener.onAdClicked( content, ADType.H5);
				reportUrl(data.clickUrls, mClickTouchListener.getClickTouchBean());
				parseShowType();
				// The countdown stays paused until SplashAdActivity's onResume calls resumeTiming.
				pauseTiming();
			}

		} catch (Exception e) {
			LogUtils.e(e);
		}
	}


	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	/**
	 * Runs on each surface creation; after a destroy and recreate it restarts playback from the
	 * saved position.
	 */
	@Override
	public void surfaceCreated( SurfaceHolder holder) {
		LogUtils.d("surfaceCreated");
		isCreate = true;
		if ( position > 0){
			new PlayMovie(position, data.videoInfo.videoUrl,
					surfaceView.getHolder(), mediaPlayer, this, this, this).start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
	}

	/**
	 * Saves the offset only if the player is still playing, so surfaceCreated can resume from it.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			position = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		String errorMsg = "";
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			errorMsg = "媒体服务器不正确";
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			errorMsg = "视频播放器不正确";
			break;
		default:
			break;
		}
		// A known extra code replaces the message taken from what. For example,
		// MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO gives the IO message.
		switch (extra) {
		case MediaPlayer.MEDIA_ERROR_IO:
			errorMsg = "视频读取失败";
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			errorMsg = "视频不符合规范";
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			errorMsg = "视频读取超时";
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			errorMsg = "不支持该视频";
			break;
		default:
			break;
		}
		loadFailed(errorMsg);

		// Returning false tells MediaPlayer the error was not handled, so it goes on to call
		// onCompletion, which is empty.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtils.d("onPrepared");
		// Fills the parent before starting; later size changes go through changeVideoSize().
		changeVideoSize(0, 0, true);
		if (mp != null) {
			mp.start();
			// A saved position means playback resumes after the surface came back; the ad was
			// already shown and counted.
			if (position == 0) {
				loadCompleted();
			}
			LogUtils.d("onPrepared position ："+position);
			if (position > 0) {
				Log.i("listener", "seekTo:" + position);
				// The seek happens after start, and position is then cleared so the next prepare
				// counts as a fresh start.
				mp.seekTo(position);
				position = 0;
			}
		}
	}

	/**
	 * Called here only with isFullScreen true. The other branch keeps the aspect ratio. Video
	 * 640x360 in a 1080x1920 box sets height to 360*(1+440/640)=607. Video 1920x1080 in the same
	 * box uses zoom 1.778 and gives 1080x608.
	 */
	private void changeVideoSize(int width, int height, boolean isFullScreen) {
		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();
		RelativeLayout.LayoutParams mParams;
		if (isFullScreen) {
			mParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			if (videoWidth <= width && videoHeight <= height) {
				if (height < width) {
					width = (int) (videoWidth * (1 + (float) (height - videoHeight)
							/ videoHeight));
				} else {
					height = (int) (videoHeight * (1 + (float) (width - videoWidth)
							/ videoWidth));
				}
			} else {
				// The larger ratio is the axis that overflows most, so dividing both sides by it
				// makes the video fit inside the box.
				float wzoom = (float) videoWidth / width;
				float hzoom = (float) videoHeight / height;
				float zoom = Math.max(wzoom, hzoom);
				width = (int) Math.ceil(videoWidth / zoom);
				height = (int) Math.ceil(videoHeight / zoom);
			}
			mParams = new RelativeLayout.LayoutParams(width, height);
		}
		mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView.setLayoutParams(mParams);
	}

	/**
	 * Uses the screen size and orientation instead of a target box and resizes the existing
	 * surface params in place.
	 */
	public void changeVideoSize() {

		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();

		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		int heightPixels = context.getResources().getDisplayMetrics().heightPixels;

		float screenWidth ;
		float screenHeight;

		// In landscape the sides are swapped, so wh is always the short side over the long side.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenWidth = widthPixels;
			screenHeight = heightPixels;
		}else{
			screenWidth = heightPixels;
			screenHeight = widthPixels;
		}

		float wh = screenWidth / screenHeight;
		// A landscape video keeps the width. On a 1080x1920 portrait screen wh is 0.5625, so
		// height becomes 1080*0.5625=607.
		if (videoWidth > videoHeight) {
			heightPixels = (int) (widthPixels * wh);
		} else {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// A portrait video is widened only when its ratio is 0.3 or more away from the
				// screen's. A 720x720 video differs by 0.4375, so width becomes 720/0.5625=1280.
				if (!(Math.abs((float) videoWidth / videoHeight - wh) < 0.3)) {
					widthPixels = (int) (videoWidth / wh);
				}
			}else{
				widthPixels = (int) (heightPixels * wh);
			}
		}

		// The cast holds because the surface's parent is a RelativeLayout and onPrepared installs
		// RelativeLayout params.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
		params.width = widthPixels;
		params.height = heightPixels;
		surfaceView.setLayoutParams(params);
	}


	/**
	 * Every exit path ends here: skip, timeout and load failure with a listener.
	 */
	@Override
	public void onViewDestroy() {
		super.onViewDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		// Setting this flag stops both the surface-polling thread and any queued countdown tick.
		isCloseContent = true;
		adImage = null;
		mediaPlayer = null;
		surfaceView = null;
		content = null;
		timingTxt = null;
		mAdInteractionListener = null;
		// Finishing the hosting Activity closes the splash screen; clearing context makes a
		// repeated call skip this step.
		if (context != null){
			context.finish();
			context = null;
		}
	}
}
