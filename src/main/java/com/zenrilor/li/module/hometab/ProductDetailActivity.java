/*
 * Detail screen for one product: onCreate reads the "id" and "goodsId" intent extras, asks
 * ProductListApi for the product, and on a reply with data calls showProduct to fill the image,
 * title, description, prices and coupon. Views keep their layout defaults until that reply
 * arrives, and a reply with null data leaves them so.
 */
package com.zenrilor.li.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mia.commons.utils.MiaTextUtils;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.DeleteLineTextView;
import com.zenrilor.li.R;
import com.zenrilor.li.api.ProductListApi;
import com.zenrilor.li.dto.ProductInfoDTO;
import com.zenrilor.li.model.home.MYProductInfo;
import com.zenrilor.li.module.base.BaseActivity;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.utils.MYDecimalFormat;

/**
 * Product detail for the extras "id" and "goodsId": image, title, description, prices and coupon.
 */
public class ProductDetailActivity extends BaseActivity {
    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mDescView;
    private TextView mSalePriceView;
    private DeleteLineTextView mMarketPriceView;
    private TextView mCouponView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        CommonHeader header = (CommonHeader) findViewById(R.id.commonHeader);
        header.getTitleTextView().setText(R.string.product_detail_title);
        header.getLeftButton().setOnClickListener(v -> finish());
        mImageView = (ImageView) findViewById(R.id.product_image);
        mTitleView = (TextView) findViewById(R.id.product_title);
        mDescView = (TextView) findViewById(R.id.product_desc);
        mSalePriceView = (TextView) findViewById(R.id.product_sale_price);
        mMarketPriceView = (DeleteLineTextView) findViewById(R.id.product_market_price);
        mCouponView = (TextView) findViewById(R.id.product_coupon);

        // getStringExtra returns null for a missing extra, and that null is passed to the API as
        // is.
        ProductListApi.getProductDetail(getIntent().getStringExtra("id"), getIntent().getStringExtra("goodsId"),
                new HttpDelegate<ProductInfoDTO>() {
                    @Override
                    public void onRequestSuccess(ProductInfoDTO result) {
                        if (result.data != null) {
                            showProduct(result.data);
                        }
                    }
                });
    }

    private void showProduct(MYProductInfo info) {
        // The image falls back to the placeholder while loading and on error.
        Glide.with(this)
                .load(info.getFirstPic())
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .into(mImageView);
        mTitleView.setText(info.title);
        mDescView.setText(info.desc);
        // Both prices and the coupon share the currency sign from resources.
        String rmb = MiaTextUtils.getString(R.string.rmb_flag);
        mSalePriceView.setText(rmb + info.getSalePrice());
        mMarketPriceView.setText(rmb + info.getMarketPrice());
        // The market price text is always set but hidden when market_price is zero or less, e.g. 0
        // hides the struck-through line.
        mMarketPriceView.setVisibility(info.market_price <= 0 ? View.GONE : View.VISIBLE);
        // The coupon amount goes through formatPrice before being placed into the product_coupon
        // string; a coupon of 0 or less hides the whole line.
        mCouponView.setText(getString(R.string.product_coupon, rmb + MYDecimalFormat.formatPrice(info.coupon)));
        mCouponView.setVisibility(info.coupon <= 0 ? View.GONE : View.VISIBLE);
    }
}
