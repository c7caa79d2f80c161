package com.ax.ad.cpc.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.sdk.AdSlot;

/**
 * The native ad's own view: its first image over its title, built on first use. Exposure and
 * clicks are tracked on the host's view through AxNativeModel.setAdEventListener.
 */
public class NativeViewAbstract extends AbstractAxView {
    private View view;

    public NativeViewAbstract(Activity context, AdSlot mAdSlot, AxNativeModel model) {
        super(context, mAdSlot, model);
    }

    public View getView() {
        if (view == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            AxImageView image = new AxImageView(context);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(image);
            TextView title = new TextView(context);
            title.setText(data.adTitle);
            layout.addView(title);
            if (data.imgInfos != null && !data.imgInfos.isEmpty()) {
                image.displayImage(data.imgInfos.get(0).url);
            }
            view = layout;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
    }
}
