package com.fenvenex.shadow.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtils {

    /**
     * @return PackageManager.PERMISSION_GRANTED 或 PERMISSION_DENIED
     */
    public static int checkPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
