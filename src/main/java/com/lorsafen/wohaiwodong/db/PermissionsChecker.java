/*
 * Reports whether any of the given permissions is not yet granted. It keeps the application
 * context, so a checker made from an activity does not hold on to that activity.
 */
package com.lorsafen.wohaiwodong.db;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns true at the first missing permission; called with no permissions it returns false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
