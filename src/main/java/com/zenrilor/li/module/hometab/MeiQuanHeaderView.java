/*
 * A frame layout that inflates mei_quan_header_view into itself; the one- and two-argument
 * constructors chain to the three-argument one, so every path inflates it.
 */
package com.zenrilor.li.module.hometab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenrilor.li.R;

public class MeiQuanHeaderView extends FrameLayout {

    public MeiQuanHeaderView(Context context) {
        this(context, null);
    }

    public MeiQuanHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeiQuanHeaderView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        inflate(context, R.layout.mei_quan_header_view, this);

    }

}
