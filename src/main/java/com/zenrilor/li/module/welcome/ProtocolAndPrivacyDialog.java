/*
 * Modal dialog that asks the user to accept the service agreement and privacy policy before the
 * app goes on. The constructor blocks dismissal by the Back key and by touches outside the dialog,
 * wires both buttons, and turns two stretches of the notice into links that open web pages. A
 * button click dismisses the dialog and reports onCancel or onAgree to the listener set through
 * setOnProtocolAndPrivacyDialogClickListener. A caller must register that listener before the
 * buttons do anything.
 */
package com.zenrilor.li.module.welcome;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrilor.li.R;
import com.zenrilor.li.utils.UiNavigation;
import com.mia.commons.utils.UIUtils;

/**
 * @describe 协议和隐私政策弹窗
 */
public class ProtocolAndPrivacyDialog extends Dialog implements View.OnClickListener {

    /**
     * Page opened by the service-agreement link; the constant below serves the privacy-policy
     * link.
     */
    public static final String USER_SERVER_AGREEMENT = "http://img.vendor.example/app/app_agreement/app_user_server_agreement.html";
    public static final String USER_PRIVATE_AGREEMENT = "http://img.vendor.example/app/app_agreement/app_private_agreement.html";

    private OnProtocolAndPrivacyDialogClickListener mListener;

    public ProtocolAndPrivacyDialog(Context context) {
        super(context, R.style.ShareDialog);
        super.setContentView(R.layout.protocol_privacy_dialog);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming Back by returning true keeps the dialog open, so the user must press
                // one of the two buttons.
                if (KeyEvent.KEYCODE_BACK == keyCode) {//不响应Back按键
                    return true;
                }
                return false;
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Sets the window's requested width to the full screen width.
        attributes.width = UIUtils.getScreenWidth(context);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        TextView tv = (TextView) findViewById(R.id.protocol);
        // A transparent highlight stops a tapped link from leaving a coloured background behind.
        tv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spanableInfo = new SpannableString("您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
        // This span covers offsets 4 to 10, the characters 《服务协议》 including the brackets; editing
        // the sentence means recounting these offsets.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UiNavigation.startWebViewActivity(context, USER_SERVER_AGREEMENT, true, "服务协议");
            }

            // Links are drawn in the app colour and without an underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(UIUtils.getColor(R.color.app_color));
            }
        }, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets 11 to 17 cover 《隐私政策》, skipping the 和 at offset 10.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UiNavigation.startWebViewActivity(context, USER_PRIVATE_AGREEMENT, true, "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(UIUtils.getColor(R.color.app_color));
            }
        }, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanableInfo);
    }

    public void setOnProtocolAndPrivacyDialogClickListener(OnProtocolAndPrivacyDialogClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored and the dialog stays open.
        if (mListener == null) {
            return;
        }
        this.dismiss();
        // Only the cancel and confirm views are wired, so any click other than cancel counts as
        // agreement.
        if (v.getId() == R.id.cancel) {
            mListener.onCancel();
        } else {
            mListener.onAgree();
        }
    }

    public interface OnProtocolAndPrivacyDialogClickListener {
        void onCancel();

        void onAgree();
    }
}
