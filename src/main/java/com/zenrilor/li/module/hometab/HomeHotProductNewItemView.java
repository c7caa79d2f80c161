/*
 * Shows one product card. The constructors inflate the layout into this RelativeLayout and look up
 * its child views once, and setData then stores a MYProductInfo and fills those views from it. The
 * image is loaded through Glide, with the same placeholder used while loading, on error and for a
 * null URL. Title and description are hidden when empty, and the coupon, commission and market
 * price views are hidden when their amounts are zero or negative. A click anywhere on the card
 * opens the product detail screen for the stored item, but only if it has a goodsId.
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

public class HomeHotProductNewItemView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private MYProductInfo mCurrentItemInfo;
    private SimpleDraweeView mSkuImageView;
    private TextView mCoupoView, mCommissionView, mDescTextView, mSecondKillSalePriceView, mSaleNumView;
    private TextView mTitleTextView;
    private DeleteLineTextView mSecondKillOrignalPriceView;

    public HomeHotProductNewItemView(Context context) {
        this(context, null);
    }

    public HomeHotProductNewItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHotProductNewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        // The layout is attached to this view itself, so initView's findViewById lookups only work
        // after this call.
        inflate(context, R.layout.home_hot_product_new_item_view, this);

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

        // The whole card is the click target, so onClick fires for a tap anywhere on it.
        setOnClickListener(this);
    }

    /**
     * Each call rebinds every view from the new item, so a reused card keeps nothing from the
     * previous product.
     */
    public void setData(MYProductInfo itemInfo) {
        this.mCurrentItemInfo = itemInfo;
        showItem();
    }

    private void showItem() {

        Glide.with(this)
                .load(mCurrentItemInfo.getFirstPic())
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder).into(mSkuImageView);

        // Visibility is set in both branches because a card that hid its title for one item must
        // show it again for the next.
        if (!TextUtils.isEmpty(mCurrentItemInfo.title)) {
            mTitleTextView.setVisibility(VISIBLE);
            mTitleTextView.setText(mCurrentItemInfo.title);
        } else {
            mTitleTextView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(mCurrentItemInfo.desc)) {
            mDescTextView.setVisibility(VISIBLE);
            mDescTextView.setText(mCurrentItemInfo.desc);
        } else {
            mDescTextView.setVisibility(GONE);
        }
        // The sold-count label uses getTwoHoursSales and is always shown, even when the count is
        // zero.
        mSaleNumView.setText("已抢" + mCurrentItemInfo.getTwoHoursSales() + "件");
        setSecondKillPrice();
    }

    private void setSecondKillPrice() {
        // The coupon text is set even when the view is hidden. For example, a coupon of 0 gives a
        // formatted zero amount on a GONE view.
        String coupon = MiaTextUtils.getString(R.string.rmb_flag) + MYDecimalFormat.formatPrice(mCurrentItemInfo.coupon);
        mCoupoView.setText(coupon);
        mCoupoView.setVisibility(mCurrentItemInfo.coupon <= 0 ? GONE : VISIBLE);

        String commission = "赚 " + MiaTextUtils.getString(R.string.rmb_flag) + MYDecimalFormat.formatPrice(mCurrentItemInfo.commission);
        mCommissionView.setVisibility(mCurrentItemInfo.commission <= 0 ? GONE : VISIBLE);
        mCommissionView.setText(commission);

        // The struck-through original price shows only when market_price is above zero, while the
        // sale price below is always shown.
        mSecondKillOrignalPriceView.setVisibility(!(mCurrentItemInfo.market_price <= 0) ? VISIBLE : GONE);
        mSecondKillOrignalPriceView.setText(MiaTextUtils.getString(R.string.rmb_flag) + mCurrentItemInfo.getMarketPrice());
        mSecondKillSalePriceView.setText(MiaTextUtils.getString(R.string.rmb_flag) + mCurrentItemInfo.getSalePrice());
    }

    @Override
    public void onClick(View v) {
        // A click before setData, or on an item with an empty goodsId, does nothing. Otherwise
        // both id and goodsId are passed to the detail screen.
        if (mCurrentItemInfo != null && !TextUtils.isEmpty(mCurrentItemInfo.goodsId)) {
            UiNavigation.startProductDetailActivity(getContext(), mCurrentItemInfo.id,mCurrentItemInfo.goodsId);
        }
    }
}
