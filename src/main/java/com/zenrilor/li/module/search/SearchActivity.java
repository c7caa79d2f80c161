/*
 * Search screen in two stages: hot words from SearchKeyWordListApi are shown until the first
 * search, and each search switches to a paged result list. search saves the query in mKeyWord and
 * resets paging, and requestSearchList then fetches pageCount for that query, one request at a
 * time, with load-more calling it again for the next page. mIsLoading, mIsNoMoreData and pageCount
 * are shared between a new search and load-more.
 */
package com.zenrilor.li.module.search;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.utils.UIUtils;
import com.zenrilor.li.R;
import com.zenrilor.li.api.SearchKeyWordListApi;
import com.zenrilor.li.api.SearchListApi;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.dto.HomeProductListDTO;
import com.zenrilor.li.dto.KeyWordListDTO;
import com.zenrilor.li.model.home.MYProductInfo;
import com.zenrilor.li.module.base.BaseActivity;
import com.zenrilor.li.module.hometab.HomeHotListDecoration;
import com.zenrilor.li.module.hometab.HomeHotProductItemView;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.utils.MYUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot words until the first search, then the paged results of the query.
 */
public class SearchActivity extends BaseActivity {
    private EditText mSearchEdit;
    private View mHotLayout;
    private GridLayout mHotWordsView;
    private RecyclerView mRecyclerView;
    private MYAdapter mAdapter;
    /**
     * Query of the current search; load-more pages reuse it, so editing the box without pressing
     * search does not change the next page's query.
     */
    private String mKeyWord;
    private int pageCount;
    private boolean mIsLoading;
    private boolean mIsNoMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mHotLayout = findViewById(R.id.search_hot_layout);
        mHotWordsView = (GridLayout) findViewById(R.id.search_hot_words);
        mRecyclerView = (RecyclerView) findViewById(R.id.search_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new HomeHotListDecoration(this));
        mAdapter = new MYAdapter(new ArrayList<MYProductInfo>());
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After the end is marked no request is made; a request already out is blocked by
                // mIsLoading.
                if (!mIsNoMoreData) {
                    requestSearchList();
                }
            }
        }, mRecyclerView);
        findViewById(R.id.search_button).setOnClickListener(v -> search());
        requestHotWords();
    }

    private void requestHotWords() {
        SearchKeyWordListApi.getKeyWordList(new HttpDelegate<KeyWordListDTO>() {
            @Override
            public void onRequestSuccess(KeyWordListDTO result) {
                // A reply without data or without hotWords adds nothing, leaving the hot words
                // grid empty.
                if (result.data == null || result.data.hotWords == null) {
                    return;
                }
                // 8 dp of padding on every side of each word, converted to pixels once for the
                // whole list.
                int padding = UIUtils.dp2px(8);
                for (String word : result.data.hotWords) {
                    TextView wordView = new TextView(SearchActivity.this);
                    wordView.setText(word);
                    wordView.setPadding(padding, padding, padding, padding);
                    // Tapping a word puts it in the box and runs the same search as the button, so
                    // trimming and the paging reset apply to it too.
                    wordView.setOnClickListener(v -> {
                        mSearchEdit.setText(word);
                        search();
                    });
                    mHotWordsView.addView(wordView);
                }
            }
        });
    }

    private void search() {
        // Whitespace-only input counts as empty and keeps the current screen.
        String keyWord = mSearchEdit.getText().toString().trim();
        if (keyWord.isEmpty()) {
            MYUtils.showToastMessage(R.string.search_empty_alert);
            return;
        }
        mKeyWord = keyWord;
        pageCount = 1;
        // Clearing mIsLoading lets a new search start even when a load-more request is still out.
        mIsLoading = false;
        mIsNoMoreData = false;
        // The hot words stay hidden from here on; nothing in this screen shows them again.
        mHotLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        requestSearchList();
    }

    private void requestSearchList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        SearchListApi.getSearchList(mKeyWord, pageCount, new HttpDelegate<HomeProductListDTO>() {
            @Override
            public void onRequestFinish() {
                mIsLoading = false;
                mAdapter.loadMoreComplete();
            }

            @Override
            public void onRequestSuccess(HomeProductListDTO result) {
                ArrayList<MYProductInfo> productInfos = result.data.productInfos;
                // Page 1 of a new query replaces the old results; later pages append. Example: a
                // first page of 20 products sets pageCount to 2, and an empty reply after that
                // marks the end without moving pageCount.
                if (pageCount == 1) {
                    mAdapter.setNewData(productInfos);
                } else if (productInfos != null) {
                    mAdapter.addData(productInfos);
                }
                if (productInfos == null || productInfos.isEmpty()) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                }
            }

            // Code 10006 is handled like an empty page and ends load-more; other errors, including
            // network failures passed in as null, show the load-more failure state.
            @Override
            public void onRequestError(BaseDTO error) {
                // 10006: no more data
                if (error != null && error.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                onRequestError(null);
            }
        });
    }

    class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {
        /**
         * Used both as the only item type and as the layout id handed to getItemView.
         */
        private static final int TYPE_PRODUCT = 0;

        MYAdapter(List<MYProductInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo item) {
                    return TYPE_PRODUCT;
                }
            });
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
        }

        /**
         * The cast holds because getItemView builds a HomeHotProductItemView for type 0, the type
         * of every item.
         */
        @Override
        protected void convert(BaseViewHolder helper, MYProductInfo item) {
            ((HomeHotProductItemView) helper.itemView).setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // Other ids fall through to the library's default, which inflates them as layouts.
            if (TYPE_PRODUCT == layoutResId) {
                return new HomeHotProductItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }
}
