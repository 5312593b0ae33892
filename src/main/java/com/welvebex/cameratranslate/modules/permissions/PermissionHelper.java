/*
 * askForPermission stores the callback in a static field and starts the system request under code
 * 1001. The activity must forward its onRequestPermissionsResult arguments to the static method
 * here, which runs the stored callback once and then clears it. Only one request is tracked at a
 * time, so a second ask before the answer arrives replaces the first callback.
 */
package com.welvebex.cameratranslate.modules.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions and keeps the callback of the last request until the activity
 * forwards the answer to onRequestPermissionsResult.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 1001;
    private static PermissionCallback permissionCallback;

    public static boolean hasPermission(Context context, String[] permissions) {
        // An empty permissions array returns true, because nothing is missing.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers for other request codes, and answers after the callback was used, are ignored.
        if (requestCode != REQUEST_CODE || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // Cleared before calling back, so a callback that starts a new request keeps its new
        // callback.
        permissionCallback = null;
        // An empty result array counts as refused, because granted starts false when there is
        // nothing to check.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
