/*
 * An activity that only runs BaseActivity's creation step and sets up nothing of its own.
 */
package com.zenrilor.li.module.hometab;

import android.os.Bundle;

import com.zenrilor.li.module.base.BaseActivity;

public class HomeItemDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
