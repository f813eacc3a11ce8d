package com.pelraria.busniess.nativeh5.helper;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转 base64，交给 H5 页面
 */
public class BitmapBase64Util {

    /**
     * PNG 编码后的 base64（不换行）；bitmap 为 null 或编码失败时返回 null
     */
    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return null;
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
