/*
 * Small helpers around the system input-method manager for an activity. One asks whether the input
 * method is active, the other hides the soft keyboard.
 */
package com.lorsafen.wohaiwodong.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

    private static InputMethodManager getManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static boolean isShowSoft(Activity activity) {
        // isActive() with no arguments reports whether any view is currently served by the input
        // method, not whether the keyboard is drawn.
        return getManager(activity).isActive();
    }

    public static void closeSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so the call is skipped.
        if (view != null) {
            getManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
