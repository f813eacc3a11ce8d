package com.pelraria.business.utils.thirdparty;

import android.content.Context;
import android.content.pm.PackageManager;

import com.leshu.snake.R;
import com.tencent.tauth.Tencent;

/**
 * QQ SDK 辅助：是否安装了 QQ、QQ SDK 实例
 */
public class QqSdkHelper {

    private final Context context;

    private QqSdkHelper(Context context) {
        this.context = context;
    }

    public static QqSdkHelper with(Context context) {
        return new QqSdkHelper(context);
    }

    public boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(Tencent.QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Tencent getTencent() {
        return Tencent.createInstance(context.getString(R.string.qq_appid), context.getApplicationContext());
    }
}
