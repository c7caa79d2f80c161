/*
 * Opens a screen chosen by the host of the intent's data URI, finishing at once when the URI or
 * host is missing or the host is unknown. Only "customer_browse_history" is accepted; its "title"
 * query parameter sets the header title, or the header is hidden when absent. A fragment, when one
 * is chosen, is added to the container.
 */
package com.zenrilor.li.module.hometab;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenrilor.li.R;
import com.zenrilor.li.module.base.BaseActivity;
import com.zenrilor.li.module.base.SwipeBackActivity;
import com.mia.commons.widget.CommonHeader;

@SwipeBackActivity.DisableSwipeBack
public class MYFragmentActivity extends BaseActivity {


    private boolean mChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        CommonHeader header = (CommonHeader) findViewById(R.id.header);
        // The header's right button is hidden for every host.
        header.getRightButton().setVisibility(View.GONE);
        Uri uri = getIntent().getData();
        if (uri == null) {
            this.finish();
            return;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            this.finish();
            return;
        }
        String title = uri.getQueryParameter("title");
        Fragment fragment = null;
        switch (host) {
            case "customer_browse_history":
                //商品浏览记录
                if (!TextUtils.isEmpty(title)) {
                    header.getTitleTextView().setText(title);
                } else {
                    header.setVisibility(View.GONE);
                }
                break;
            default:
                this.finish();
                return;
        }
        // No fragment is written for the browse history, so its screen shows the header alone.
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment)
                .commit();

    }


    @Override
    public int preferredStatusBarStyle() {

        // With mChange set this returns style 3, otherwise the base activity's style.
        if (mChange) {
            return 3;
        }
        return super.preferredStatusBarStyle();
    }
}
