package com.pelraria.busniess.snake.interceptor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * 页面的静态资源（脚本、样式、图片、字体）如果应用自带（assets/h5/文件名），就直接从应用里给页面，
 * 不再走网络；应用里没有时返回 null，照常加载。
 */
public class LocalResourceInterceptor {

    private static final String ASSET_DIR = "h5/";
    private static final String[][] TYPES = {
            {".js", "application/javascript"},
            {".css", "text/css"},
            {".png", "image/png"},
            {".jpg", "image/jpeg"},
            {".jpeg", "image/jpeg"},
            {".gif", "image/gif"},
            {".webp", "image/webp"},
            {".ttf", "font/ttf"},
            {".woff", "font/woff"},
    };

    /**
     * http(s) 地址且是静态资源
     */
    public boolean canIntercept(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        return mimeType(fileName(url)) != null;
    }

    public WebResourceResponse intercept(Context context, String url) {
        String name = fileName(url);
        String mimeType = mimeType(name);
        if (mimeType == null) {
            return null;
        }
        try {
            InputStream in = context.getAssets().open(ASSET_DIR + name);
            return new WebResourceResponse(mimeType, "utf-8", in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase();
        for (String[] type : TYPES) {
            if (lower.endsWith(type[0])) {
                return type[1];
            }
        }
        return null;
    }
}
