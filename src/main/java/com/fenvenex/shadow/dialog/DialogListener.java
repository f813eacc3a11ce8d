package com.fenvenex.shadow.dialog;

import android.content.DialogInterface;

/**
 * 广告弹窗的事件。
 */
public interface DialogListener {

    /**
     * 弹窗显示
     */
    void onDialogDisplayed(DialogInterface dialog);

    /**
     * 点击弹窗上的领取（不翻倍）按钮
     */
    void onDialogCancel(DialogInterface dialog);

    /**
     * 点击翻倍按钮
     */
    void onDialogClick(DialogInterface dialog);

    void onDialogDismiss();

    /**
     * 点击关闭按钮
     */
    void onDialogShown(DialogInterface dialog);

    void onButtonClick();
}
