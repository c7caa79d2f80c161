/*
 * Grid card that shows one product and opens its detail page when tapped. setData fills the image,
 * title and price and keeps the model, which onClick reads for the id and goodsId to pass on.
 */
package com.zenrilor.li.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrilor.li.R;
import com.zenrilor.li.model.home.MYProductInfo;
import com.zenrilor.li.utils.UiNavigation;
import com.mia.commons.utils.MiaTextUtils;

/**
 * Grid card for one product: image, title and sale price. Tapping it opens the product detail.
 */
public class HomeProductItemView extends LinearLayout implements View.OnClickListener {
    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mPriceView;
    private MYProductInfo mProductInfo;

    public HomeProductItemView(Context context) {
        this(context, null);
    }

    public HomeProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_product_item_view, this);
        mImageView = findViewById(R.id.product_image_view);
        mTitleView = findViewById(R.id.product_name_view);
        mPriceView = findViewById(R.id.product_price_view);
        setOnClickListener(this);
    }

    public void setData(MYProductInfo info) {
        // A null model returns early, leaving mProductInfo and the views as they were.
        if (info == null) {
            return;
        }
        mProductInfo = info;
        // Glide shows the placeholder while loading, on error and when the picture URL is null.
        Glide.with(this)
                .load(info.getFirstPic())
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder)
                .into(mImageView);
        mTitleView.setText(info.title);
        // The price text is the currency sign from resources followed by getSalePrice, with no
        // extra formatting here.
        mPriceView.setText(MiaTextUtils.getString(R.string.rmb_flag) + info.getSalePrice());
    }

    @Override
    public void onClick(View v) {
        // Taps before setData, or on a product with an empty goodsId, do nothing.
        if (mProductInfo == null || TextUtils.isEmpty(mProductInfo.goodsId)) {
            return;
        }
        UiNavigation.startProductDetailActivity(getContext(), mProductInfo.id, mProductInfo.goodsId);
    }
}
