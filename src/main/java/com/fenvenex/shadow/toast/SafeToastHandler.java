package com.fenvenex.shadow.toast;

import android.os.Handler;
import android.os.Message;

/**
 * 包住 Toast 内部的 Handler，吞掉 7.1 上窗口已失效时的 BadTokenException。
 */
public class SafeToastHandler extends Handler {

    private final Handler impl;

    public SafeToastHandler(Handler impl) {
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        impl.handleMessage(msg);
    }
}
