/*
 * Product card for the hot list, showing an image, title, description, two-hour sales count,
 * coupon and commission amounts, and original and sale prices. setData stores the MYProductInfo,
 * and showItem draws it, handing the price fields on to setSecondKillPrice. onClick later reads
 * the same stored item to open the product detail page. Title, description, coupon, commission and
 * original price are shown or hidden on every call, so a recycled card does not keep those views
 * from its previous product.
 */
package com.zenrilor.li.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.li.R;
import com.zenrilor.li.model.home.MYProductInfo;
import com.zenrilor.li.utils.MYDecimalFormat;
import com.zenrilor.li.utils.UiNavigation;
import com.mia.commons.utils.MiaTextUtils;
import com.mia.commons.widget.DeleteLineTextView;

public class HomeHotProductItemView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private SimpleDraweeView mSkuImageView;
    private TextView mTitleTextView;
    private TextView mDescTextView;
    private TextView mCoupoView;
    private TextView mCommissionView;
    private DeleteLineTextView mSecondKillOrignalPriceView;
    private TextView mSecondKillSalePriceView;
    private TextView mSaleNumView;
    private MYProductInfo mCurrentItemInfo;

    public HomeHotProductItemView(Context context) {
        this(context, null);
    }

    public HomeHotProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHotProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        inflate(context, R.layout.home_hot_product_item_view, this);
        initView();
    }

    private void initView() {
        mSkuImageView = (SimpleDraweeView) findViewById(R.id.skuImage);
        mTitleTextView = (TextView) findViewById(R.id.title_textView);
        mDescTextView = (TextView) findViewById(R.id.desc_textView);
        mCoupoView = (TextView) findViewById(R.id.coupon_view);
        mCommissionView = (TextView) findViewById(R.id.commission_view);
        mSecondKillOrignalPriceView = (DeleteLineTextView) findViewById(R.id.seconding_orignal_price);
        mSecondKillSalePriceView = (TextView) findViewById(R.id.seconding_pay_price);
        mSaleNumView = (TextView) findViewById(R.id.sale_num_view);

        // The whole card is clickable; see onClick.
        setOnClickListener(this);
    }

    public void setData(MYProductInfo itemInfo) {
        // itemInfo must be non-null, since showItem reads its fields directly.
        mCurrentItemInfo = itemInfo;
        showItem();
    }

    private void showItem() {
        // The first picture loads into the image view. The placeholder also stands in on an error
        // or a null URL.
        Glide.with(this)
                .load(mCurrentItemInfo.getFirstPic())
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder)
                .into(mSkuImageView);

        // An empty title or description hides its view. A non-empty one shows it again.
        if (!TextUtils.isEmpty(mCurrentItemInfo.title)) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(mCurrentItemInfo.title);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mCurrentItemInfo.desc)) {
            mDescTextView.setVisibility(View.VISIBLE);
            mDescTextView.setText(mCurrentItemInfo.desc);
        } else {
            mDescTextView.setVisibility(GONE);
        }

        // The two-hour sales figure is placed between a fixed prefix and suffix and is always
        // shown.
        mSaleNumView.setText("近2小时疯抢" + mCurrentItemInfo.getTwoHoursSales() + "件");

        setSecondKillPrice();
    }

    private void setSecondKillPrice() {
        String coupon = MiaTextUtils.getString(R.string.rmb_flag)
                + MYDecimalFormat.formatPrice(mCurrentItemInfo.coupon);
        mCoupoView.setText(coupon);
        // The text is set even when the view is hidden. A value of zero or less hides the view:
        // coupon 0 hides the coupon, while commission 3.5 shows the commission.
        mCoupoView.setVisibility(mCurrentItemInfo.coupon <= 0 ? GONE : VISIBLE);

        String commission = "赚 " + MiaTextUtils.getString(R.string.rmb_flag)
                + MYDecimalFormat.formatPrice(mCurrentItemInfo.commission);
        mCommissionView.setVisibility(mCurrentItemInfo.commission <= 0 ? GONE : VISIBLE);
        mCommissionView.setText(commission);

        // Visibility follows the raw market_price field, while the text comes from getMarketPrice.
        mSecondKillOrignalPriceView.setVisibility(mCurrentItemInfo.market_price <= 0 ? GONE : VISIBLE);
        String originalPrice = MiaTextUtils.getString(R.string.rmb_flag) + mCurrentItemInfo.getMarketPrice();
        mSecondKillOrignalPriceView.setText(originalPrice);

        // The sale price has no zero check and is always shown.
        String salePrice = MiaTextUtils.getString(R.string.rmb_flag) + mCurrentItemInfo.getSalePrice();
        mSecondKillSalePriceView.setText(salePrice);
    }

    @Override
    public void onClick(View v) {
        // The detail page needs both id and goodsId, so a missing item or an empty goodsId makes
        // the click do nothing.
        if (mCurrentItemInfo == null || TextUtils.isEmpty(mCurrentItemInfo.goodsId)) {
            return;
        }
        UiNavigation.startProductDetailActivity(getContext(), mCurrentItemInfo.id, mCurrentItemInfo.goodsId);
    }
}
