/*
 * Hosts one splash ad full screen. openMe keeps the model and listener in static id-keyed arrays,
 * because only the id and the serializable AdSlot travel in the Intent. onCreate takes both
 * entries and removes them, builds FullViewAbstract into a frame layout, and passes it to the
 * listener. onPause and onResume forward to the ad's countdown. The back key is ignored, so the
 * screen closes when FullViewAbstract finishes it.
 */
package com.ax.ad.cpc.splash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxLoader;
import com.ax.ad.cpc.util.AXAdUtil;

public class SplashAdActivity extends FragmentActivity {

    private static final String ACTIVITY_INSTANCE_KEY = "activity_instance_key";
    private static final String ACTIVITY_SLOT_KEY = "activity_slot_key";

    private AxNativeModel axNativeModel;
    private AxLoader.SplashAdListener splashAdListener;

    private int activityInstanceId;

    /**
     * Shared by every instance in the process, so entries are removed as soon as onCreate reads
     * them or the activity is destroyed.
     */
    private static SparseArray<AxNativeModel> ctModels = new SparseArray<AxNativeModel>(2);
    private static SparseArray<AxLoader.SplashAdListener> ctListeners = new SparseArray<AxLoader.SplashAdListener>(2);

    private ViewGroup contentView;
    private FrameLayout layerForVideo;
    private AdSlot adSlot;


    private FullViewAbstract fullViewAbstract;

    /**
     * Throws before storing anything if the Activity is not declared in the manifest.
     */
    public static void openMe(Context context, AdSlot adSlot, AxNativeModel axNativeModel, AxLoader.SplashAdListener splashAdListener) {
        Intent intent = new Intent(context, SplashAdActivity.class);
        // Needed because context may not be an Activity, for example an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new RuntimeException("cannot find SplashAdActivity in manifest");
        }

        // The generated id links this Intent to its model and listener entries.
        int activityInstanceId = AXAdUtil.generateViewId();
        ctModels.put(activityInstanceId, axNativeModel);
        ctListeners.put(activityInstanceId, splashAdListener);

        intent.putExtra(ACTIVITY_INSTANCE_KEY, activityInstanceId);
        intent.putExtra(ACTIVITY_SLOT_KEY, adSlot);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activityInstanceId = getIntent().getIntExtra(ACTIVITY_INSTANCE_KEY, -1);
        this.axNativeModel = ctModels.get(activityInstanceId);
        // A missing entry means the default id -1 or an entry that is already cleared; the
        // activity closes without showing anything.
        if(this.axNativeModel == null){
            finish();
            return;
        }
        splashAdListener = ctListeners.get(activityInstanceId);

        if (getIntent().getSerializableExtra(ACTIVITY_SLOT_KEY) instanceof AdSlot) {
            this.adSlot = (AdSlot) getIntent().getSerializableExtra(ACTIVITY_SLOT_KEY);
        }


        // The entries are removed as soon as they are read, so the static arrays do not keep the
        // model or listener.
        clear(activityInstanceId);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        contentView = generateRootLayout();
        setContentView(contentView);

        // adSlot stays null if the extra was absent or was not an AdSlot.
        fullViewAbstract = new FullViewAbstract(SplashAdActivity.this, adSlot,axNativeModel);
        contentView.addView(fullViewAbstract.getSplashView());

        // The listener receives the ad, and setting its interaction listener is what starts
        // loading.
        if (splashAdListener != null) {
            splashAdListener.onSplashAdLoad(fullViewAbstract);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance only clears the new Intent's entries and does not show that ad.
        int activityInstanceId = intent.getIntExtra(ACTIVITY_INSTANCE_KEY, -1);
        clear(activityInstanceId);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    private ViewGroup generateRootLayout() {
         FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.addView(generateVideoLayout());
        return rootLayout;
    }

    private View generateVideoLayout() {

        layerForVideo = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layerForVideo.setLayoutParams(layoutParams);
        return layerForVideo;
    }


    @Override
    public void onResume(){
        super.onResume();

        // 通知 FullViewAbstract 恢复计时器
        if (fullViewAbstract != null) {
            // Restarts the countdown only if onPause paused it with time left.
            fullViewAbstract.resumeTiming();
        }
    }

    @Override
    public void onPause(){
        super.onPause();

        // 通知 FullViewAbstract 暂停计时器
        if (fullViewAbstract != null) {
            // Runs each time the activity leaves the foreground, including when a click opens
            // another screen.
            fullViewAbstract.pauseTiming();
        }
    }

    public static void clear(int id) {
        ctModels.remove(id);
        ctListeners.remove(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing an id that is already gone has no effect, so this second clear does no harm.
        clear(activityInstanceId);
        if (splashAdListener != null) {
            splashAdListener = null;
        }
    }

    /**
     * The empty body swallows the back key, so the user cannot dismiss the ad this way.
     */
    @Override
    public void onBackPressed() {

    }
}
