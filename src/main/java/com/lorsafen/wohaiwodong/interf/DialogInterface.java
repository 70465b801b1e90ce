/*
 * Callbacks for a two-button dialog, each given the clicked View and the Dialog so the handler can
 * dismiss it.
 */
package com.lorsafen.wohaiwodong.interf;

import android.app.Dialog;
import android.view.View;

public interface DialogInterface {

    /**
     * 取消
     */
    void cancelDialog(View v , Dialog d);

    /**
     * 确定
     */
    void determineDialog(View v , Dialog d);

}
