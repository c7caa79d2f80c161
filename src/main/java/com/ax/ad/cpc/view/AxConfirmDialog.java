package com.ax.ad.cpc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ax.ad.cpc.util.StringUtils;

/**
 * Two-button confirm dialog. The outcome is reported only through the listener.
 */
public class AxConfirmDialog extends DialogFragment {

    private String title;
    private String content;

    private AxConfirmDialogListener axConfirmDialogListener;


    /**
     * Used by the fragment manager when it recreates the dialog; title and content come back from
     * the arguments.
     */
    public AxConfirmDialog() {
    }

    public AxConfirmDialog(String title, String content) {
        this.title = title;
        this.content = content;
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("content", content);
        setArguments(arguments);
    }

    public void setAxConfirmDialogListener(AxConfirmDialogListener axConfirmDialogListener) {
        this.axConfirmDialogListener = axConfirmDialogListener;
    }

    /**
     * Empty title or content throws here. Only the FragmentActivity path reaches this check.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        title = requireArguments().getString("title");
        content = requireArguments().getString("content");
        // A recreated dialog has lost its listener, so it closes instead of offering buttons that
        // do nothing.
        if (axConfirmDialogListener == null && savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        if (StringUtils.isEmpty(title)|| StringUtils.isEmpty(content)){
            throw new RuntimeException("Dialog title or content 不可为空");
        }
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // With no listener set, both buttons just close the dialog.
        builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton("确认", (dialog, id) -> {
                    if (axConfirmDialogListener!=null){
                        axConfirmDialogListener.onConfirm();
                    }
                })
                .setNegativeButton("取消", (dialog, id) -> {
                    if (axConfirmDialogListener!=null){
                        axConfirmDialogListener.onCancel();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }


    /**
     * Back or a touch outside closes the dialog as 取消 does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (axConfirmDialogListener!=null){
            axConfirmDialogListener.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * FragmentActivity contexts get a fragment dialog tagged "DownloadDialog". Others get a plain
     * AlertDialog, whose positive button reads "下载" instead of "确认".
     */
    public void show(Context context) {
        if (context instanceof FragmentActivity) {
            show(((FragmentActivity) context).getSupportFragmentManager(), "DownloadDialog");
        } else {
            showDialogCompat(context);
        }
    }

    /**
     * This path does not check title and content.
     */
    private void showDialogCompat(Context context) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton("下载", (dialog, id) -> {
                    if (axConfirmDialogListener!=null){
                        axConfirmDialogListener.onConfirm();
                    }
                })
                .setNegativeButton("取消", (dialog, id) -> {
                    if (axConfirmDialogListener!=null){
                        axConfirmDialogListener.onCancel();
                    }
                });
        // Create the AlertDialog object and return it
        builder.create().show();
    }
}
