package com.pelraria.lib.common.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 按图片地址选 Glide 的磁盘缓存方式：gif 只缓存原图（Glide 3 的 gif 不能缓存转换结果），其余原图和结果都缓存。
 */
public class CacheStrategyHelper {

    public static DiskCacheStrategy forUrl(String url) {
        if (url != null) {
            String path = url;
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            if (path.toLowerCase().endsWith(".gif")) {
                return DiskCacheStrategy.SOURCE;
            }
        }
        return DiskCacheStrategy.ALL;
    }
}
