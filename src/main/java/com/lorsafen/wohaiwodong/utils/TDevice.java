/*
 * Reports whether the active network is connected, asking through the application context so
 * callers pass no context; no active network gives false.
 */
package com.lorsafen.wohaiwodong.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorsafen.wohaiwodong.AppContext;

public class TDevice {

    public static boolean hasInternet() {
        NetworkInfo info = ((ConnectivityManager) AppContext.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
