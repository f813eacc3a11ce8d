package com.pelraria.business.permission;

/**
 * Hands a permission request's result to the callback that waits for it.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void handleResult(int[] grantResults, PermissionCallback callback) {
        if (callback != null && PermissionUtils.isAllGranted(grantResults)) {
            callback.onGranted();
        }
    }
}
