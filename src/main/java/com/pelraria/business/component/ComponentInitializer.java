package com.pelraria.business.component;

import android.app.Application;

/**
 * 组件初始化的入口：本版本的组件（广告、登录、网页）各自在首次使用时初始化，这里只记下 Application。
 */
public class ComponentInitializer {
    private static final ComponentInitializer INSTANCE = new ComponentInitializer();
    private Application mApplication;

    public static ComponentInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        mApplication = app;
    }
}
