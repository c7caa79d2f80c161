/*
 * A list cell for one home-feed entry, showing a thumbnail, title, author avatar, name, like count
 * and viewed count. The constructor inflates the layout and binds the child views; setData stores
 * the entry and refreshes them. Glide loads the thumbnail and a circle-cropped avatar. A tap opens
 * a web page titled as a SHOW detail, using the entry's share URL when there is one and otherwise
 * an address built from the entry id.
 */
package com.zenrilor.li.module.hometab;

import android.content.Context;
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

public class HomeTabItemView extends LinearLayout implements View.OnClickListener {
    private int mPaddingGap = UIUtils.dp2px(5.0F); //默认间隔值

    private SimpleDraweeView mProductImageView; //商品图片
    private TextView mProductNameView;          //商品名称
    private SimpleDraweeView mUserIconView;     //用户头像
    private TextView mLabelView;                //标签
    private TextView mUserNameView;             //用户名称
    private TextView mZanView;                  //赞的个数
    private TextView mLookNumView;              //看过的个数

    private HomeListItemInfo mItemInfo;

    public HomeTabItemView(Context context) {
        this(context, null);
    }

    public HomeTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the children here, which bindView needs
        // before it can find them.
        inflate(context, R.layout.home_tab_item_view, this);
        bindView();
    }

    private void bindView() {
        this.mProductImageView = (SimpleDraweeView) findViewById(R.id.product_image_view);
        this.mProductNameView = (TextView) findViewById(R.id.product_name_view);
        this.mUserIconView = (SimpleDraweeView) findViewById(R.id.user_icon_view);
        this.mLabelView = (TextView) findViewById(R.id.label_view);
        this.mUserNameView = (TextView) findViewById(R.id.user_name_view);
        this.mZanView = (TextView) findViewById(R.id.zan_view);
        this.mLookNumView = (TextView) findViewById(R.id.look_num_view);
        // The whole cell is the click target, and onClick does nothing until setData has stored an
        // entry.
        setOnClickListener(this);
    }

    public void setData(HomeListItemInfo itemInfo) {
        // A null entry is ignored, leaving the cell showing its previous data.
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
        // Unlike the avatar request, no crop transform is applied here, and a null thumbnail URL
        // falls back to the placeholder.
        Glide.with(this)
                .load(mItemInfo.getThumb())
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder)
                .into(this.mProductImageView);

        // A null title becomes empty text so a reused cell does not keep the previous name.
        this.mProductNameView.setText(mItemInfo.title == null ? "" : mItemInfo.title.trim());

        // Without user_info, the author fields keep whatever they showed before, while the viewed
        // count below is still updated.
        if (mItemInfo.user_info != null) {
            Glide.with(this)
                    .load(mItemInfo.user_info.avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.ic_guide_head1)
                    .fallback(R.drawable.ic_guide_head1)
                    .into(this.mUserIconView);
            this.mLabelView.setText(mItemInfo.user_info.tags);
            // the label is always hidden in this view
            this.mLabelView.setVisibility(View.GONE);
            this.mUserNameView.setText(mItemInfo.user_info.nickname);
            // Appending an empty string turns the count into text; a bare int given to setText
            // would be read as a string resource id.
            this.mZanView.setText(mItemInfo.zan + "");
        }
        // Placed outside the user_info check so that every entry updates its viewed count.
        this.mLookNumView.setText(mItemInfo.getLookNum());
    }

    @Override
    public void onClick(View v) {
        // The share URL takes priority; the id-based address is used only when share is null.
        if (mItemInfo != null && mItemInfo.share != null) {
            UiNavigation.startWebViewActivity(getContext(), mItemInfo.share.url, true, "SHOW详情");
        } else if (mItemInfo != null) {
            // Example: id 42 gives the query string ?id=42&_form=web, which is appended to the
            // fixed page address.
            String urlNum = "?id=" + mItemInfo.id  + "&_form=web";
            UiNavigation.startWebViewActivity(getContext(), "http://share.example/mzshow"+urlNum, true, "SHOW详情");
        }
    }
}
