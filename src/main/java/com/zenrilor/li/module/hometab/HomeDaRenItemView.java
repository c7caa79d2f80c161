/*
 * Card view for one DaRenInfo: a circle-cropped avatar, the nickname, a count, a one-line
 * description and up to three rounded-corner pictures. Callers pass data to setData, which stores
 * it and redraws through refreshProductView. onClick later reads the same stored info to open its
 * target URL in a web view titled with the nickname. Picture slots past the end of the list are
 * hidden on every redraw, so a reused card never keeps pictures from earlier data.
 */
package com.zenrilor.li.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.li.R;
import com.zenrilor.li.model.DaRenInfo;
import com.zenrilor.li.utils.UiNavigation;
import com.mia.commons.utils.UIUtils;

import java.util.ArrayList;

public class HomeDaRenItemView extends FrameLayout implements View.OnClickListener {
    private TextView mUserNameView;
    private TextView mCountView;
    private SimpleDraweeView mUserIconView;
    private TextView mTitleView;
    private View mMoreImageView;
    private View[] mImageLayouts;
    private SimpleDraweeView[] mImages;
    private DaRenInfo mDaRenInfo;
    private int mPaddingGap = UIUtils.dp2px(5);

    public HomeDaRenItemView(Context context) {
        this(context, null);
    }

    public HomeDaRenItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDaRenItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.da_ren_item_view, this);

        // Three fixed picture slots. refreshProductView loops over mImages.length but also indexes
        // mImageLayouts, so both arrays must keep the same length.
        mImages = new SimpleDraweeView[3];
        mImageLayouts = new View[3];
        mUserIconView = findViewById(R.id.user_icon_view);
        mUserNameView = findViewById(R.id.user_name_view);
        mCountView = findViewById(R.id.count_view);
        mTitleView = findViewById(R.id.title_view);
        mMoreImageView = findViewById(R.id.more_image_view);

        for (int i = 0; i < 3; i++) {
            // Ids are looked up by name, so the layout must define image_view_N and image_layout_N
            // for N from 0 to 2.
            mImages[i] = findViewById(UIUtils.getIdByName("image_view_" + i));
            mImageLayouts[i] = findViewById(UIUtils.getIdByName("image_layout_" + i));
        }
        // The whole card is the click target; see onClick.
        setOnClickListener(this);
    }

    public void setData(DaRenInfo info) {
        // A null argument keeps the previous data and leaves the display unchanged.
        if (info == null) {
            return;
        }
        mDaRenInfo = info;
        refreshProductView();
    }

    private void refreshProductView() {
        // Without user_info nothing is redrawn, not even the nickname, so the card keeps whatever
        // it showed before.
        if (mDaRenInfo == null || mDaRenInfo.user_info == null) {
            return;
        }
        mUserNameView.setText(mDaRenInfo.nickname);

        // The avatar is circle-cropped. A failed load or a null URL shows the guide head drawable
        // rather than the placeholder.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(this)
                .load(mDaRenInfo.user_info.avatar)
                .apply(options)
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.ic_guide_head1)
                .fallback(R.drawable.ic_guide_head1)
                .into(mUserIconView);

        mCountView.setText(mDaRenInfo.getCount());

        RequestOptions picOptions = RequestOptions.bitmapTransform(new RoundedCorners(UIUtils.dp2px(10)));
        // The description is held to one line, and the more indicator is shown whatever the
        // picture count.
        mTitleView.setMaxLines(1);
        mMoreImageView.setVisibility(VISIBLE);
        ArrayList<String> pics = mDaRenInfo.getPics();
        // For example, with two pics slots 0 and 1 load them and slot 2's layout is hidden; with
        // five pics only the first three appear.
        for (int i = 0; i < mImages.length; i++) {
            if (i < pics.size()) {
                mImageLayouts[i].setVisibility(VISIBLE);
                Glide.with(HomeDaRenItemView.this).load(pics.get(i)).apply(picOptions)
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .fallback(R.drawable.place_holder)
                        .into(mImages[i]);
            } else {
                mImageLayouts[i].setVisibility(GONE);
            }
        }
        // A null description becomes empty text; any other description is trimmed of surrounding
        // whitespace.
        mTitleView.setText(mDaRenInfo.getDesc() == null ? "" : mDaRenInfo.getDesc().trim());
    }

    @Override
    public void onClick(View v) {
        // With no stored data or an empty target URL, the click does nothing.
        if (mDaRenInfo == null || TextUtils.isEmpty(mDaRenInfo.getTargetUrl())) {
            return;
        }
        UiNavigation.startWebViewActivity(getContext(), mDaRenInfo.getTargetUrl(), true, mDaRenInfo.nickname);
    }
}
