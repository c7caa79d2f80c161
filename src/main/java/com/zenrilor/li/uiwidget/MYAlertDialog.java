package com.zenrilor.li.uiwidget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An alert with a title, a message and one button.
 */
public class MYAlertDialog extends AlertDialog {

    public MYAlertDialog(Context context, String title) {
        super(context);
        setTitle(title);
    }

    public void setPositiveButton(CharSequence text, OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }
}
