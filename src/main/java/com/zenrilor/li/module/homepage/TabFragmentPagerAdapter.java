package com.zenrilor.li.module.homepage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zenrilor.li.module.base.BaseFragment;

/**
 * Pages are the fragments that getItemFragment creates; they stay in the fragment manager under
 * the pager's tags, so findFragment finds the page at a position and removeAllFragment drops them.
 */
public abstract class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private final ViewPager mViewPager;
    private final FragmentManager mFragmentManager;

    public TabFragmentPagerAdapter(ViewPager viewPager, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager = viewPager;
        mFragmentManager = fragmentManager;
    }

    public abstract BaseFragment getItemFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return getItemFragment(position);
    }

    public Fragment findFragment(int position) {
        return mFragmentManager.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + getItemId(position));
    }

    /**
     * Removes the pages of positions 0 to count - 1, so that the next pages are created anew.
     */
    public void removeAllFragment(int count) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < count; i++) {
            Fragment fragment = findFragment(i);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }
}
