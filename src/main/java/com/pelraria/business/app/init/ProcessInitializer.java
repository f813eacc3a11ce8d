package com.pelraria.business.app.init;

import android.app.Application;
import android.webkit.WebView;

/**
 * 多进程初始化：从 API 29 起，同一目录的 WebView 数据不能被两个进程共用，非主进程用进程名作后缀。
 */
public class ProcessInitializer {
    private static final ProcessInitializer INSTANCE = new ProcessInitializer();
    private boolean mInited;

    public static ProcessInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (mInited) {
            return;
        }
        mInited = true;
        String processName = Application.getProcessName();
        if (processName != null && !processName.equals(app.getPackageName())) {
            WebView.setDataDirectorySuffix(processName);
        }
    }
}
