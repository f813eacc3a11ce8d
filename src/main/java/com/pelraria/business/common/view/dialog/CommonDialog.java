package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.leshu.snake.R;

/**
 * 确认框：一段提示、取消与确定两个按钮；点哪个都先关闭，再把创建时的 tag 交给回调。
 */
public class CommonDialog extends Dialog {
    private final String message;
    private final String tag;
    private final CommonDialogCallback callback;
    private String negativeText;
    private String positiveText;

    private CommonDialog(Context context, String message, String tag, CommonDialogCallback callback) {
        super(context, R.style.CoreDialogStyle);
        this.message = message;
        this.tag = tag;
        this.callback = callback;
    }

    public static CommonDialog createConfirmDialog(Context context, String message, String tag, CommonDialogCallback callback) {
        return new CommonDialog(context, message, tag, callback);
    }

    public CommonDialog setNegativeText(String text) {
        negativeText = text;
        return this;
    }

    public CommonDialog setPositiveText(String text) {
        positiveText = text;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_dialog_common);
        ((TextView) findViewById(R.id.core_dialog_message)).setText(message);
        TextView negative = (TextView) findViewById(R.id.core_dialog_negative);
        TextView positive = (TextView) findViewById(R.id.core_dialog_positive);
        if (!TextUtils.isEmpty(negativeText)) {
            negative.setText(negativeText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positive.setText(positiveText);
        }
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onNegative(tag);
                }
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onPositive(tag);
                }
            }
        });
    }

    public interface CommonDialogCallback {
        void onPositive(String tag);

        void onNegative(String tag);
    }
}
