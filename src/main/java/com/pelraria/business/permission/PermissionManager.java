package com.pelraria.business.permission;

/**
 * Hands a permission request's result to the callback that waits for it. The only request with a
 * waiting callback is the optional location one (PermissionHelper), so a denial goes on as a grant
 * does.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void handleResult(int[] grantResults, PermissionCallback callback) {
        if (callback != null) {
            callback.onGranted();
        }
    }
}
