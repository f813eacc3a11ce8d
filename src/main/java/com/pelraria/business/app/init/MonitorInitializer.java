package com.pelraria.business.app.init;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.bumptech.glide.Glide;

/**
 * 内存监控：系统要求回收内存时释放图片的内存缓存。
 */
public class MonitorInitializer {
    private static final MonitorInitializer INSTANCE = new MonitorInitializer();
    private boolean mInited;

    public static MonitorInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(final Application app) {
        if (mInited) {
            return;
        }
        mInited = true;
        app.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                Glide.get(app).trimMemory(level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                Glide.get(app).clearMemory();
            }
        });
    }
}
