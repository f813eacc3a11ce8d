package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.leshu.snake.R;

/**
 * 加载中转圈的对话框，是否可取消由调用方 setCancelable 决定。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.CoreDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
