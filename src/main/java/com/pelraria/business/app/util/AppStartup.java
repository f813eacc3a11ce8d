package com.pelraria.business.app.util;

import com.pelraria.business.common.storage.cache.CacheStore;

/**
 * 后台启动任务：提前把缓存文件读进内存，主线程第一次读取时不必等磁盘。
 */
public class AppStartup {

    public static void run() {
        CacheStore.getString("install_customer_data", "");
    }
}
