package com.pelraria.business.utils.thirdparty;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 是否安装了微信
 */
public class WeixinInstallChecker {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;

    private WeixinInstallChecker(Context context) {
        this.context = context;
    }

    public static WeixinInstallChecker with(Context context) {
        return new WeixinInstallChecker(context);
    }

    public boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
