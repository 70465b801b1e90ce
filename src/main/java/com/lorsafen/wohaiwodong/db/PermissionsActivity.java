/*
 * A helper screen that asks for the permissions and returns at once. Callers start it through the
 * static startActivityForResult with their own request code. onCreate asks the system for the
 * permissions passed in the Intent. onRequestPermissionsResult then sets the result code and
 * finishes, and the caller reads that code in onActivityResult.
 */
package com.lorsafen.wohaiwodong.db;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the permissions and answers 0 when all are granted, 1 when one is refused.
 */
public class PermissionsActivity extends Activity {

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        activity.startActivityForResult(new Intent(activity, PermissionsActivity.class)
                .putExtra("permissions", permissions), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses request code 0; the callback does not check it.
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts at 0; any refused entry turns it to 1, so grants {GRANTED, DENIED} give 1. An
        // empty array leaves 0.
        int result = 0;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = 1;
            }
        }
        setResult(result);
        finish();
    }
}
