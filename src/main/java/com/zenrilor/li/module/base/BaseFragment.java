/*
 * Fragment base whose view is built in onCreateView from the layout id the subclass supplies.
 * Subclasses provide that layout and three setup hooks, and process runs before the view is
 * returned or attached.
 */
package com.zenrilor.li.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates getContentLayout(), then calls findViews, setListeners and process in that order.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentLayout(), container, false);
        findViews(view);
        setListeners();
        process();
        return view;
    }

    public abstract int getContentLayout();

    public abstract void findViews(View view);

    public abstract void setListeners();

    public abstract void process();
}
