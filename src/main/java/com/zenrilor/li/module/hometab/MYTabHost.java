package com.zenrilor.li.module.hometab;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment tab host that tells its listener about every tab switch before it happens, a tap on the
 * tab already shown included.
 */
public class MYTabHost extends FragmentTabHost {
    private final List<String> mTags = new ArrayList<>();
    private OnTabWillChangeListener mOnTabWillChangeListener;
    private FragmentManager mFragmentManager;

    public interface OnTabWillChangeListener {
        void onTabWillChange(int willSwitchToTabIndex);
    }

    public MYTabHost(Context context) {
        super(context);
    }

    public MYTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        mFragmentManager = manager;
    }

    public void setOnTabWillChangeListener(OnTabWillChangeListener listener) {
        mOnTabWillChangeListener = listener;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        mTags.add(tabSpec.getTag());
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setCurrentTab(int index) {
        if (mOnTabWillChangeListener != null) {
            mOnTabWillChangeListener.onTabWillChange(index);
        }
        super.setCurrentTab(index);
    }

    /**
     * The fragment of tab index, or null while that tab has never been shown.
     */
    public Fragment getFragment(int index) {
        if (index < 0 || index >= mTags.size()) {
            return null;
        }
        return mFragmentManager.findFragmentByTag(mTags.get(index));
    }
}
