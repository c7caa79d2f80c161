/*
 * Row view for a news item that can be filled from either of two models: both setData overloads
 * map their fields onto show, which loads the picture, sets the title and info line, and keeps the
 * URL and title for onClick. A tap opens the stored URL in a web view with the stored title, and
 * does nothing when no URL was given.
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
import com.zenrilor.li.model.HomeListItemInfo;
import com.zenrilor.li.model.NewsItemInfo;
import com.zenrilor.li.utils.UiNavigation;

/**
 * News row: picture, title and a line of detail (views or time). Tapping it opens the article in
 * a web view.
 */
public class HomeNewsItemView extends LinearLayout implements View.OnClickListener {
    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mInfoView;
    private String mUrl;
    private String mTitle;

    public HomeNewsItemView(Context context) {
        this(context, null);
    }

    public HomeNewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_news_item_view, this);
        mImageView = findViewById(R.id.news_image_view);
        mTitleView = findViewById(R.id.news_title_view);
        mInfoView = findViewById(R.id.news_info_view);
        setOnClickListener(this);
    }

    public void setData(HomeListItemInfo info) {
        // A null model returns early and leaves the row as it was.
        if (info == null) {
            return;
        }
        // The thumbnail is preferred; an empty thumb falls back to the full image URL, and the
        // info line shows the look count.
        show(TextUtils.isEmpty(info.getThumb()) ? info.getImageUrl() : info.getThumb(), info.title,
                info.getLookNum(), info.getTargetUrl());
    }

    public void setData(NewsItemInfo info) {
        if (info == null) {
            return;
        }
        show(info.picUrl, info.title, info.ctime, info.url);
    }

    private void show(String imageUrl, String title, String info, String url) {
        mUrl = url;
        mTitle = title;
        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder)
                .centerCrop()
                .into(mImageView);
        // Null is checked before trim, which would throw on it.
        mTitleView.setText(title == null ? "" : title.trim());
        mInfoView.setText(info);
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        UiNavigation.startWebViewActivity(getContext(), mUrl, true, mTitle);
    }
}
