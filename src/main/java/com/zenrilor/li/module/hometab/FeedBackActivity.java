/*
 * Screen for sending free-text feedback: onCreate wires the header's left button to close the
 * screen and the submit button to submit, which posts the trimmed text through FeedBackApi. Only
 * the success callback thanks the user and finishes, so in the shown code nothing else closes the
 * screen after a send.
 */
package com.zenrilor.li.module.hometab;

import android.os.Bundle;
import android.widget.EditText;

import com.mia.commons.widget.CommonHeader;
import com.zenrilor.li.R;
import com.zenrilor.li.api.FeedBackApi;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.module.base.BaseActivity;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.utils.MYUtils;

/**
 * Sends the text typed by the user as feedback, then thanks the user and closes.
 */
public class FeedBackActivity extends BaseActivity {
    private EditText mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        CommonHeader header = (CommonHeader) findViewById(R.id.commonHeader);
        header.getTitleTextView().setText(R.string.feedback_title);
        header.getLeftButton().setOnClickListener(v -> finish());
        mContentView = (EditText) findViewById(R.id.feedback_edit);
        findViewById(R.id.feedback_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty, so "   " gets the empty alert and
        // is never sent.
        String content = mContentView.getText().toString().trim();
        if (content.isEmpty()) {
            MYUtils.showToastMessage(R.string.feedback_empty_alert);
            return;
        }
        FeedBackApi.sendFeedBack(content, new HttpDelegate<BaseDTO>() {
            @Override
            public void onRequestSuccess(BaseDTO result) {
                MYUtils.showToastMessage(R.string.feedback_thanks);
                finish();
            }
        });
    }
}
