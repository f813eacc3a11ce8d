package com.pelraria.business.common.view.dialog;

import android.content.Context;

/**
 * 创建加载对话框。
 */
public class LoadingDialogFactory {

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
