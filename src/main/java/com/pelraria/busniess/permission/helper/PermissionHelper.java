package com.pelraria.busniess.permission.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.view.dialog.CommonDialog;
import com.pelraria.business.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时的权限申请。电话状态和存储是必需的（请求码 1000，被拒后重新申请用 1002），
 * 定位可选（请求码 1001，结果交给 BaseActivity 的一次性回调）。
 */
public class PermissionHelper {
    public static final int REQUEST_CODE_PERMISSIONS = 1000;
    public static final int REQUEST_CODE_LOCATION = 1001;
    public static final int REQUEST_CODE_RETRY = 1002;

    private static final String[] REQUIRED = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 已全部授权时直接回调；否则发起申请，结果由调用页的 onRequestPermissionsResult(1000) 处理。
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback) {
        String[] missing = missing(activity, REQUIRED);
        if (missing.length == 0) {
            callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE_PERMISSIONS);
        }
    }

    public static void requestLocationPermission(Activity activity, PermissionCallback callback) {
        String[] missing = missing(activity, LOCATION);
        if (missing.length == 0) {
            callback.onGranted();
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setPermissionCallback(callback);
        }
        ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE_LOCATION);
    }

    public static boolean hasPermissions(Activity activity) {
        return missing(activity, REQUIRED).length == 0;
    }

    /**
     * 必需权限被拒：确认后重新申请（1002），取消则退出。
     */
    public static void showDeniedDialog(final Activity activity) {
        CommonDialog dialog = CommonDialog.createConfirmDialog(activity, "需要电话和存储权限才能继续游戏，请允许授权", "permission",
                new CommonDialog.CommonDialogCallback() {
                    @Override
                    public void onPositive(String tag) {
                        ActivityCompat.requestPermissions(activity, missing(activity, REQUIRED), REQUEST_CODE_RETRY);
                    }

                    @Override
                    public void onNegative(String tag) {
                        activity.finish();
                    }
                });
        dialog.setPositiveText("去授权");
        dialog.setNegativeText("退出");
        dialog.show();
    }

    private static String[] missing(Activity activity, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list.toArray(new String[0]);
    }
}
