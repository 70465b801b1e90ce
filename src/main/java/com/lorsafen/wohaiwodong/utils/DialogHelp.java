/*
 * Builds a two-button confirmation dialog and sends each button's click to the caller's
 * DialogInterface together with the dialog. The caller therefore decides when it closes. Both
 * showDialog overloads use "确定" as the confirm label.
 */
package com.lorsafen.wohaiwodong.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorsafen.wohaiwodong.interf.DialogInterface;

/**
 * Confirmation dialogs; the callbacks dismiss the dialog themselves.
 */
public class DialogHelp {

    public static AlertDialog showDialog(LayoutInflater inflater, Context context, String msg, DialogInterface listener) {
        return showDialog3(context, msg, "确定", listener);
    }

    public static AlertDialog showDialog(Context context, String msg, DialogInterface listener) {
        return showDialog3(context, msg, "确定", listener);
    }

    public static AlertDialog showDialog3(Context context, String msg, String confirm, final DialogInterface listener) {
        // The buttons are given null listeners so they exist. show() has to come before getButton,
        // which returns them only once the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(msg)
                .setNegativeButton("取消", null).setPositiveButton(confirm, null).show();
        // Setting the View's own click listener replaces AlertDialog's built-in handling, so a tap
        // no longer dismisses the dialog by itself.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancelDialog(v, dialog);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.determineDialog(v, dialog);
            }
        });
        return dialog;
    }
}
