/*
 * Logs the user out by clearing AppContext's login info and emptying two private preference files,
 * committed synchronously so they are empty when this returns.
 */
package com.lorsafen.wohaiwodong.utils;

import android.content.Context;

import com.lorsafen.wohaiwodong.AppContext;

public class LoginUtils {

    public static void outLogin(Context context) {
        AppContext.getInstance().cleanLoginInfo();
        context.getSharedPreferences("isVIP", Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences("liantong", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
