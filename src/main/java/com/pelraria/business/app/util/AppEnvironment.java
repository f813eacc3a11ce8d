package com.pelraria.business.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.webkit.WebView;

/**
 * 运行环境：可调试的包允许调试网页内容。
 */
public class AppEnvironment {

    public static void setup(Context context) {
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
