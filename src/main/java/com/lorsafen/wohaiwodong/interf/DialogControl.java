/*
 * Contract for showing a wait ProgressDialog with default text, a string resource or literal text,
 * and for hiding it.
 */
package com.lorsafen.wohaiwodong.interf;

import android.app.ProgressDialog;

public interface DialogControl {
    ProgressDialog showWaitDialog();

    ProgressDialog showWaitDialog(int resid);

    ProgressDialog showWaitDialog(String text);

    void hideWaitDialog();
}
