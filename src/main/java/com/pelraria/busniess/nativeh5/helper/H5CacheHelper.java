package com.pelraria.busniess.nativeh5.helper;

import com.pelraria.business.common.storage.cache.CacheStore;

import org.json.JSONObject;

/**
 * H5 页面的本地缓存（setCache/getCache/removeCache），存在 CacheStore 里，键加前缀与应用自己的键分开
 */
public class H5CacheHelper {

    private static final String PREFIX = "h5_cache_";
    /** markPage 记下的页面名，页面用 getCache("page") 读 */
    private static final String KEY_PAGE = "page";

    public static void put(String key, String value) {
        CacheStore.putString(PREFIX + key, value);
    }

    /**
     * 返回 JS 字符串字面量（带引号），可直接拼进 "javascript:cb(...)"；没有缓存时为 ""
     */
    public static String get(String key) {
        return JSONObject.quote(CacheStore.getString(PREFIX + key, ""));
    }

    public static void remove(String key) {
        CacheStore.putString(PREFIX + key, null);
    }

    /**
     * 记下 H5 跳去的原生页面（如 "userCenter"），页面回来时可以读到
     */
    public static void markPage(String page) {
        put(KEY_PAGE, page);
    }
}
