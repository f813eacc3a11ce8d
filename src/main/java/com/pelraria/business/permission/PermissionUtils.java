package com.pelraria.business.permission;

import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * An empty result (the request was interrupted) counts as not granted.
     */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
