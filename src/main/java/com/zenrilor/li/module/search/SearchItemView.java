/*
 * A horizontal search-result row for one book; the constructor inflates search_item_view into
 * itself, after which callers fill the bound cover, name, author and description views.
 */
package com.zenrilor.li.module.search;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrilor.li.R;

/**
 * Search result row for a book: cover, name, author and description.
 */
public class SearchItemView extends LinearLayout {
    @BindView(R.id.book_image_view)
    ImageView mBookImageView;
    @BindView(R.id.book_name_view)
    TextView mBookNameView;
    @BindView(R.id.book_author_view)
    TextView mBookAuthorView;
    @BindView(R.id.book_desc_view)
    TextView mBookDescView;

    public SearchItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.search_item_view, this);
        // Runs after the inflate, so the annotated ids are found among the children it just added.
        ButterKnife.bind(this);
    }
}
