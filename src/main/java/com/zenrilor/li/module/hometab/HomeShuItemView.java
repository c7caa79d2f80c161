/*
 * A list cell that shows one home-feed entry with a product image, title, author avatar, label,
 * name and like count. The constructor inflates the layout and looks up the child views once;
 * after that, setData stores the entry and fills the views from it. Glide loads the product image
 * and a circle-cropped avatar, with drawables for loading, failure and null URLs. Tapping the cell
 * opens the entry's share URL in a web page titled as a topic detail, and does nothing until data
 * with a share object has been set.
 */
package com.zenrilor.li.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.li.R;
import com.zenrilor.li.model.HomeListItemInfo;
import com.zenrilor.li.utils.UiNavigation;
import com.mia.commons.utils.UIUtils;

public class HomeShuItemView extends LinearLayout implements View.OnClickListener {
    private int mPaddingGap = UIUtils.dp2px(5.0F); //默认间隔值

    private SimpleDraweeView mProductImageView; //商品图片
    private TextView mProductNameView;          //商品名称
    private SimpleDraweeView mUserIconView;     //用户头像
    private TextView mLabelView;                //标签
    private TextView mUserNameView;             //用户名称
    private TextView mZanView;                  //赞的个数

    private HomeListItemInfo mItemInfo;

    public HomeShuItemView(Context context) {
        this(context, null);
    }

    public HomeShuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeShuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children under this
        // LinearLayout, so the findViewById calls in bindView only succeed after this line.
        inflate(context, R.layout.home_shu_item_view, this);
        bindView();
    }

    private void bindView() {
        this.mProductImageView = (SimpleDraweeView) findViewById(R.id.product_image_view);
        this.mProductNameView = (TextView) findViewById(R.id.product_name_view);
        this.mUserIconView = (SimpleDraweeView) findViewById(R.id.user_icon_view);
        this.mLabelView = (TextView) findViewById(R.id.label_view);
        this.mUserNameView = (TextView) findViewById(R.id.user_name_view);
        this.mZanView = (TextView) findViewById(R.id.zan_view);
        // The whole cell is the click target. Because onClick reads mItemInfo, a tap before
        // setData does nothing.
        setOnClickListener(this);
    }

    public void setData(HomeListItemInfo itemInfo) {
        // A null entry is ignored rather than clearing the cell, so the previous entry stays shown
        // and stored.
        if (itemInfo == null) {
            return;
        }
        this.mItemInfo = itemInfo;
        refreshProductView();
    }

    private void refreshProductView() {
        if (mItemInfo == null) {
            return;
        }
        // Glide.with(this) ties the request to this view's lifecycle. The same placeholder is used
        // while loading, on error, and as the fallback when the URL is null.
        Glide.with(this)
                .load(mItemInfo.getImageUrl())
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .centerCrop()
                .fallback(R.drawable.place_holder)
                .into(this.mProductImageView);

        // A null title becomes empty text, so a reused cell does not keep the previous name.
        this.mProductNameView.setText(mItemInfo.title == null ? "" : mItemInfo.title.trim());

        // Without user_info, the avatar, label, name and like count are not touched and keep
        // whatever they showed before.
        if (mItemInfo.user_info != null) {
            Glide.with(this)
                    .load(mItemInfo.user_info.avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.ic_guide_head1)
                    .fallback(R.drawable.ic_guide_head1)
                    .into(this.mUserIconView);
            this.mLabelView.setText(mItemInfo.user_info.tags);
            // The label is hidden when tags is null or empty, so it takes no space. For example,
            // tags "" gives GONE.
            this.mLabelView.setVisibility(TextUtils.isEmpty(mItemInfo.user_info.tags) ? View.GONE : View.VISIBLE);
            this.mUserNameView.setText(mItemInfo.user_info.nickname);
            // Appending an empty string turns the count into text. Passing an int straight to
            // setText would be read as a string resource id.
            this.mZanView.setText(mItemInfo.zan + "");
        }
    }

    @Override
    public void onClick(View v) {
        // With no share object there is no address to open.
        if (mItemInfo == null || mItemInfo.share == null) {
            return;
        }
        UiNavigation.startWebViewActivity(getContext(), mItemInfo.share.url, true, "话题详情");
    }
}
